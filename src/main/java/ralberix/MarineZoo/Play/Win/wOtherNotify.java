/*
 * Holds the state of a notification-settings window and, each tick, turns taps into status changes
 * and config flag toggles. Tapping a check object flips one flag read by getCfgFlag1 and sets
 * sel_modify. On the next call, that moves status to 1 if it was 0, or to 3 otherwise. The close
 * and back buttons set status 5. When status reaches 6 the window closes, and after a back tap the
 * other menu reopens with its sel_modify set.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Play.Play;

public class wOtherNotify {
	public int status;
	public boolean sel_modify;							// 選択更新
	public int objfx_req;								// 操作オブジェクト
	public int win_open;								// ウィンドウオープン履歴

	// オブジェクト
	public int obj_bg;
	public int obj_scr;
	public int obj_icon;
	public int obj_icon_bg;
	public int obj_close;
	public int obj_close_r;
	public int obj_title;
	public int obj_left, obj_right;
	public int obj_chk_build, obj_chk_plant, obj_chk_event, obj_chk_contest, obj_chk_labo;

	public wOtherNotify() {
		status = 0;
		init();
	}

	public void init() {
		// 変数
		sel_modify = false;
		status = 0;
		objfx_req = 0;
		win_open = 0;

		// オブジェクト
		obj_bg = 0;
		obj_scr = 0;
		obj_icon = 0;
		obj_icon_bg = 0;
		obj_close = 0;
		obj_close_r = 0;
		obj_title = 0;
		obj_left = obj_right = 0;
		obj_chk_build = obj_chk_plant = obj_chk_event = obj_chk_contest = obj_chk_labo = 0;
	}

	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap) {
		// Taps are dropped while isReqStatus reports true for the current status.
		if(Play.win_mgr.win_fnc.isReqStatus(status)) {obj_tap = 0;}

		if(order > 0) {
			pd.field_hold = true;
			if(sel_modify) {
				sel_modify = false;
				if(status == 0) {
					status = 1;
					objfx_req = 0;
				}
				else {
					status = 3;
				}
			}
			else {
				// ウィンドウアイコン以外の処理
				if(obj_close != 0 && obj_tap == obj_close) {
					status = 5;
					objfx_req = obj_close;
				}
				if(obj_close_r != 0 && obj_tap == obj_close_r) {
					status = 5;
					objfx_req = obj_close_r;
					// Remembered so that the status 6 step reopens the other menu.
					win_open = WinMgr.WINMGR_WIN_OTHER_MENU;
					Play.win_mgr.other_menu.sel_modify = true;
				}

				if(obj_chk_build != 0 && obj_tap == obj_chk_build) {
					objfx_req = obj_chk_build;
					// Flag indices 1, 2 and 4 each flip their current value.
					Play.play_mgr.setCfgFlag1(1, !Play.play_mgr.getCfgFlag1(1));
					sel_modify = true;
				}
				if(obj_chk_plant != 0 && obj_tap == obj_chk_plant) {
					objfx_req = obj_chk_plant;
					Play.play_mgr.setCfgFlag1(2, !Play.play_mgr.getCfgFlag1(2));
					sel_modify = true;
				}
				if(obj_chk_event != 0 && obj_tap == obj_chk_event) {
					objfx_req = obj_chk_event;
					Play.play_mgr.setCfgFlag1(4, !Play.play_mgr.getCfgFlag1(4));
					sel_modify = true;
				}

				if(status == 6) {
					Play.win_mgr.close(WinMgr.WINMGR_WIN_OTHER_NOTIFY);		//wOtherNotify
					status = 0;
					objfx_req = 0;
					if(win_open > 0) {
						Play.win_mgr.open(win_open);
						win_open = 0;
					}
				}
			}
		}
	}
}
