/*
 * Holds the credit window's state and turns taps into status changes each frame, using the same
 * status codes that wOtherAudioAct.exec handles. A pending sel_modify opens the window (status 1)
 * or requests a redraw (status 3), the close and back buttons request closing (status 5), and a
 * tap on the full-screen object flips the page. Status 6 closes the window and optionally opens
 * another. The obj_ fields hold handles that this class only compares against the tapped ID.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Play.Play;

/**
 *  クレジット
 */

public class wOtherCredit {
	public boolean sel_modify  = false;
	int            sel_page    = 0;
	public int     status      = 0;
	public int     objfx_req   = 0;
	public int     win_open    = 0;
	
	public int obj_bg             = 0;
	public int obj_scr            = 0;
	public int obj_icon           = 0;
	public int obj_icon_bg        = 0;
	public int obj_close          = 0;
	public int obj_close_r        = 0;
	public int obj_title        = 0;
	public int obj_list        = 0;
	
	
	/** コンストラクタ */
	public wOtherCredit() {
		init();
	}


	/**
	 * 初期化
	 */
	public void init() {
		sel_modify = false;
		sel_page   = 0;

		status     = 0;
		objfx_req  = 0;
		win_open   = 0;
		
		obj_bg			  = 0;
		obj_scr           = 0;
		obj_icon          = 0;
		obj_icon_bg       = 0;
		obj_close         = 0;
		obj_close_r       = 0;
		obj_title         = 0;
		obj_list          = 0;
	}
	
	/**
	 * 実行処理
	 * 
	 * @param pd		Playタスクの内部情報を参照するための変数
	 * @param order		実行順
	 * @param focus		フォーカスフラグ
	 * @param obj_tap	タッチされたオブジェクトのID
	 */
	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap) {
		if(Play.win_mgr.win_fnc.isReqStatus(status)) obj_tap = 0;		// 汎用待機の場合はタッチ無効

		if (order > 0) {
			pd.field_hold = true;		// フィールド切替無効

			if(sel_modify) {
				if(sel_page == 0) sel_page = 1;
				sel_modify=false;

				if(status==0) { status=1; objfx_req=0; }
				else         { status=3; }
			} else {
				if(obj_close != 0) {
					if(obj_tap==obj_close) {
						status=5;
						objfx_req=obj_close;
					}
				}
				if(obj_close_r != 0) {
					if(obj_tap==obj_close_r) {
						status=5;
						objfx_req=obj_close_r;
						win_open=WinMgr.WINMGR_WIN_OTHER_MENU;		// 一つ前のウィンドウを開く
						Play.win_mgr.other_menu.sel_modify=true;
					}
				}
				if(obj_scr != 0) {
					if(obj_tap==obj_scr) {
						// Pages cycle 1, 2, 1: from 2 the increment gives 3, which wraps to 1.
						// Setting sel_modify makes the next frame move to status 3.
						if(++sel_page>2) sel_page=1;
						objfx_req=obj_list;
						sel_modify=true;
					}
				}
				if(status == 6) {
					Play.win_mgr.close(WinMgr.WINMGR_WIN_OTHER_CREDIT);
					status=0;
					objfx_req=0;
					if(win_open > 0) {
						Play.win_mgr.open(win_open);
						win_open=0;
					}
				}
			}
		}
	}
}
