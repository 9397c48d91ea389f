/*
 * Shows the window that reports a gacha draw's results, then animates it open and closed. exec
 * runs once per call as a state machine on status (1 open, 2 shown, 3 retry chosen, 4 retrying, 5
 * close, 6 closed), with mode counting the sub-steps inside a status. On entering status 1 it
 * calls disp once to build every display object from the selection fields sel_type, sel_free,
 * sel_count and sel_item. Images are loaded lazily into img_handle slots, and kill releases them
 * together with the display objects; both exit and the end of the close sequence call kill.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Fish;
import ralberix.MarineZoo.Play.FishAct;
import ralberix.MarineZoo.Play.FishTable;
import ralberix.MarineZoo.Play.ObjectAct;
import ralberix.MarineZoo.Play.ObjectTable;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;

public class wGachaResultAct extends wGachaResult implements Game_h
{
	// コンストラクタ
	public wGachaResultAct()
	{
		// 0 marks a slot with no image loaded; disp loads into a slot only while it still holds 0.
		for( int _ictr = 0; _ictr < img_handle.length; _ictr++ )
		{
			img_handle[_ictr] = 0;
		}
	}

	// デストラクタ
	public void exit()
	{
		// 全情報の破棄
		kill();
	}

	/**
	 * Slot indices into img_handle. ELEMENT01 starts 4 element slots (11 to 14), FLAG is 15,
	 * VIEW01 starts 11 grid icon slots (16 to 26), RARE01 starts 11 grid badge slots (27 to 37),
	 * so MAX is 38.
	 */
	private static final int W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_MENU_WIN = 0;				// sys win
	private static final int W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_GACHA_CONGRA = 1;
	private static final int W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_GACHA_BTN2xx = 2;
	private static final int W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_GACHA_CST = 3;
	private static final int W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_COST_xx_ICO = 4;
	private static final int W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_GACHA_RETURN1_BTN = 5;
	private static final int W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_ITEMBASE_WIN = 6;
	private static final int W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_ITEMPLATE_WIN = 7;
	private static final int W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN = 8;
	private static final int W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_WAREHOUSE_NEW_ICO = 9;
	private static final int W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_BADGERARExx_ICO = 10;
	private static final int W_GACHA_RESULT_ACT_IMG_HANDLE_ELEMENT01 = 11;
	private static final int W_GACHA_RESULT_ACT_IMG_HANDLE_FLAG = (W_GACHA_RESULT_ACT_IMG_HANDLE_ELEMENT01 + 4);
	private static final int W_GACHA_RESULT_ACT_IMG_HANDLE_VIEW01 = (W_GACHA_RESULT_ACT_IMG_HANDLE_FLAG + 1);
	private static final int W_GACHA_RESULT_ACT_IMG_HANDLE_RARE01 = (W_GACHA_RESULT_ACT_IMG_HANDLE_VIEW01 + 11);
	private static final int W_GACHA_RESULT_ACT_IMG_HANDLE_MAX = (W_GACHA_RESULT_ACT_IMG_HANDLE_RARE01 + 11);

	/**
	 * One cached image handle per slot. A slot is loaded only once, so the image chosen on its
	 * first load stays in use until kill releases it.
	 */
	private int[] img_handle = new int[W_GACHA_RESULT_ACT_IMG_HANDLE_MAX];

	/**
	 * Status seen on the previous exec call; when status differs from it, exec resets mode so each
	 * new status starts at sub-step 0.
	 */
	private int status_old = 0;
	/**
	 * Sub-step counter within the current status; status 5 uses 0, 1 and 2, while statuses 1 and 3
	 * use it only to run their setup once.
	 */
	private int mode = 0;

	/**
	 * Updates status_old together with status so the change check in exec does not fire again for
	 * a change made here, then restarts mode at 0.
	 */
	private void setStatus( int _stat )
	{
		status = _stat;
		status_old = _stat;
		mode = 0;
	}

	// 全情報の破棄
	private void kill()
	{
		// Destroys every display object and preview and frees every image slot; each destroy
		// call's return value is stored back into its field or slot.
		int _ictr;

		obj_scr = Obj.destroy( obj_scr );

		obj_bg = Obj.destroy( obj_bg );
		obj_title = Obj.destroy( obj_title );
		obj_gacha = Obj.destroy( obj_gacha );
		obj_gacha_b = Obj.destroy( obj_gacha_b );
		obj_gacha_price_ic = Obj.destroy( obj_gacha_price_ic );
		obj_next = Obj.destroy( obj_next );
		// The price is a number object from the effect manager, so it is released there instead of
		// through Obj.destroy.
		obj_gacha_price = Play.play_mgr.effect.destroy( obj_gacha_price );

		obj_s_item = Obj.destroy( obj_s_item );
		obj_s_frame = Obj.destroy( obj_s_frame );

		obj_s_name = Obj.destroy( obj_s_name );
		obj_s_name_wn = Obj.destroy( obj_s_name_wn );

		obj_s_rare = Obj.destroy( obj_s_rare );
		obj_s_flag = Obj.destroy( obj_s_flag );
		for( _ictr = 0; _ictr < 4; _ictr++ )
		{
			obj_s_elem[_ictr] = Obj.destroy( obj_s_elem[_ictr] );
		}

		// The fish and object previews are separate actors; kill ends them and the fields are
		// nulled so later null checks skip them.
		if( object_s_fview != null )
		{
			object_s_fview.kill();
			object_s_fview = null;
		}
		if( object_s_oview != null )
		{
			object_s_oview.kill();
			object_s_oview = null;
		}

		// Eleven matches the size of the multi-result grid built in disp.
		for( int i = 0; i < 11; i++ )
		{
			obj_m_view[i] = Obj.destroy( obj_m_view[i] );
			obj_m_rare[i] = Obj.destroy( obj_m_rare[i] );
			obj_m_flag[i] = Obj.destroy( obj_m_flag[i] );
		}

		// Slots take whatever dynamicDestroy returns; disp reloads a slot only when that value is
		// 0.
		for( _ictr = 0; _ictr < img_handle.length; _ictr++ )
		{
			img_handle[_ictr] = Img.dynamicDestroy( img_handle[_ictr] );
		}
	}

	/**
	 * Builds the result window when first_flg is true. With first_flg false, both the first_flg
	 * block and the do-block are skipped, so the call only reads the cost table.
	 */
	private void disp( Play.PlayData pd, int order, boolean focus, int obj_tap, boolean first_flg )
	{
		// Each order level gets a band of 10000 priorities, and every part of the window sits a
		// little below the base. For example, order 2 gives 280000, the background 279999 and the
		// buttons 279990.
		int prio = 300000 - order * 10000;

		// Fallback costs, used only when Table.GetGachaListTable returns null.
		int sg_cost = 250;
		int g11_cost = 2500;
		int rg1_cost = 100;
		int rg2_cost = 200;
		int rg3_cost = 300;

		int _price;

		// テーブル値取得
		Table.GachaListTable glt = Table.GetGachaListTable();
		if( glt != null )
		{
			sg_cost = glt.sg_cost;
			g11_cost = glt.g11_cost;
			rg1_cost = glt.rg1_cost;
			rg2_cost = glt.rg2_cost;
			rg3_cost = glt.rg3_cost;
		}

		if( first_flg )
		{
			obj_scr = Obj.destroy( obj_scr );
			// A full-screen 480 by 320 fill with collision enabled sits behind the window at the
			// highest priority of the band.
			obj_scr = Obj.entryFillRect( 0, 0, 480, 320, -1, prio, 0, Play.PLAY_OBJLEV_WINDOW );
			Obj.setCollision( obj_scr, true );
			Play.win_mgr.win_fnc.anmOpenWall( obj_scr );

			obj_bg = Obj.destroy( obj_bg );
			if( img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_MENU_WIN] == 0 )
			{
				img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_MENU_WIN] = Img.dynamicLoad( "cg/sys/sys_menu_win.png" );
			}
			obj_bg = Obj.entryAlibImage( 80, 30, 320, 270, Img.dynamicGet( img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_MENU_WIN] ), 0, 0, -1, -1, 0, -1, prio - 1, 0, Play.PLAY_OBJLEV_WINDOW );
			Play.win_mgr.win_fnc.anmOpenWindow( obj_bg );

			obj_title = Obj.destroy( obj_title );
			if( img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_GACHA_CONGRA] == 0 )
			{
				img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_GACHA_CONGRA] = Img.dynamicLoad( "cg/sys/sys_gacha_congra.png" );
			}
			obj_title = Obj.entryAlibImage( 95, 35, 290, 50, Img.dynamicGet( img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_GACHA_CONGRA] ), 0, 0, -1, -1, 0, -1, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW );
			Play.win_mgr.win_fnc.anmOpenWindow( obj_title );

			// Types 4 to 6 and any tutorial show only one centred return button, with no retry
			// button and no price. Every other type gets a retry button, a cost badge and a price
			// on the left, and a return button on the right.
			if( (4 <= sel_type && sel_type <= 6) || (Play.play_mgr.IsTutorial() != 0) )
			{
				obj_gacha = Obj.destroy( obj_gacha );
				obj_gacha_b = Obj.destroy( obj_gacha_b );
				obj_gacha_price_ic = Obj.destroy( obj_gacha_price_ic );
				obj_gacha_price = Play.play_mgr.effect.destroy( obj_gacha_price );

				obj_next = Obj.destroy( obj_next );

				// Both return images load into the RETURN1_BTN slot; the tutorial uses return2 and
				// the other cases use return3.
				if( Play.play_mgr.IsTutorial() != 0 )
				{
					if( img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_GACHA_RETURN1_BTN] == 0 )
					{
						img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_GACHA_RETURN1_BTN] = Img.dynamicLoad( "cg/sys/sys_gacha_return2_btn.png" );
					}
				}else
				{
					if( img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_GACHA_RETURN1_BTN] == 0 )
					{
						img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_GACHA_RETURN1_BTN] = Img.dynamicLoad( "cg/sys/sys_gacha_return3_btn.png" );
					}
				}
				obj_next = Obj.entryAlibImage( 178, 265, 125, 55, Img.dynamicGet( img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_GACHA_RETURN1_BTN] ), 0, 0, -1, -1, 0, -1, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW );
				Obj.setCollision( obj_next, true );
				Play.win_mgr.win_fnc.anmOpenTarget( obj_next );
			}else
			{
				obj_gacha = Obj.destroy( obj_gacha );
				String buf_txt;
				// The retry button image depends first on sel_free == 1, then on sel_type 3, and
				// otherwise uses the plain version.
				if( sel_free == 1 )
				{
					buf_txt = String.format( "cg/sys/sys_gacha_btn2f.png" );
				}else if( sel_type == 3 )
				{
					buf_txt = String.format( "cg/sys/sys_gacha_btn2_11.png" );
				}else
				{
					buf_txt = String.format( "cg/sys/sys_gacha_btn2.png" );
				}
				if( img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_GACHA_BTN2xx] == 0 )
				{
					img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_GACHA_BTN2xx] = Img.dynamicLoad( buf_txt );
				}
				obj_gacha = Obj.entryAlibImage( 105, 265, 125, 55, Img.dynamicGet( img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_GACHA_BTN2xx] ), 0, 0, -1, -1, 0, -1, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW );
				Obj.setCollision( obj_gacha, true );
				Play.win_mgr.win_fnc.anmOpenTarget( obj_gacha );

				obj_gacha_b = Obj.destroy( obj_gacha_b );
				if( img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_GACHA_CST] == 0 )
				{
					img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_GACHA_CST] = Img.dynamicLoad( "cg/sys/sys_gacha_cst.png" );
				}
				obj_gacha_b = Obj.entryAlibImage( 105, 265, 125, 55, Img.dynamicGet( img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_GACHA_CST] ), 0, 0, -1, -1, 0, -1, prio - 20, 0, Play.PLAY_OBJLEV_WINDOW );
				Play.win_mgr.win_fnc.anmOpenObject( obj_gacha_b );

				obj_gacha_price_ic = Obj.destroy( obj_gacha_price_ic );
				String buf_txt1;
				// Currency icon: type 1 uses gc, types 7 to 9 use na, and every other type uses
				// jm.
				if( sel_type == 1 )
				{
					buf_txt1 = String.format( "cg/sys/sys_cost_gc_ico.png" );
				}else if( (sel_type == 7) || (sel_type == 8) || (sel_type == 9) )
				{
					buf_txt1 = String.format( "cg/sys/sys_cost_na_ico.png" );
				}else
				{
					buf_txt1 = String.format( "cg/sys/sys_cost_jm_ico.png" );
				}
				if( img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_COST_xx_ICO] == 0 )
				{
					img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_COST_xx_ICO] = Img.dynamicLoad( buf_txt1 );
				}
				// The icon and the price number share position x 160, y 304 inside the retry
				// button area, which starts at x 105, y 265.
				obj_gacha_price_ic = Obj.entryAlibImage( 128 + 32, 304, 12, 12, Img.dynamicGet( img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_COST_xx_ICO] ), 0, 0, -1, -1, 0, -1, prio - 30, 0, Play.PLAY_OBJLEV_WINDOW );
				Play.win_mgr.win_fnc.anmOpenObject( obj_gacha_price_ic );

				obj_gacha_price = Play.play_mgr.effect.destroy( obj_gacha_price );
				_price = 0;
				// A free draw keeps the price at 0. Otherwise type 1 costs 100, types 2, 3 and 7
				// to 9 take their table costs, and any other type costs 300.
				if( sel_free == 0 )
				{
					if( sel_type == 1 )
					{
						_price = 100;
					}else if( sel_type == 2 )
					{
						_price = sg_cost;
					}else if( sel_type == 3 )
					{
						_price = g11_cost;
					}else if( sel_type == 7 )
					{
						_price = rg1_cost;
					}else if( sel_type == 8 )
					{
						_price = rg2_cost;
					}else if( sel_type == 9 )
					{
						_price = rg3_cost;
					}else
					{
						_price = 300;
					}
				}
				obj_gacha_price = Play.play_mgr.effect.numEntry( _price, 6, 6, 128 + 32, 304, 8, 12, prio - 30, Play.PLAY_OBJLEV_WINDOW, 0, false, "cg/sys/sys_number_fnt.png", 8, 12 );
				// The price is created hidden and is only shown in exec once the background window
				// finishes its opening animation.
				Play.play_mgr.effect.numSetDisp( obj_gacha_price, false );

				obj_next = Obj.destroy( obj_next );
				if( img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_GACHA_RETURN1_BTN] == 0 )
				{
					img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_GACHA_RETURN1_BTN] = Img.dynamicLoad( "cg/sys/sys_gacha_return1_btn.png" );
				}
				// The return button sits right of the retry button, with x 250 against 105 and the
				// same 125 by 55 size.
				obj_next = Obj.entryAlibImage( 250, 265, 125, 55, Img.dynamicGet( img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_GACHA_RETURN1_BTN] ), 0, 0, -1, -1, 0, -1, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW );
				Obj.setCollision( obj_next, true );
				Play.win_mgr.win_fnc.anmOpenTarget( obj_next );
			}
		}

		// The do-while(false) block lets the first_flg check leave early with break.
		do
		{
			if( !first_flg )
			{
				break;
			}

			// A count of 1 builds the single large card; any other count builds the fixed 11-item
			// grid.
			if( sel_count == 1 )
			{
				// The card is 134 by 163 at (173, 102), so its bottom edge is at 265, where the
				// buttons start.
				int _dx = 173;
				int _dy = 102;

				FishTable _ft = null;
				ObjectTable _ot = null;

				// 1: 魚, 2: オブジェクト
				if( sel_item[0].what == 1 )
				{
					// The first item's what selects the table: 1 looks up a fish and 2 looks up an
					// object; any other value leaves both null.
					_ft = Table.GetFishTable( sel_item[0].idx );
				}else if( sel_item[0].what == 2 )
				{
					_ot = Table.GetObjectTable( sel_item[0].idx );
				}

				obj_s_item = Obj.destroy( obj_s_item );
				if( img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_ITEMBASE_WIN] == 0 )
				{
					img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_ITEMBASE_WIN] = Img.dynamicLoad( "cg/sys/sys_itembase_win.png" );
				}
				obj_s_item = Obj.entryAlibImage( _dx, _dy, 134, 163, Img.dynamicGet( img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_ITEMBASE_WIN] ), 0, 0, -1, -1, 0, -1, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW );
				Obj.setCollision( obj_s_item, true );
				Play.win_mgr.win_fnc.anmOpenObject( obj_s_item );

				obj_s_name_wn = Obj.destroy( obj_s_name_wn );
				if( img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_ITEMPLATE_WIN] == 0 )
				{
					img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_ITEMPLATE_WIN] = Img.dynamicLoad( "cg/sys/sys_itemplate4_win.png" );
				}
				// The name plate takes the card's lower 37 pixels, from y 228 to 265.
				obj_s_name_wn = Obj.entryAlibImage( _dx, _dy + 126, 134, 37, Img.dynamicGet( img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_ITEMPLATE_WIN] ), 0, 0, -1, -1, 0, -1, prio - 20, 0, Play.PLAY_OBJLEV_WINDOW );
				Play.win_mgr.win_fnc.anmOpenObject( obj_s_name_wn );

				obj_s_name = Obj.destroy( obj_s_name );
				// Placeholder name shown when neither table lookup gave a result.
				String buf_txt = String.format( "？？？？？" );
				if( _ft != null )
				{
					buf_txt = String.format( "%s", _ft.name );
				}else if( _ot != null )
				{
					buf_txt = String.format( "%s", _ot.name );
				}
				obj_s_name = Obj.entryString( _dx + 7, _dy + 138, -1, buf_txt, 12, prio - 50, 0, Play.PLAY_OBJLEV_WINDOW );
				Play.win_mgr.win_fnc.anmOpenObject( obj_s_name );

				obj_s_frame = Obj.destroy( obj_s_frame );
				if( img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN] == 0 )
				{
					img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN] = Img.dynamicLoad( "cg/sys/sys_warehouse_capsule_win.png" );
				}
				obj_s_frame = Obj.entryAlibImage( _dx, _dy, 134, 134, Img.dynamicGet( img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN] ), 0, 0, -1, -1, 0, -1, prio - 40, 0, Play.PLAY_OBJLEV_WINDOW );
				Play.win_mgr.win_fnc.anmOpenObject( obj_s_frame );

				obj_s_rare = Obj.destroy( obj_s_rare );
				// The badge file name embeds the rarity as two digits, for example rare 3 gives
				// sys_badgerare03_ico.png.
				buf_txt = String.format( "cg/sys/sys_badgerare%02d_ico.png", sel_item[0].rare );
				if( img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_BADGERARExx_ICO] == 0 )
				{
					img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_BADGERARExx_ICO] = Img.dynamicLoad( buf_txt );
				}
				// The 24-pixel badge at offset 110 sits flush against the card's right edge (134 -
				// 24).
				obj_s_rare = Obj.entryAlibImage( _dx + 110, _dy, 24, 24, Img.dynamicGet( img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_BADGERARExx_ICO] ), 0, 0, -1, -1, 0, -1, prio - 30, 0, Play.PLAY_OBJLEV_WINDOW );
				Play.win_mgr.win_fnc.anmOpenObject( obj_s_rare );

				obj_s_flag = Obj.destroy( obj_s_flag );
				// The NEW marker is drawn only when flag is 1.
				if( sel_item[0].flag == 1 )
				{
					if( img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_WAREHOUSE_NEW_ICO] == 0 )
					{
						img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_WAREHOUSE_NEW_ICO] = Img.dynamicLoad( "cg/sys/sys_warehouse_new_ico.png" );
					}
					obj_s_flag = Obj.entryAlibImage( _dx, _dy, 40, 25, Img.dynamicGet( img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_SYS_WAREHOUSE_NEW_ICO] ), 0, 0, -1, -1, 0, -1, prio - 50, 0, Play.PLAY_OBJLEV_WINDOW );
					Play.win_mgr.win_fnc.anmOpenObject( obj_s_flag );
				}

				int _ictr;

				for( _ictr = 0; _ictr < 4; _ictr++ )
				{
					obj_s_elem[_ictr] = Obj.destroy( obj_s_elem[_ictr] );
				}
				// Element icons appear only for fish found in the table. Each non-zero grow_atr
				// entry uses slot ELEMENT01 plus its position, so gaps leave empty places. Icons
				// sit 24 pixels apart along y 204, right above the name plate.
				if( (sel_item[0].what == 1) && (_ft != null) )
				{
					for( _ictr = 0; _ictr < 4; _ictr++ )
					{
						if( _ft.grow_atr[_ictr] > 0 )
						{
							buf_txt = String.format( "cg/sys/sys_element%02d_win.png", _ft.grow_atr[_ictr] );
							if( img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_ELEMENT01 + _ictr] == 0 )
							{
								img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_ELEMENT01 + _ictr] = Img.dynamicLoad( buf_txt );
							}
							obj_s_elem[_ictr] = Obj.entryAlibImage( _dx + (_ictr * 24), _dy + 102, 24, 24, Img.dynamicGet( img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_ELEMENT01 + _ictr]), 0, 0, -1, -1, 0, -1, prio - 50, 0, Play.PLAY_OBJLEV_WINDOW );
							Play.win_mgr.win_fnc.anmOpenObject( obj_s_elem[_ictr] );
						}
					}
				}

				// An older preview is ended before a new one is made, so repeated builds do not
				// stack actors.
				if( object_s_fview != null )
				{
					object_s_fview.kill();
					object_s_fview = null;
				}
				if( _ft != null )
				{
					object_s_fview = new FishAct();

					Fish.FishEntry _fe = new Fish.FishEntry();

					_fe.fid = 0;
					_fe.ftidx = sel_item[0].idx;
					_fe.in_pid = 0;
					_fe.in_oid = 0;
					// (240, 169) is the centre of the 134 by 134 capsule frame at (173, 102).
					_fe.px = 240;
					_fe.py = 169;

					object_s_fview.entry( _fe );
					object_s_fview.setPrio( prio - 30 );
					object_s_fview.setScale( (float)_ft.disp_rate );
					// Created hidden and revealed in exec together with the price once the window
					// has opened.
					object_s_fview.setDisp( false );
				}

				if( object_s_oview != null )
				{
					object_s_oview.kill();
					object_s_oview = null;
				}
				if( _ot != null )
				{
					object_s_oview = new ObjectAct();

					ralberix.MarineZoo.Play.Object.ObjectEntry _oe = new ralberix.MarineZoo.Play.Object.ObjectEntry();

					_oe.oid = 0;
					_oe.otidx = sel_item[0].idx;
					_oe.in_pid = 0;
					_oe.px = 240;
					_oe.py = 169;

					object_s_oview.entry( _oe );
					object_s_oview.setPrio( prio - 30 );
					object_s_oview.setScale( (float)_ot.disp_rate );
					object_s_oview.setDisp( false );
				}

			}else
			{
				// Grid cells are 58 pixels wide in rows 60 pixels apart, starting at (124, 85).
				int _dx = 124;
				int _dy = 85;

				int _ictr = 0;
				// Always reads sel_item[0] to sel_item[10], whatever sel_count is.
				while( _ictr < 11 )
				{
					// 4個・3個・4個の3段に並べる
					if( _ictr == 4 )
					{
						// The middle row of 3 is shifted by 29, half a cell, to centre it under
						// the rows of 4. Item 4 lands at (153, 145) and item 7 at (124, 205).
						_dx = 124 + 29;
						_dy += 60;
					}else if( _ictr == 7 )
					{
						_dx = 124;
						_dy += 60;
					}

					obj_m_view[_ictr] = Obj.destroy( obj_m_view[_ictr] );
					String buf_txt;
					// The first item's what decides fish or object icons for all eleven cells, and
					// each file name embeds the item's idx as three digits.
					if( sel_item[0].what == 1 )
					{
						buf_txt = String.format( "cg/sys/sys_fish%03d_ico.png", sel_item[_ictr].idx );
					}else
					{
						buf_txt = String.format( "cg/sys/sys_object%03d_ico.png", sel_item[_ictr].idx );
					}
					if( img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_VIEW01 + _ictr] == 0 )
					{
						img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_VIEW01 + _ictr] = Img.dynamicLoad( buf_txt );
					}
					obj_m_view[_ictr] = Obj.entryAlibImage( _dx + 0, _dy + 0, 58, 58, Img.dynamicGet( img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_VIEW01 + _ictr] ), 0, 0, -1, -1, 0, -1, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW );
					Obj.setCollision( obj_m_view[_ictr], true );
					Play.win_mgr.win_fnc.anmOpenObject( obj_m_view[_ictr] );

					obj_m_rare[_ictr] = Obj.destroy( obj_m_rare[_ictr] );
					buf_txt = String.format( "cg/sys/sys_badgerare%02d_ico.png", sel_item[_ictr].rare );
					if( img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_RARE01 + _ictr] == 0 )
					{
						img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_RARE01 + _ictr] = Img.dynamicLoad( buf_txt );
					}
					// The 16-pixel rarity badge at offset 42 sits in each cell's top-right corner
					// (58 - 16).
					obj_m_rare[_ictr] = Obj.entryAlibImage( _dx + 42, _dy + 0, 16, 16, Img.dynamicGet( img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_RARE01 + _ictr] ), 0, 0, -1, -1, 0, -1, prio - 20, 0, Play.PLAY_OBJLEV_WINDOW );
					Play.win_mgr.win_fnc.anmOpenObject( obj_m_rare[_ictr] );

					obj_m_flag[_ictr] = Obj.destroy( obj_m_flag[_ictr] );
					if( sel_item[_ictr].flag == 1 )
					{
						// Every NEW marker in the grid shares the single FLAG slot, since the
						// image is the same for each item.
						if( img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_FLAG+ 0] == 0 )
						{
							img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_FLAG + 0] = Img.dynamicLoad( "cg/sys/sys_warehouse_new_ico.png" );
						}
						obj_m_flag[_ictr] = Obj.entryAlibImage( _dx + 0, _dy + 0, 30, 19, Img.dynamicGet( img_handle[W_GACHA_RESULT_ACT_IMG_HANDLE_FLAG + 0] ), 0, 0, -1, -1, 0, -1, prio - 50, 0, Play.PLAY_OBJLEV_WINDOW );
						Play.win_mgr.win_fnc.anmOpenObject( obj_m_flag[_ictr] );
					}

					_ictr++;
					// Advancing x after the increment means the row resets at items 4 and 7
					// override it before the next cell is placed.
					_dx += 58;
				}
			}

			// The item-get sound plays only on a first_flg build, after all result objects exist.
			Play.win_mgr.win_fnc.sePlayGetGachaItem();

		}while( false );
	}

	// 実行処理
	@Override
	public void exec( Play.PlayData pd, int order, boolean focus, int obj_tap )
	{
		// The base class runs first each call; after that, order 0 skips this class's state
		// machine entirely.
		super.exec( pd, order, focus, obj_tap );

		do
		{
			if( order == 0 )
			{
				break;
			}

			// Catches a status change made outside setStatus and restarts its sub-steps.
			if( status_old != status )
			{
				status_old = status;
				mode = 0;
			}

			switch( status )
			{
			case 1:		// 表示開始
				if( mode == 0 )
				{
					// Waits until anmIsFinished(0) reports true before opening; meanwhile mode
					// stays 0 and this check repeats.
					if( !Play.win_mgr.win_fnc.anmIsFinished( 0 ) )
					{
						break;
					}
					Play.win_mgr.win_fnc.bgOpen( WinMgr.WINMGR_WIN_GACHA_RESULT );

					mode++;

					// mode is advanced first, so the window is built only once even though the
					// animation check below repeats on later calls.
					disp( pd, order, focus, obj_tap, true );		// 初回表示
				}
				// Once the background has finished opening, the hidden price and preview are shown
				// and the window moves to the idle status 2.
				if( Play.win_mgr.win_fnc.anmIsFinished( obj_bg ) )
				{
					Play.play_mgr.effect.numSetDisp( obj_gacha_price, true );
					if( object_s_fview != null )
					{
						object_s_fview.setDisp( true );
					}
					if( object_s_oview != null )
					{
						object_s_oview.setDisp( true );
					}
					setStatus( 2 );
				}
				break;

			case 2:		// 開啓完了処理中
				break;

			case 3:		// ガチャ再挑戦
				if( mode == 0 )
				{
					// objfx_req is only animated when positive, but the finish check below always
					// runs on it.
					if( objfx_req > 0 )
					{
						Play.win_mgr.win_fnc.anmDecisionTarget( objfx_req );
					}
					mode++;
				}
				if( Play.win_mgr.win_fnc.anmIsFinished( objfx_req ) )
				{
					// With first_flg false, disp adds no display objects here before the move to
					// status 4.
					disp( pd, order, focus, obj_tap, false );		// ２度目以降の表示
					setStatus( 4 );
				}
				break;

			case 4:		// ガチャ再挑戦中
				break;

			case 5:		// 表示終了
				if( mode == 0 )
				{
					if( objfx_req > 0 )
					{
						Play.win_mgr.win_fnc.anmDecisionTarget( objfx_req );
					}
					mode++;
				}
				switch( mode )
				{
				case 1:
					// After the pressed-button animation ends, every window part starts closing.
					// The price number is destroyed at once, and the previews are ended at once
					// rather than animated.
					if( Play.win_mgr.win_fnc.anmIsFinished( objfx_req ) )
					{
						Play.win_mgr.win_fnc.anmCloseWall( obj_scr );
						Play.win_mgr.win_fnc.anmCloseWindow( obj_bg );
						Play.win_mgr.win_fnc.anmCloseObject( obj_title );

						Play.win_mgr.win_fnc.anmCloseObject( obj_gacha );
						Play.win_mgr.win_fnc.anmCloseObject( obj_gacha_b );
						Play.win_mgr.win_fnc.anmCloseObject( obj_gacha_price_ic );
						Play.win_mgr.win_fnc.anmCloseObject( obj_next );

						obj_gacha_price = Play.play_mgr.effect.destroy( obj_gacha_price );

						Play.win_mgr.win_fnc.anmCloseObject( obj_s_item );
						Play.win_mgr.win_fnc.anmCloseObject( obj_s_name_wn );
						Play.win_mgr.win_fnc.anmCloseObject( obj_s_name );
						Play.win_mgr.win_fnc.anmCloseObject( obj_s_frame );
						Play.win_mgr.win_fnc.anmCloseObject( obj_s_rare );
						Play.win_mgr.win_fnc.anmCloseObject( obj_s_flag );
						int _ictr;
						for( _ictr = 0; _ictr < 4; _ictr++ )
						{
							Play.win_mgr.win_fnc.anmCloseObject( obj_s_elem[_ictr] );
						}
						if( object_s_fview != null )
						{
							object_s_fview.kill();
							object_s_fview = null;
						}
						if( object_s_oview != null )
						{
							object_s_oview.kill();
							object_s_oview = null;
						}

						for( _ictr = 0; _ictr < 11; _ictr++ )
						{
							Play.win_mgr.win_fnc.anmCloseObject( obj_m_view[_ictr] );
							Play.win_mgr.win_fnc.anmCloseObject( obj_m_rare[_ictr] );
							Play.win_mgr.win_fnc.anmCloseObject( obj_m_flag[_ictr] );
						}

						mode++;
					}
					break;

				case 2:
					// Teardown waits for the background window to finish closing. bgClose(WinMgr.WINMGR_WIN_GACHA_RESULT)
					// pairs with the bgOpen(WinMgr.WINMGR_WIN_GACHA_RESULT) issued when display started.
					if( Play.win_mgr.win_fnc.anmIsFinished( obj_bg ) )
					{
						// kill runs only after the background's close animation ends, so no object
						// is destroyed mid-animation.
						kill();

						setStatus( 6 );
						Play.win_mgr.win_fnc.bgClose( WinMgr.WINMGR_WIN_GACHA_RESULT );
					}
					break;
				}
				break;

			case 6:		// 閉じ処理中
				break;
			}
		}while( false );
	}
};
