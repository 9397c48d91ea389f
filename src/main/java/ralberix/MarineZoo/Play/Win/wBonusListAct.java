/*
 * Adds drawing and animation to the bonus list window. exec runs the base logic first and then
 * acts on the status it left. Status 1 builds every object through disp and moves to 2 once the
 * window animation finishes. Status 3 plays a decision animation on objfx_req, redraws the slots
 * and moves to 4. Status 5 plays close animations, then destroys all objects and images through
 * kill and sets 6, which the base exec turns into closing the window. mode counts sub-steps and
 * restarts at 0 on any status change, either when exec sees status differ from status_old or
 * through setStatus.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Play;

//-----------------------------------------
//  ボーナスリスト画面のアクション機能を付加
//-----------------------------------------
public class wBonusListAct extends wBonusList implements Game_h
{
	// ＊表示設定＊
	public static final int W_BONUS_LIST_ACT_DISP_ITEM_ROW = 4;
	public static final int W_BONUS_LIST_ACT_DISP_ITEM_COL = 7;
	public static final int W_BONUS_LIST_ACT_DISP_ITEM_MAX = ( W_BONUS_LIST_ACT_DISP_ITEM_ROW * W_BONUS_LIST_ACT_DISP_ITEM_COL );
	/**
	 * Slots step 52 pixels from the origin (59, 80); icons sit 3 pixels in at 44 by 44, and seals
	 * cover the cell at 50 by 50 from its corner.
	 */
	public static final int W_BONUS_LIST_ACT_ITEM_AX = 52;	// 座標ずらし
	public static final int W_BONUS_LIST_ACT_ITEM_AY = 52;
	public static final int W_BONUS_LIST_ACT_ITEM_TX = 59;	// 配置座標
	public static final int W_BONUS_LIST_ACT_ITEM_TY = 80;	
	public static final int W_BONUS_LIST_ACT_ITEM_OX_DISP = 3;	// 表示座標ずらし
	public static final int W_BONUS_LIST_ACT_ITEM_OY_DISP = 3;
	public static final int W_BONUS_LIST_ACT_ITEM_DW_DISP = 44;	// 表示サイズ
	public static final int W_BONUS_LIST_ACT_ITEM_DH_DISP = 44;
	public static final int W_BONUS_LIST_ACT_ITEM_MARK_OX_DISP = 0;		// 表示座標ずらし
	public static final int W_BONUS_LIST_ACT_ITEM_MARK_OY_DISP = 0;
	public static final int W_BONUS_LIST_ACT_ITEM_MARK_DW_DISP = 50;	// 表示サイズ
	public static final int W_BONUS_LIST_ACT_ITEM_MARK_DH_DISP = 50;

	public static final int W_BONUS_LIST_ACT_IMG_HANDLE_SYS_MENU_WIN = 0;
	public static final int W_BONUS_LIST_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO = 1;
	public static final int W_BONUS_LIST_ACT_IMG_HANDLE_SYS_LOGIN_TITLE = 2;
	public static final int W_BONUS_LIST_ACT_IMG_HANDLE_SYS_LOGIN_BASE = 3;
	public static final int W_BONUS_LIST_ACT_IMG_HANDLE_SYS_LOGIN_CALENDER = 4;
	public static final int W_BONUS_LIST_ACT_IMG_HANDLE_SYS_LOGIN_SEAL = 5;
	public static final int W_BONUS_LIST_ACT_IMG_HANDLE_SYS_LOGIN_ICON01 = 6;
	public static final int W_BONUS_LIST_ACT_IMG_HANDLE_SYS_LOGIN_ICON02 = 7;
	public static final int W_BONUS_LIST_ACT_IMG_HANDLE_SYS_LOGIN_ICON03 = 8;
	public static final int W_BONUS_LIST_ACT_IMG_HANDLE_SYS_LOGIN_ICON06 = 9;
	/**
	 * Slot icons take handles 10 through 37, one per grid position; the array length is 38 plus 1.
	 */
	public static final int W_BONUS_LIST_ACT_IMG_HANDLE_ICON = 10;
	public static final int W_BONUS_LIST_ACT_IMG_HANDLE_ICON_MAX = W_BONUS_LIST_ACT_IMG_HANDLE_ICON + W_BONUS_LIST_ACT_DISP_ITEM_MAX;
	public static final int W_BONUS_LIST_ACT_IMG_HANDLE_MAX = W_BONUS_LIST_ACT_IMG_HANDLE_ICON_MAX + 1;
	
	// ＊描画用イメージデータのハンドル＊
	private int[] img_handle = new int[W_BONUS_LIST_ACT_IMG_HANDLE_MAX];
		
	// 制御用
	private int mode;
	/**
	 * Last status seen by exec, compared each call to detect a change and restart mode.
	 */
	private int status_old;
	
	public wBonusListAct()
	{
		int ictr;
		// ＊描画用イメージデータのハンドル＊
		for( ictr = 0 ; ictr < img_handle.length ; ictr++ ) {
			img_handle[ictr] = 0;
		}
		mode = 0;		
		status_old = 0;
	}

	// デストラクタ
	public void exit()
	{
		kill();
	}
	
	// ステータス直接設定を行う
	void setStatus( int newStatus )
	{
		status = newStatus;
		status_old = newStatus;
		mode = 0;
	}

	//---------------------------------------------
	//  後処理
	//---------------------------------------------
	private void kill()
	{
		int ictr;

		Obj.destroy( obj_scr );
		obj_scr = 0;

		Obj.destroy( obj_bg );
		obj_bg = 0;
			
		Obj.destroy( obj_base );
		obj_base = 0;
		Obj.destroy( obj_close );
		obj_close = 0;
		Obj.destroy( obj_date );
		obj_date = 0;
		Obj.destroy( obj_title );
		obj_title = 0;
		for( ictr = 0 ; ictr < W_BONUS_LIST_ACT_DISP_ITEM_MAX ; ictr++ ) {
			Obj.destroy( obj_item[ictr] );
			obj_item[ictr] = 0;
			Obj.destroy( obj_item_mark[ictr] );
			obj_item_mark[ictr] = 0;
		}
		for( ictr = 0 ; ictr < img_handle.length ; ictr++ ) {
			Img.dynamicDestroy( img_handle[ictr] );
			img_handle[ictr] = 0;
		}
	}
	
	//---------------------------------------------
	//  画面の内容を表示する
	//  first_flg ： 初回呼び出しフラグ
	//---------------------------------------------
	private void disp( Play.PlayData pd, int order, boolean focus, int obj_tap, boolean first_flg )
	{
		// Order 1 gives 290000. Each element then subtracts its own offset: 1 for the window, 2
		// for the base, 20 for close and title, 30 for seals, 40 for icons and 50 for the
		// calendar.
		int prio = 300000 - order * 10000;		// 必ずorderが加味された優先度で設定する
		
		// ＊背景ウィンドウの構築＊
		if( first_flg ) {	
			// 画面クリア
			Obj.destroy( obj_scr );
			obj_scr = 0;
			// A full 480 by 320 rectangle with collision enabled, opened with the wall animation.
			obj_scr = Obj.entryFillRect( 0, 0, 480, 320, 0xffffffff, prio, 0, Play.PLAY_OBJLEV_WINDOW );
			Obj.setCollision( obj_scr , true );
			Play.win_mgr.win_fnc.anmOpenWall( obj_scr );
			
			// ウィンドウ
			Obj.destroy( obj_bg );
			obj_bg = 0;
			// Images load once per handle slot, and a rebuild reuses the loaded handle.
			if( img_handle[W_BONUS_LIST_ACT_IMG_HANDLE_SYS_MENU_WIN] == 0 ) {
				img_handle[W_BONUS_LIST_ACT_IMG_HANDLE_SYS_MENU_WIN] = Img.dynamicLoad( "cg/sys/sys_menu_win.png" );
			}
			obj_bg = Obj.entryAlibImage( (0 +  20), (0 +  40)
					, 440, 270, Img.dynamicGet(img_handle[W_BONUS_LIST_ACT_IMG_HANDLE_SYS_MENU_WIN]), 0, 0
					, -1, -1, 0, -1, prio - 1, 0
					, Play.PLAY_OBJLEV_WINDOW );
			Play.win_mgr.win_fnc.anmOpenWindow( obj_bg );			
			// ベース
			Obj.destroy( obj_base );
			obj_base = 0;
			if( img_handle[W_BONUS_LIST_ACT_IMG_HANDLE_SYS_LOGIN_BASE] == 0 ) {
				img_handle[W_BONUS_LIST_ACT_IMG_HANDLE_SYS_LOGIN_BASE] = Img.dynamicLoad( "cg/sys/sys_login_base.png" );
			}
			obj_base = Obj.entryAlibImage( (0 +  W_BONUS_LIST_ACT_ITEM_TX), (0 +  W_BONUS_LIST_ACT_ITEM_TY)
					, 362, 206, Img.dynamicGet(img_handle[W_BONUS_LIST_ACT_IMG_HANDLE_SYS_LOGIN_BASE]), 0, 0
					, -1, -1, 0, -1, prio - 2, 0
					, Play.PLAY_OBJLEV_WINDOW );
			Play.win_mgr.win_fnc.anmOpenWindow( obj_base );
			
			// クローズアイコン
			Obj.destroy( obj_close );
			obj_close = 0;
			if( img_handle[W_BONUS_LIST_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] == 0 ) {
				img_handle[W_BONUS_LIST_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] = Img.dynamicLoad( "cg/sys/sys_info_close_ico.png" );
			}
			obj_close = Obj.entryAlibImage( (0 + 420), (0 +  45)
					, 55, 55, Img.dynamicGet(img_handle[W_BONUS_LIST_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO]), 0, 0
					, -1, -1, 0, -1, prio - 20, 0
					, Play.PLAY_OBJLEV_WINDOW );
			Obj.setCollision( obj_close , true );
			Play.win_mgr.win_fnc.anmOpenObject( obj_close );		
			// カレンダー
			Obj.destroy( obj_date );
			obj_date = 0;
			if( img_handle[W_BONUS_LIST_ACT_IMG_HANDLE_SYS_LOGIN_CALENDER] == 0 ) {
				img_handle[W_BONUS_LIST_ACT_IMG_HANDLE_SYS_LOGIN_CALENDER] = Img.dynamicLoad( "cg/sys/sys_login_calendar.png" );
			}
			obj_date = Obj.entryAlibImage( (0 +  W_BONUS_LIST_ACT_ITEM_TX), (0 +  W_BONUS_LIST_ACT_ITEM_TY)
					, 362, 206, Img.dynamicGet(img_handle[W_BONUS_LIST_ACT_IMG_HANDLE_SYS_LOGIN_CALENDER]), 0, 0
					, -1, -1, 0, -1, prio - 50, 0
					, Play.PLAY_OBJLEV_WINDOW );
			Play.win_mgr.win_fnc.anmOpenWindow( obj_date );
			// タイトル
			Obj.destroy( obj_title );
			obj_title = 0;
			if( img_handle[W_BONUS_LIST_ACT_IMG_HANDLE_SYS_LOGIN_TITLE] == 0 ) {
				img_handle[W_BONUS_LIST_ACT_IMG_HANDLE_SYS_LOGIN_TITLE] = Img.dynamicLoad( "cg/sys/sys_login_title.png" );
			}
			obj_title = Obj.entryAlibImage( (0 + 115), (0 +  45)
					, 250, 30, Img.dynamicGet(img_handle[W_BONUS_LIST_ACT_IMG_HANDLE_SYS_LOGIN_TITLE]), 0, 0
					, -1, -1, 0, -1, prio - 20, 0
					, Play.PLAY_OBJLEV_WINDOW );
			Obj.setCollision( obj_title , true );
			Play.win_mgr.win_fnc.anmOpenObject( obj_title );			
		}
		
		// アイテムリスト
		int ictr;
		// Runs on both the first build and refresh redraws, covering all 28 slots.
		for( ictr = 0 ; ictr < W_BONUS_LIST_ACT_DISP_ITEM_MAX ; ictr++ ) {
			int itemNo = ictr;
			// Slot 9 is column 2, row 1, so dx = 59 + 2*52 = 163 and dy = 80 + 1*52 = 132.
			int dx = W_BONUS_LIST_ACT_ITEM_TX + ( ictr % W_BONUS_LIST_ACT_DISP_ITEM_COL ) *  W_BONUS_LIST_ACT_ITEM_AX;
			int dy =  W_BONUS_LIST_ACT_ITEM_TY + ( ictr / W_BONUS_LIST_ACT_DISP_ITEM_COL ) *  W_BONUS_LIST_ACT_ITEM_AY;
			// アイテムアイコン
			if( sel_item[itemNo].what > 0 ) {
				String buf_txt = "";		
				if( sel_item[itemNo].what == 1 ) {
					buf_txt = "cg/sys/sys_login_icon01.png";
				}
				else if( sel_item[itemNo].what == 2 ) {
					buf_txt = "cg/sys/sys_login_icon02.png";
				}
				else if( sel_item[itemNo].what == 3 ) {
					buf_txt = "cg/sys/sys_login_icon03.png";
				}
				else if( sel_item[itemNo].what == 4 ) {
					// 生物
					buf_txt = String.format( "cg/sys/sys_fish%03d_ico.png", sel_item[itemNo].idx );
				}
				else if( sel_item[itemNo].what == 5 ) {
					// 置物
					buf_txt = String.format( "cg/sys/sys_object%03d_ico.png", sel_item[itemNo].idx );
				}
				else if( sel_item[itemNo].what == 6 ) {
					buf_txt = "cg/sys/sys_login_icon06.png";
				}				
				// The icon image is cached per slot index, not per kind or number.
				if( img_handle[W_BONUS_LIST_ACT_IMG_HANDLE_ICON+itemNo] == 0 ) {
					img_handle[W_BONUS_LIST_ACT_IMG_HANDLE_ICON+itemNo] = Img.dynamicLoad( buf_txt );
				}
				// Any object from an earlier call is destroyed first, so a redraw replaces it.
				Obj.destroy( obj_item[ictr] );
				obj_item[ictr] = Obj.entryAlibImage( (0 + dx + W_BONUS_LIST_ACT_ITEM_OX_DISP), (0 + dy + W_BONUS_LIST_ACT_ITEM_OY_DISP)
						, W_BONUS_LIST_ACT_ITEM_DW_DISP, W_BONUS_LIST_ACT_ITEM_DH_DISP, Img.dynamicGet(img_handle[W_BONUS_LIST_ACT_IMG_HANDLE_ICON+itemNo] ), 0, 0
						, -1, -1, 0, -1, prio - 40 , 0
						, Play.PLAY_OBJLEV_WINDOW );
				Obj.setCollision( obj_item[ictr] , true );

				// Only the first build plays the open animation; refresh redraws appear without
				// it.
				if( first_flg ) {
					Play.win_mgr.win_fnc.anmOpenObject( obj_item[ictr] );
				}
			}
			// 受取済印
			if( sel_item[itemNo].stat > 0 ) {
				String buf_txt = "cg/sys/sys_login_seal.png";
				if( img_handle[W_BONUS_LIST_ACT_IMG_HANDLE_SYS_LOGIN_SEAL] == 0 ) {
					img_handle[W_BONUS_LIST_ACT_IMG_HANDLE_SYS_LOGIN_SEAL] = Img.dynamicLoad( buf_txt );
				}
				Obj.destroy( obj_item_mark[ictr] );
				obj_item_mark[ictr] = Obj.entryAlibImage( (0 + dx + W_BONUS_LIST_ACT_ITEM_MARK_OX_DISP), (0 + dy + W_BONUS_LIST_ACT_ITEM_MARK_OY_DISP)
						, W_BONUS_LIST_ACT_ITEM_MARK_DW_DISP, W_BONUS_LIST_ACT_ITEM_MARK_DH_DISP, Img.dynamicGet(img_handle[W_BONUS_LIST_ACT_IMG_HANDLE_SYS_LOGIN_SEAL] ), 0, 0
						, -1, -1, 0, -1, prio - 30 , 0
						, Play.PLAY_OBJLEV_WINDOW );

				if( first_flg ) {
					Play.win_mgr.win_fnc.anmOpenObject( obj_item_mark[ictr] );
				}
			}
		}
	}
	
	//---------------------------------------------
	//  操作メイン処理
	//---------------------------------------------
	@Override
	public void exec( Play.PlayData pd, int order, boolean focus, int obj_tap )
	{
		// The base runs first so its taps and status changes take effect in the same call.
		super.exec( pd, order, focus, obj_tap );
		if( order == 0 ) {
			return;
		}

		// A status change made outside setStatus, such as by the base exec, is caught here and
		// restarts mode.
		if( status_old != status ) {
			status_old = status;
			mode = 0;
		}
		
		switch( status ) {
			case 1 :	// オープン処理
				if( mode == 0 ) {
					// The build waits while anmIsFinished(0) reports false, then runs once as mode
					// advances to 1.
					if( Play.win_mgr.win_fnc.anmIsFinished(0) == false ) {
						return;
					}
					// Pairs with bgClose(WinMgr.WINMGR_WIN_BONUS_LIST) when the close finishes and with close(49) in the
					// base exec.
					Play.win_mgr.win_fnc.bgOpen( WinMgr.WINMGR_WIN_BONUS_LIST );
					disp( pd, order, focus, obj_tap, true );
					mode++;
				}
				// Status 2 is the idle state, where only the base class's tap handling acts.
				if( Play.win_mgr.win_fnc.anmIsFinished(obj_bg) ) {
					setStatus( 2 );
				}
				break;
			case 3 :	// 更新処理
				if( mode == 0 ) {
					if( objfx_req > 0 ) {
						Play.win_mgr.win_fnc.anmDecisionTarget( objfx_req );
					}					
					mode++;
				}
				if( Play.win_mgr.win_fnc.anmIsFinished(objfx_req) ) {
					disp( pd, order, focus, obj_tap, false );
					setStatus( 4 );
				}
				break;
			case 5 :	// クローズ処理
				if( mode == 0 ) {
					if( objfx_req > 0 ) {
						// The close icon gets the close animation; a tapped item gets the decision
						// animation instead.
						if( objfx_req == obj_close ) {
							Play.win_mgr.win_fnc.anmCloseTarget( objfx_req );
						}
						else {
							Play.win_mgr.win_fnc.anmDecisionTarget( objfx_req );
						}
					}
					mode++;
				}
				switch( mode ) {
					case 1 :
						// Phase 1 waits for the tapped object's animation, then starts close
						// animations on every object.
						if( Play.win_mgr.win_fnc.anmIsFinished(objfx_req) ) {
							Play.win_mgr.win_fnc.anmCloseWall( obj_scr );
							Play.win_mgr.win_fnc.anmCloseWindow( obj_bg );
							Play.win_mgr.win_fnc.anmCloseObject( obj_base );
							Play.win_mgr.win_fnc.anmCloseObject( obj_close );
							Play.win_mgr.win_fnc.anmCloseObject( obj_date );
							Play.win_mgr.win_fnc.anmCloseObject( obj_title );
							int ictr;
							for( ictr = 0 ; ictr < W_BONUS_LIST_ACT_DISP_ITEM_MAX ; ictr++ ) {
								Play.win_mgr.win_fnc.anmCloseObject( obj_item[ictr] );
								Play.win_mgr.win_fnc.anmCloseObject( obj_item_mark[ictr] );
							}
							mode++;
						}
						break;
					case 2 :
						// Phase 2 waits for the window's close animation, then frees everything;
						// the base exec acts on status 6 on its next call.
						if( Play.win_mgr.win_fnc.anmIsFinished(obj_bg) ) {
							kill();
							setStatus( 6 );
							Play.win_mgr.win_fnc.bgClose( WinMgr.WINMGR_WIN_BONUS_LIST );
						}
						break;
				}
				break;
		}
	}
}
