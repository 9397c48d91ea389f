/*
 * Shows the event result window as a dimmed full-screen backdrop and a framed panel. The panel
 * holds a title, a close button, a retry button and up to 16 reward icons. exec runs once per
 * frame after the inherited exec and reads the inherited status: status 1 opens the window, 3
 * plays the retry tap, and 5 closes it and ends at 6. mode counts sub-steps within a status and
 * restarts at 0 whenever status changes. disp builds the screen objects and caches images in
 * img_handle, where 0 means not loaded. kill frees all objects and images.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Play;

public class wEventResultAct extends wEventResult implements Game_h
{
	/**
	 * Seven fixed images use indices 0 to 6, and slot i's reward icon uses 7 + i. The largest
	 * index is 7 + 15 = 22, so 23 entries are needed.
	 */
	private static final int		W_EVENT_RESULT_ACT_IMG_HANDLE_MAX = 23;
	private static final int		W_EVENT_RESULT_ACT_IMG_HANDLE_SYS_MENU_WIN = 0;
	private static final int		W_EVENT_RESULT_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO = 1;
	private static final int		W_EVENT_RESULT_ACT_IMG_HANDLE_SYS_GACHA_CONGRA = 2;		//	イベント結果
	private static final int		W_EVENT_RESULT_ACT_IMG_HANDLE_SYS_EVENT_MARK2_ICO = 3;	//	イベントアイテム１
	private static final int		W_EVENT_RESULT_ACT_IMG_HANDLE_SYS_EVENT_MARK3_ICO = 4;	//	イベントアイテム２
	private static final int		W_EVENT_RESULT_ACT_IMG_HANDLE_SYS_WAREHOUSE_NEW_ICO = 5;
	private static final int		W_EVENT_RESULT_ACT_IMG_HANDLE_SYS_EVENT_RETRY_BTN = 6;	//	再挑戦
	/**
	 * Each slot has its own handle from this base because fish and object icon files differ by
	 * idx.
	 */
	private static final int		W_EVENT_RESULT_ACT_IMG_HANDLE_SYS_FOxxx_ICO_xx = 7;	//	アイテムX
	private int[]					img_handle = new int[W_EVENT_RESULT_ACT_IMG_HANDLE_MAX];

	/**
	 * Last status seen by exec. A status changed without setStatus will differ from it, which lets
	 * exec restart mode.
	 */
	private int						status_old = 0;
	private int						mode = 0;	//	実行フェーズ管理

//--------------------------------------------------------------------------------------
//
//	コンストラクタ
//
//--------------------------------------------------------------------------------------
	public wEventResultAct()
	{
		// A handle of 0 means not loaded. disp loads only into zero entries, and kill sets them
		// back to 0.
		for( int _ictr = 0; _ictr < img_handle.length; _ictr++ )
		{
			img_handle[_ictr] = 0;
		}
	}

//--------------------------------------------------------------------------------------
//
//	エグジット処理
//
//--------------------------------------------------------------------------------------
	public void exit()
	{
		// Frees everything at once, without the close animations that status 5 plays.
		kill();
	}

//--------------------------------------------------------------------------------------
//
//	ステータス更新
//
//--------------------------------------------------------------------------------------
	private void setStatus( int _stat )
	{
		// status_old is updated too, so exec does not see this as an outside change; mode still
		// restarts at 0.
		status = _stat;
		status_old = _stat;
		mode = 0;
	}

//--------------------------------------------------------------------------------------
//
//	破棄処理
//
//--------------------------------------------------------------------------------------
	private void kill()
	{
		// Each handle is zeroed after destroy so later passes treat the object as absent. The item
		// loop covers all 16 slots whatever sel_count is.
		Obj.destroy(obj_scr);
		obj_scr = 0;
		Obj.destroy(obj_bg);
		obj_bg = 0;
		Obj.destroy(obj_title);
		obj_title = 0;
		Obj.destroy(obj_close);
		obj_close = 0;
		Obj.destroy(obj_next);
		obj_next = 0;
		for( int _ictr = 0; _ictr < 16; _ictr++ )
		{
			Obj.destroy(obj_item[_ictr]);
			obj_item[_ictr] = 0;
			Obj.destroy(obj_item_flag[_ictr]);
			obj_item_flag[_ictr] = 0;
		}
		for( int _ictr = 0; _ictr < img_handle.length; _ictr++ )
		{
			Img.dynamicDestroy(img_handle[_ictr]);
			img_handle[_ictr] = 0;
		}
	}

//--------------------------------------------------------------------------------------
//
//	描画処理
//
//--------------------------------------------------------------------------------------
	private void disp( Play.PlayData pd, int order, boolean focus, int obj_tap, boolean first_flg )
	{
		int				_dx, _dy;
		// Priority drops by 10000 per window order; for example, order 2 gives 280000. The parts
		// use fixed offsets from it (panel -1, buttons and icons -10, badges -20), so their
		// relative layering is the same at any order.
		int		prio = 300000 - (order * 10000);

		// Objects are built only when first_flg is true; with false, both blocks are skipped and
		// nothing is created.
		if( first_flg )
		{
		//	黒バック
		//	-------------------------------------------------------------------------
			Obj.destroy(obj_scr);
			obj_scr = 0;
			obj_scr = Obj.entryFillRect(0, 0, 480, 320, -1, prio, 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_scr, true);
			Play.win_mgr.win_fnc.anmOpenWall(obj_scr);

		//	背景
		//	-------------------------------------------------------------------------
			Obj.destroy(obj_bg);
			obj_bg = 0;
			// Each image is loaded on first use and reused until kill clears the handle.
			if( img_handle[W_EVENT_RESULT_ACT_IMG_HANDLE_SYS_MENU_WIN] == 0 )
				img_handle[W_EVENT_RESULT_ACT_IMG_HANDLE_SYS_MENU_WIN] = Img.dynamicLoad("cg/sys/sys_menu_win.png");
			obj_bg = Obj.entryAlibImage(40, 40, 400, 265, Img.dynamicGet(img_handle[W_EVENT_RESULT_ACT_IMG_HANDLE_SYS_MENU_WIN]), 0, 0, -1, -1, 0, -1, prio - 1, 0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenWindow(obj_bg);

		//	閉じるボタン
		//	-------------------------------------------------------------------------
			Obj.destroy(obj_close);
			obj_close = 0;
			if( img_handle[W_EVENT_RESULT_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] == 0 )
				img_handle[W_EVENT_RESULT_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] = Img.dynamicLoad("cg/sys/sys_info_close_ico.png");
			obj_close = Obj.entryAlibImage(400, 45, 55, 55, Img.dynamicGet(img_handle[W_EVENT_RESULT_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO]), 0, 0, -1, -1, 0, -1, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_close, true);
			Play.win_mgr.win_fnc.anmOpenObject(obj_close);

		//	イベント結果
		//	-------------------------------------------------------------------------
			Obj.destroy(obj_title);
			obj_title = 0;
			if( img_handle[W_EVENT_RESULT_ACT_IMG_HANDLE_SYS_GACHA_CONGRA] == 0 )
				img_handle[W_EVENT_RESULT_ACT_IMG_HANDLE_SYS_GACHA_CONGRA] = Img.dynamicLoad("cg/sys/sys_gacha_congra.png");
			obj_title = Obj.entryAlibImage(95, 35, 290, 50, Img.dynamicGet(img_handle[W_EVENT_RESULT_ACT_IMG_HANDLE_SYS_GACHA_CONGRA]), 0, 0, -1, -1, 0, -1, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenWindow(obj_title);

		//	再挑戦ボタン
		//	-------------------------------------------------------------------------
			Obj.destroy(obj_next);
			obj_next = 0;
			if( img_handle[W_EVENT_RESULT_ACT_IMG_HANDLE_SYS_EVENT_RETRY_BTN] == 0 )
				img_handle[W_EVENT_RESULT_ACT_IMG_HANDLE_SYS_EVENT_RETRY_BTN] = Img.dynamicLoad("cg/sys/sys_event_retry_btn.png");
			obj_next = Obj.entryAlibImage(177, 265, 125, 55, Img.dynamicGet(img_handle[W_EVENT_RESULT_ACT_IMG_HANDLE_SYS_EVENT_RETRY_BTN]), 0, 0, -1, -1, 0, -1, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_next, true);
			Play.win_mgr.win_fnc.anmOpenTarget(obj_next);
		}

	//	アイテム
	//	-------------------------------------------------------------------------
		if( first_flg )
		{
			// Slots form rows of 5, 6 and 5 icons, 58 px apart, with 60 px between rows. Rows 1
			// and 3 span x 95 to 385 and row 2 spans 66 to 414, so all three are centred on x 240.
			// For example, slot 4 is at x 327 and slot 5 at x 66, y 145.
			_dx = 95;
			_dy = 85;
			for( int _ictr = 0; _ictr < 16; _ictr++ )
			{
				Obj.destroy(obj_item[_ictr]);
				obj_item[_ictr] = 0;
				Obj.destroy(obj_item_flag[_ictr]);
				obj_item_flag[_ictr] = 0;

				if( _ictr == 5 )
				{
					_dx = 66;
					_dy += 60;
				}
				else if( _ictr == 11 )
				{
					_dx = 95;
					_dy += 60;
				}

				// Slots at or past sel_count stay empty, but _dx still advances, so each slot
				// keeps a fixed position.
				if( _ictr < sel_count )
				{
					// what 2 selects the second mark image. what 3 and 4 select a fish or object
					// icon whose file name has idx as three digits (idx 7 becomes 007). Any other
					// value keeps the first mark image.
					String buf_txt = String.format("cg/sys/sys_event_mark2_ico.png");
					int handle_idx = W_EVENT_RESULT_ACT_IMG_HANDLE_SYS_EVENT_MARK2_ICO;
					if( sel_item[_ictr].what == 2 )
					{
						buf_txt = String.format("cg/sys/sys_event_mark3_ico.png");
						handle_idx = W_EVENT_RESULT_ACT_IMG_HANDLE_SYS_EVENT_MARK3_ICO;
					}
					else if( sel_item[_ictr].what == 3 )
					{
						buf_txt = String.format("cg/sys/sys_fish%03d_ico.png", sel_item[_ictr].idx);
						handle_idx = W_EVENT_RESULT_ACT_IMG_HANDLE_SYS_FOxxx_ICO_xx + _ictr;
					}
					else if( sel_item[_ictr].what == 4 )
					{
						buf_txt = String.format("cg/sys/sys_object%03d_ico.png", sel_item[_ictr].idx);
						handle_idx = W_EVENT_RESULT_ACT_IMG_HANDLE_SYS_FOxxx_ICO_xx + _ictr;
					}

					if( img_handle[handle_idx] == 0 )
						img_handle[handle_idx] = Img.dynamicLoad(buf_txt);
					obj_item[_ictr] = Obj.entryAlibImage(_dx + 0, _dy + 0, 58, 58, Img.dynamicGet(img_handle[handle_idx]), 0, 0, -1, -1, 0, -1, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
					Obj.setCollision(obj_item[_ictr], true);
					Play.win_mgr.win_fnc.anmOpenObject(obj_item[_ictr]);
					// flag 1 adds the new badge on the icon's top-left corner. Unlike the icon,
					// the badge gets no collision.
					if( sel_item[_ictr].flag == 1 )
					{
						if( img_handle[W_EVENT_RESULT_ACT_IMG_HANDLE_SYS_WAREHOUSE_NEW_ICO] == 0 )
							img_handle[W_EVENT_RESULT_ACT_IMG_HANDLE_SYS_WAREHOUSE_NEW_ICO] = Img.dynamicLoad("cg/sys/sys_warehouse_new_ico.png");
						obj_item_flag[_ictr] = Obj.entryAlibImage(_dx + 0, _dy + 0, 30, 19, Img.dynamicGet(img_handle[W_EVENT_RESULT_ACT_IMG_HANDLE_SYS_WAREHOUSE_NEW_ICO]), 0, 0, -1, -1, 0, -1, prio - 20, 0, Play.PLAY_OBJLEV_WINDOW);
						Play.win_mgr.win_fnc.anmOpenObject(obj_item_flag[_ictr]);
					}
				}
				_dx += 58;
			}
			// The result sound plays once per full build, after all icons exist.
			Play.win_mgr.win_fnc.sePlayDispEventResults();
		}
	}

//--------------------------------------------------------------------------------------
//
//	実行処理
//
//--------------------------------------------------------------------------------------
	@Override
	public void exec( Play.PlayData pd, int order, boolean focus, int obj_tap )
	{
		// The inherited exec runs every frame, even when order is 0 and the rest of this method is
		// skipped.
		super.exec(pd, order, focus, obj_tap);

		if( order == 0 )
			return;

		// A status set directly rather than through setStatus is caught here, and mode restarts
		// for the new phase.
		if( status_old != status )
		{
			status_old = status;
			mode = 0;
		}

		// Statuses without a case here, such as 2 and 4, do nothing in this method.
		switch( status )
		{
		//	==============================================================================================
		//	シーンオープン ＆ 表示
		//	==============================================================================================
		case 1:
			// The build waits for anmIsFinished(0). bgOpen, the full build and mode 1 then happen
			// in one frame, and later frames only wait for the panel's open animation before
			// moving to status 2.
			if( mode == 0 )
			{
				if( Play.win_mgr.win_fnc.anmIsFinished(0) == false )
				{
					break;
				}
				Play.win_mgr.win_fnc.bgOpen(WinMgr.WINMGR_WIN_EVENT_RESULT);

				disp(pd, order, focus, obj_tap, true);
				mode++;
			}
			if( Play.win_mgr.win_fnc.anmIsFinished(obj_bg) == false )
			{
				break;
			}
			setStatus(2);
			break;

		//	==============================================================================================
		//	再挑戦
		//	==============================================================================================
		case 3:
			// Plays the decision animation on objfx_req if one is set, waits for it to finish,
			// then moves to status 4.
			if( mode == 0 )
			{
				if( objfx_req > 0 )
					Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
				mode++;
			}
			if( Play.win_mgr.win_fnc.anmIsFinished(objfx_req) == false )
			{
				break;
			}

			disp(pd, order, focus, obj_tap, false);
			setStatus(4);
			break;

		//	==============================================================================================
		//	シーンクローズ
		//	==============================================================================================
		case 5:
			// Mode 0 starts the decision animation and falls into case 1 in the same frame. Case 1
			// waits for that animation, then starts every close animation, including those of
			// empty slots. Case 2 waits for the panel before tearing down.
			if( mode == 0 )
			{
				if( objfx_req > 0 )
					Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
				mode++;
			}
			switch( mode )
			{
			//	==========================================================================================
			//	アニメーション面制御
			//	==========================================================================================
			case 1:
				if( Play.win_mgr.win_fnc.anmIsFinished(objfx_req) == false )
					break;
				Play.win_mgr.win_fnc.anmCloseWall(obj_scr);
				Play.win_mgr.win_fnc.anmCloseWindow(obj_bg);
				Play.win_mgr.win_fnc.anmCloseObject(obj_title);
				Play.win_mgr.win_fnc.anmCloseObject(obj_close);
				Play.win_mgr.win_fnc.anmCloseObject(obj_next);
				for( int _ictr = 0; _ictr < 16; _ictr++ )
				{
					Play.win_mgr.win_fnc.anmCloseObject(obj_item[_ictr]);
					Play.win_mgr.win_fnc.anmCloseObject(obj_item_flag[_ictr]);
				}
				mode++;
				break;

			//	==========================================================================================
			//	アニメーション終了チェック
			//	==========================================================================================
			case 2:
				if( Play.win_mgr.win_fnc.anmIsFinished(obj_bg) == false )
					break;
				// Objects are destroyed only after the backdrop close animation ends. Status 6
				// then marks the window as gone, and bgClose(WinMgr.WINMGR_WIN_EVENT_RESULT) matches bgOpen(WinMgr.WINMGR_WIN_EVENT_RESULT) from opening.
				kill();
				setStatus(6);
				Play.win_mgr.win_fnc.bgClose(WinMgr.WINMGR_WIN_EVENT_RESULT);
				break;
			}
			break;
		}
	}
}
