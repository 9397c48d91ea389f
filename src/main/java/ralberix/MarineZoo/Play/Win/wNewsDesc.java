/*
 * Holds the state of the news detail window and turns requests into status codes. Setting
 * sel_modify opens the window from status 0 or requests a change otherwise, and tapping close asks
 * for close status 5. Reaching status 6 closes this window and opens the window stored in
 * win_open.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Play.Play;

//ニュース詳細
public class wNewsDesc {

	public boolean sel_modify;	//変更要求
	public int sel_from;
	public int sel_news;	
	public int status=0;	//ウィンドウの状態
	public int objfx_req;	//エフェクト対象

	public int win_open;	//閉じた後に開くウィンドウ

	public int obj_bg;	//背景
	public int obj_scr;	//全画面の壁
	public int obj_icon_bg, obj_icon;	//アイコン背景、アイコン
	public int obj_text;	//表記
	public int obj_close;	//閉じる

	//
	//コンストラクタ
	//
	public wNewsDesc(){ init(); }

	//
	//初期化
	//
	public void init(){
		sel_modify=false;
		sel_from=0;
		sel_news=0;
		status=0;
		objfx_req=0;
		win_open=0;
		obj_bg=0;
		obj_scr=0;
		obj_icon_bg=obj_icon=0;
		obj_text=0;
		obj_close=0;
	}

	//
	//ループ
	//
	public void exec(Play.PlayData pd,int order,boolean focus,int obj_tap){
		// エフェクト対応中の場合は操作しない
		if(Play.win_mgr.win_fnc.isReqStatus(status)){ obj_tap=0; }

		// 表示中
		if(order > 0){
			pd.field_hold=true;
			// 変更要求あり
			if(sel_modify){
				sel_modify=false;
				if(status == 0){
					// オープン
					status=1;
					objfx_req=0;
				} else {
					// 変更
					status=3;
				}
			} else {
				// 閉じるボタンを押した場合
				if(obj_close != 0 && obj_tap == obj_close){
					status=5;
					objfx_req=obj_close;
					win_open=WinMgr.WINMGR_WIN_NEWS;
					// Marks the news list for a change so it is updated when it reopens after this
					// window closes.
					Play.win_mgr.news.sel_modify=true;
				}

				if(status == 6){
					Play.win_mgr.close(WinMgr.WINMGR_WIN_NEWS_DESC);
					status=0;
					objfx_req=0;
					sel_from=0;
					// Only a nonzero win_open reopens another window, and it is cleared so the
					// reopen happens once.
					if(win_open > 0){
						Play.win_mgr.open(win_open);
						win_open=0;
					}
				}
			}			
		}
	}
}
