/*
 * Builds and runs the event top window: a full-screen backdrop, a window frame, an event icon, the
 * event's banner image, its date, clear count and level text, optional help icons, and close,
 * info, lineup and start buttons. `exec` drives an inherited `status` value through an open phase
 * (1), a redisplay after a decision effect (3) and a close phase (5), using `mode` as the step
 * counter inside each phase. `disp` creates the display objects only when `first_flg` is true, and
 * `kill` destroys them and releases every image handle. Images load lazily into `img_handle`,
 * where 0 means not loaded yet, so `disp` and `kill` share that array.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;

/*--------------------------------------------------------
イベントトップ画面
--------------------------------------------------------*/
public class wEventTopAct extends wEventTop implements Game_h{

	/**
	 * Slot indices into `img_handle`, one per image resource this window loads; each slot holds at
	 * most one loaded image at a time.
	 */
	private		static final int		W_EVENT_TOP_ACT_IMG_HANDLE_SYS_MENU_WIN			= 0;		/* リソース番号 sys_menu_win */
	private		static final int		W_EVENT_TOP_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO		= 1;			/* リソース番号 sys_info_close_ico */
	private		static final int		W_EVENT_TOP_ACT_IMG_HANDLE_SYS_ICONBG_WIN			= 2;		/* リソース番号 sys_iconbg_win */
	private		static final int		W_EVENT_TOP_ACT_IMG_HANDLE_INFO1_BTN				= 3;			/* リソース番号 sys_gacha_attention_btn */
	private		static final int		W_EVENT_TOP_ACT_IMG_HANDLE_SYS_EVENT_ICO			= 4;		/* リソース番号 sys_event_ico */
	private		static final int		W_EVENT_TOP_ACT_IMG_HANDLE_SYS_EVENT_IMAGExx_CG 	= 5;			/* リソース番号 sys_event_imagexx_cg */
	private		static final int		W_EVENT_TOP_ACT_IMG_HANDLE_SYS_GACHA_LINEUP_BTN	= 6;			/* リソース番号 sys_gacha_lineup_btn */
	private		static final int		W_EVENT_TOP_ACT_IMG_HANDLE_SYS_EVENT_START_BTN	= 7;			/* リソース番号 sys_event_start_btn */
	private		static final int		W_EVENT_TOP_ACT_IMG_HANDLE_SYS_FISHxxx_ICO		= 8;			/* リソース番号 sys_fishxxx_ico */
	private		static final int		W_EVENT_TOP_ACT_IMG_HANDLE_SYS_OBJECTxxx_ICO		= 9;			/* リソース番号 sys_objectxxx_ico */
	
	/**
	 * Size of `img_handle`; it must stay one past the highest slot index above.
	 */
	private		static final int		W_EVENT_TOP_ACT_IMG_HANDLE_MAX					= 10;
	
	/**
	 * A zero entry means the slot holds no image, so `disp` loads it and `kill` releases it and
	 * writes 0 back.
	 */
	private	int[] 	img_handle						= new int[W_EVENT_TOP_ACT_IMG_HANDLE_MAX];	/* イメージハンドル */

	
	/**
	 * Last status seen by `exec`; when `status` is changed elsewhere, the mismatch makes `exec`
	 * restart the new phase at `mode` 0.
	 */
	private int status_old				= 0;
	/**
	 * Step counter within the current status phase; 0 means the phase's one-time start step has
	 * not run yet.
	 */
	private int	mode						= 0;
	
	
	private static final String[] _event_level_str = { "", "ブロンズ", "シルバー", "ゴールド" };
	
	
	/*--------------------------------------------------------
		コンストラクタ
	--------------------------------------------------------*/
	public wEventTopAct(){
		// Marks every image slot as not loaded, so the first `disp` loads each image it uses.
		for( int _ictr = 0; _ictr < img_handle.length; _ictr ++ ) {
			img_handle[_ictr] = 0;
		}
		
	}
	/*--------------------------------------------------------
		内部関数
	--------------------------------------------------------*/
	public void exit() {
		// Tears down every display object and image without playing close animations.
		kill();
	}
	
	/**
	 * Sets `status_old` together with `status` so that `exec` sees no change and does not reset
	 * `mode` a second time.
	 */
	private void setStatus( int _stat ) {
		status = _stat;
		status_old =_stat;
		
		mode = 0;
	}
	
	/**
	 * Each object id is zeroed after destruction so a later `disp` or `kill` does not destroy a
	 * stale id. Images are released last, after the objects drawing them are gone.
	 */
	private void kill() {
		Obj.destroy( obj_scr );
		obj_scr = 0;
		
		Obj.destroy( obj_bg );
		obj_bg = 0;
		
		Obj.destroy( obj_close );
		obj_close = 0;
		
		Obj.destroy( obj_info1 );
		obj_info1 = 0;
		
		Obj.destroy( obj_icon_bg );
		obj_icon_bg = 0;
		
		Obj.destroy( obj_icon );
		obj_icon = 0;
		
		Obj.destroy( obj_image );
		obj_image = 0;
		
		Obj.destroy( obj_date );
		obj_date = 0;
		
		Obj.destroy( obj_clear );
		obj_clear = 0;
		
		Obj.destroy( obj_glv );
		obj_glv = 0;
		
		Obj.destroy( obj_fish_ic );
		obj_fish_ic = 0;
		
		Obj.destroy( obj_object_ic );
		obj_object_ic = 0;
		
		Obj.destroy( obj_lineup );
		obj_lineup = 0;
		
		Obj.destroy( obj_start );
		obj_start = 0;
		
		// Calls `dynamicDestroy` on every slot, including slots that were never loaded and still
		// hold 0.
		for( int _ictr = 0; _ictr < img_handle.length; _ictr ++ ) {
			Img.dynamicDestroy( img_handle[_ictr] );
			img_handle[_ictr] = 0;
		}
	}
                                   
	private void disp( Play.PlayData pd, int order, boolean focus, int obj_tap, boolean first_flg ) {
		// Drawing priority comes from the window's order, and every part uses a small offset below
		// it. For order 1, prio is 300000 - 10000 = 290000, so the frame gets 289999, the banner
		// and texts 289990, the buttons and help icons 289980, and the event icon 289970.
		int prio = 300000 - order * 10000;
		// Creates the frame parts: the backdrop, the window, the close and info buttons, and the
		// event icon on its background.
		if( first_flg ) {
//			スクリーン
			Obj.destroy( obj_scr );
			obj_scr = 0;
			// The 480x320 white rectangle is made collidable, so taps land on it rather than on
			// whatever lies beneath the window.
			obj_scr = Obj.entryFillRect( 	0,
									0,
									480,
									320,
									0xFFFFFFFF,
									prio,
									0,
									Play.PLAY_OBJLEV_WINDOW );
			// Only the backdrop, close, info, lineup and start objects get collision, which makes
			// them the tappable parts.
			Obj.setCollision( obj_scr, true );
			Play.win_mgr.win_fnc.anmOpenWall( obj_scr );
			
//			ウィンドウ
			Obj.destroy( obj_bg );
			obj_bg = 0;
			
			if( img_handle [W_EVENT_TOP_ACT_IMG_HANDLE_SYS_MENU_WIN] == 0 ) {
				img_handle [W_EVENT_TOP_ACT_IMG_HANDLE_SYS_MENU_WIN] = Img.dynamicLoad( "cg/sys/sys_menu_win.png" );
			}
			obj_bg = Obj.entryAlibImage ( 40,
										40,
										400,
										265,
										Img.dynamicGet( img_handle [W_EVENT_TOP_ACT_IMG_HANDLE_SYS_MENU_WIN] ),
										0,
										0,
										0xFFFFFFFF,
										-1,
										0,
										-1,
										prio - 1,
										0,
										Play.PLAY_OBJLEV_WINDOW );
			
			Play.win_mgr.win_fnc.anmOpenWindow( obj_bg );
			
			
			Obj.destroy( obj_close );
			obj_close = 0;
			
			if( img_handle [W_EVENT_TOP_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] == 0 ) {
				img_handle [W_EVENT_TOP_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] = Img.dynamicLoad( "cg/sys/sys_info_close_ico.png" );
			}
			obj_close = Obj.entryAlibImage ( 400,
										45,
										55,
										55,
										Img.dynamicGet( img_handle [W_EVENT_TOP_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] ),
										0,
										0,
										0xFFFFFFFF,
										-1,
										0,
										-1,
										prio - 20,
										0,
										Play.PLAY_OBJLEV_WINDOW );
			Obj.setCollision( obj_close, true );
			Play.win_mgr.win_fnc.anmOpenObject( obj_close );
			
			Obj.destroy( obj_info1 );
			obj_info1 = 0;
			
			if( img_handle [W_EVENT_TOP_ACT_IMG_HANDLE_INFO1_BTN] == 0 ) {
				img_handle [W_EVENT_TOP_ACT_IMG_HANDLE_INFO1_BTN] = Img.dynamicLoad( "cg/sys/sys_gacha_attention_btn.png" );
			}
			obj_info1 = Obj.entryAlibImage ( 85,
										285,
										60,
										28,
										Img.dynamicGet( img_handle [W_EVENT_TOP_ACT_IMG_HANDLE_INFO1_BTN] ),
										0,
										0,
										0xFFFFFFFF,
										-1,
										0,
										-1,
										prio - 20,
										0,
										Play.PLAY_OBJLEV_WINDOW );
			Obj.setCollision( obj_info1, true );
			Play.win_mgr.win_fnc.anmOpenObject( obj_info1 );
			
			
			Obj.destroy( obj_icon_bg );
			obj_icon_bg = 0;
			
			if( img_handle [W_EVENT_TOP_ACT_IMG_HANDLE_SYS_ICONBG_WIN] == 0 ) {
				img_handle [W_EVENT_TOP_ACT_IMG_HANDLE_SYS_ICONBG_WIN] = Img.dynamicLoad( "cg/sys/sys_iconbg_win.png" );
			}
			obj_icon_bg = Obj.entryAlibImage ( 205,
										30,
										72,
										72,
										Img.dynamicGet( img_handle [W_EVENT_TOP_ACT_IMG_HANDLE_SYS_ICONBG_WIN] ),
										0,
										0,
										0xFFFFFFFF,
										-1,
										0,
										-1,
										prio - 20,
										0,
										Play.PLAY_OBJLEV_WINDOW );
			
			Obj.destroy( obj_icon );
			obj_icon = 0;
			
			String buf_txt;
			
			buf_txt = String.format( "cg/sys/sys_event_ico.png" );
			if( img_handle [W_EVENT_TOP_ACT_IMG_HANDLE_SYS_EVENT_ICO] == 0 ) {
				img_handle [W_EVENT_TOP_ACT_IMG_HANDLE_SYS_EVENT_ICO] = Img.dynamicLoad( buf_txt );
			}
			obj_icon = Obj.entryAlibImage ( 209,
										34,
										64,
										64,
										Img.dynamicGet( img_handle [W_EVENT_TOP_ACT_IMG_HANDLE_SYS_EVENT_ICO] ),
										0,
										0,
										0xFFFFFFFF,
										-1,
										0,
										-1,
										prio - 30,
										0,
										Play.PLAY_OBJLEV_WINDOW );
			// The icon and its background open as a pair, and `exec` later waits on `obj_icon` to
			// know when closing has finished.
			Play.win_mgr.win_fnc.anmOpenIcon( obj_icon, obj_icon_bg );
		}
		
		// Creates the event-specific content from `sel_item`. When `first_flg` is false, neither
		// block runs and `disp` creates nothing.
		if( first_flg ) {
		
			Obj.destroy( obj_image );
			obj_image = 0;
			
			String buf_txt;
			
			// The banner file follows the event type with two digits: type 3 gives
			// `cg/sys/sys_event_image03_cg.png`. A slot that is already loaded is reused without
			// checking the type.
			buf_txt = String.format( "cg/sys/sys_event_image%02d_cg.png", sel_item.t.type );
			if( img_handle [W_EVENT_TOP_ACT_IMG_HANDLE_SYS_EVENT_IMAGExx_CG] == 0 ) {
				img_handle [W_EVENT_TOP_ACT_IMG_HANDLE_SYS_EVENT_IMAGExx_CG] = Img.dynamicLoad( buf_txt );
			}
			obj_image = Obj.entryAlibImage ( 66,
										82,
										350,
										150,
										Img.dynamicGet( img_handle [W_EVENT_TOP_ACT_IMG_HANDLE_SYS_EVENT_IMAGExx_CG] ),
										0,
										0,
										0xFFFFFFFF,
										-1,
										0,
										-1,
										prio - 10,
										0,
										Play.PLAY_OBJLEV_WINDOW );
			Play.win_mgr.win_fnc.anmOpenObject( obj_image );
			
			Obj.destroy( obj_date );
			obj_date = 0;
			
			String buf_txt1;
			buf_txt1 = String.format( "%s", sel_item.t.date );
			obj_date = Obj.entryString ( 66,
										240,
										-1,
										buf_txt1,
										12,
										prio - 10,
										0,
										Play.PLAY_OBJLEV_WINDOW );
			Play.win_mgr.win_fnc.anmOpenObject( obj_date );
			
			Obj.destroy( obj_clear );
			obj_clear = 0;
			
			// The clear line joins text-table entry 72 with the clear count. A count of 5 gives
			// entry 72's text followed by "5".
			buf_txt1 = String.format( "%s%d", Table.GetTextTable( 72 ), sel_item.clear_cnt );
			obj_clear = Obj.entryString ( 65,
										270,
										-1,
										buf_txt1,
										12,
										prio - 10,
										0,
										Play.PLAY_OBJLEV_WINDOW );
			Play.win_mgr.win_fnc.anmOpenObject( obj_clear );
			
			Obj.destroy( obj_glv );
			obj_glv = 0;
			
			// The level name is taken from text-table entries starting at 74: level 1 uses 74 and
			// level 3 uses 76. A level of 0 would look up entry 73.
			buf_txt1  = String.format( "%s%s", Table.GetTextTable( 73 ),Table.GetTextTable( 74 + sel_item.event_lv - 1 ) );
			obj_glv = Obj.entryString ( 309,
										260,
										-1,
										buf_txt1,
										12,
										prio - 10,
										0,
										Play.PLAY_OBJLEV_WINDOW );
			Play.win_mgr.win_fnc.anmOpenObject( obj_glv );
			
			
			Obj.destroy( obj_fish_ic );
			obj_fish_ic = 0;
			
			// A help fish index of 0 means there is no fish icon, and `obj_fish_ic` stays 0.
			// Otherwise the file uses three digits: index 7 gives `sys_fish007_ico.png`.
			if( sel_item.t.help_ftidx != 0 ) {
				buf_txt1  = String.format( "cg/sys/sys_fish%03d_ico.png", sel_item.t.help_ftidx );
				if( img_handle [W_EVENT_TOP_ACT_IMG_HANDLE_SYS_FISHxxx_ICO] == 0 ) {
					img_handle [W_EVENT_TOP_ACT_IMG_HANDLE_SYS_FISHxxx_ICO] = Img.dynamicLoad( buf_txt1 );
				}
				obj_fish_ic  = Obj.entryAlibImage ( 306,
											172,
											45,
											45,
											Img.dynamicGet( img_handle [W_EVENT_TOP_ACT_IMG_HANDLE_SYS_FISHxxx_ICO] ),
											0,
											0,
											0xFFFFFFFF,
											-1,
											0,
											-1,
											prio - 20,
											0,
											Play.PLAY_OBJLEV_WINDOW );
				Play.win_mgr.win_fnc.anmOpenObject( obj_fish_ic );
			}
			
			Obj.destroy( obj_object_ic );
			obj_object_ic = 0;
			
			// Same rule as the fish icon: a help object index of 0 shows nothing, and nonzero
			// indices are padded to three digits.
			if( sel_item.t.help_otidx != 0 ) {
				
				buf_txt1  = String.format( "cg/sys/sys_object%03d_ico.png", sel_item.t.help_otidx );
				if( img_handle [W_EVENT_TOP_ACT_IMG_HANDLE_SYS_OBJECTxxx_ICO] == 0 ) {
					img_handle [W_EVENT_TOP_ACT_IMG_HANDLE_SYS_OBJECTxxx_ICO] = Img.dynamicLoad( buf_txt1 );
				}
				obj_object_ic  = Obj.entryAlibImage ( 361,
											172,
											45,
											45,
											Img.dynamicGet( img_handle [W_EVENT_TOP_ACT_IMG_HANDLE_SYS_OBJECTxxx_ICO] ),
											0,
											0,
											0xFFFFFFFF,
											-1,
											0,
											-1,
											prio - 20,
											0,
											Play.PLAY_OBJLEV_WINDOW );
				Play.win_mgr.win_fnc.anmOpenObject( obj_object_ic );
			}
			
			Obj.destroy( obj_lineup );
			obj_lineup = 0;
			
			if( img_handle [W_EVENT_TOP_ACT_IMG_HANDLE_SYS_GACHA_LINEUP_BTN] == 0 ) {
				img_handle [W_EVENT_TOP_ACT_IMG_HANDLE_SYS_GACHA_LINEUP_BTN] = Img.dynamicLoad( "cg/sys/sys_gacha_lineup_btn.png" );
			}
			obj_lineup = Obj.entryAlibImage ( 315,
										285,
										110,
										28,
										Img.dynamicGet( img_handle [W_EVENT_TOP_ACT_IMG_HANDLE_SYS_GACHA_LINEUP_BTN] ),
										0,
										0,
										0xFFFFFFFF,
										-1,
										0,
										-1,
										prio - 20,
										0,
										Play.PLAY_OBJLEV_WINDOW );
			Obj.setCollision( obj_lineup, true );
			// The lineup and start buttons open with `anmOpenTarget` rather than `anmOpenObject`.
			Play.win_mgr.win_fnc.anmOpenTarget( obj_lineup );
			
			Obj.destroy( obj_start );
			obj_start = 0;
			
			if( img_handle [W_EVENT_TOP_ACT_IMG_HANDLE_SYS_EVENT_START_BTN] == 0 ) {
				img_handle [W_EVENT_TOP_ACT_IMG_HANDLE_SYS_EVENT_START_BTN] = Img.dynamicLoad( "cg/sys/sys_event_start_btn.png" );
			}
			obj_start = Obj.entryAlibImage ( 188,
										265,
										105,
										50,
										Img.dynamicGet( img_handle [W_EVENT_TOP_ACT_IMG_HANDLE_SYS_EVENT_START_BTN] ),
										0,
										0,
										0xFFFFFFFF,
										-1,
										0,
										-1,
										prio - 20,
										0,
										Play.PLAY_OBJLEV_WINDOW );
			Obj.setCollision( obj_start, true );
			Play.win_mgr.win_fnc.anmOpenTarget( obj_start );
		}
	}
	
	/*--------------------------------------------------------
		外部関数
	--------------------------------------------------------*/
	@Override
	public void exec( Play.PlayData pd, int order, boolean focus, int obj_tap ){
// 基本処理
		super.exec( pd, order, focus, obj_tap );
		
// 上位処理
		if( order != 0 ) {
			// Another part of the code can switch `status` (for example, to 3 or 5). This resets
			// `mode`, so the new phase starts from its first step.
			if( status_old != status ) {
				status_old = status;
				mode = 0;
			}
			switch( status ) {
				// Opening waits until the animation check with argument 0 reports finished. It
				// then builds the display once, and moves to status 2 when the window frame's open
				// animation ends.
				case 1:		// ウィンドウを開く
					if( mode == 0) {
						if( !Play.win_mgr.win_fnc.anmIsFinished( 0 ) ) {
							break;
						}
						// This is paired with bgClose(WinMgr.WINMGR_WIN_EVENT_TOP) when the window finishes closing.
						Play.win_mgr.win_fnc.bgOpen( WinMgr.WINMGR_WIN_EVENT_TOP );
						disp( pd, order, focus, obj_tap, true );
						mode ++;
					}
					
					if( Play.win_mgr.win_fnc.anmIsFinished( obj_bg ) ) {
						setStatus( 2 );
					}
					break;
					
				// Plays the decision effect on the requested object, if any, waits for it to end,
				// then moves to status 4. The `disp` call with false creates no objects.
				case 3:		// 決定演出の後に再表示
					if( mode == 0) {
						if( objfx_req > 0 ) {		
							Play.win_mgr.win_fnc.anmDecisionTarget( objfx_req );
						}
						mode ++;
					}
					
					// When `objfx_req` is 0, no effect was started, so this check on 0 decides
					// when the phase advances.
					if( Play.win_mgr.win_fnc.anmIsFinished( objfx_req ) ) {
						disp( pd, order, focus, obj_tap, false );
						setStatus( 4 );
					}
					break;
					
				// Closing runs in two steps. First, the requested object's effect plays: the close
				// animation for the close button, the decision animation for anything else. Then
				// every part plays its close animation. Once the icon has closed, everything is
				// destroyed.
				case 5:		// ウィンドウを閉じる
					if( mode == 0) {
						if( objfx_req > 0 ) {
							if( objfx_req == obj_close ) {
								Play.win_mgr.win_fnc.anmCloseTarget( objfx_req );
							} else{
								Play.win_mgr.win_fnc.anmDecisionTarget( objfx_req );
							}
						}
						mode ++;
					}
					switch( mode ) {
						case 1:
							// All close animations start together only after the tap effect has
							// finished, so the tap feedback is not cut short.
							if( Play.win_mgr.win_fnc.anmIsFinished( objfx_req ) ) {
								Play.win_mgr.win_fnc.anmCloseWall( obj_scr );
								Play.win_mgr.win_fnc.anmCloseWindow( obj_bg );
								Play.win_mgr.win_fnc.anmCloseIcon( obj_icon, obj_icon_bg );
								
								Play.win_mgr.win_fnc.anmCloseObject( obj_close );
								Play.win_mgr.win_fnc.anmCloseObject( obj_info1 );
								
								Play.win_mgr.win_fnc.anmCloseObject( obj_image );
								Play.win_mgr.win_fnc.anmCloseObject( obj_date );
								Play.win_mgr.win_fnc.anmCloseObject( obj_clear );
								Play.win_mgr.win_fnc.anmCloseObject( obj_glv );
								Play.win_mgr.win_fnc.anmCloseObject( obj_fish_ic );
								Play.win_mgr.win_fnc.anmCloseObject( obj_object_ic );
								Play.win_mgr.win_fnc.anmCloseObject( obj_lineup );
								Play.win_mgr.win_fnc.anmCloseObject( obj_start );
								
								mode ++;
							}
							break;
							
						case 2:
							// Completion is judged by the icon's close animation alone, not by
							// each object's.
							if( Play.win_mgr.win_fnc.anmIsFinished( obj_icon ) ) {
								
								// Objects and images are destroyed before status 6 is set and the
								// background is closed. The ids are already 0 by the time the
								// background close runs.
								kill();
								setStatus( 6 );
								Play.win_mgr.win_fnc.bgClose( WinMgr.WINMGR_WIN_EVENT_TOP );
							}
							break;
					}
					
					break;
					
				
				// Statuses 2, 4 and 6, and any other value, do nothing in this method.
				default:
					break;
			}
		}
		
	}
}
