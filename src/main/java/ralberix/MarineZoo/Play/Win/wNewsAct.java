/*
 * Runs the news list window as a per-frame state machine that the inherited status value drives.
 * exec opens the window (status 1), scrolls the list one row at a time toward the inherited target
 * sel_scroll (status 3), and plays the close effects (status 5). After closing it frees everything
 * and sets status 6. disp builds the frame and up to four visible rows. Images load lazily into
 * img_handle and stay cached until kill releases them.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Play;

//ニュース[定型]
public class wNewsAct extends wNews implements Game_h {
	/**
	 * Slots 6 to 10 hold the per-type news icons: type 1 uses slot 6 and type 5 uses slot 10,
	 * matching the type-minus-one offset used in disp.
	 */
	private static final int W_NEWS_ACT_IMG_HANDLE_MAX=15;	// イメージハンドルの最大数

	private static final int W_NEWS_ACT_IMG_HANDLE_SYS_MENU_WIN=0;
	private static final int W_NEWS_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO=1;
	private static final int W_NEWS_ACT_IMG_HANDLE_SYS_BACK_BTN=2;
	private static final int W_NEWS_ACT_IMG_HANDLE_SYS_ICONBG_WIN=3;
	private static final int W_NEWS_ACT_IMG_HANDLE_SYS_ETC_NEWS_ICO=4;
	private static final int W_NEWS_ACT_IMG_HANDLE_SYS_NEWS_PLT=5;
	private static final int W_NEWS_ACT_IMG_HANDLE_SYS_NEWS_1_ICO=6;
	private static final int W_NEWS_ACT_IMG_HANDLE_SYS_NEWSLINK_ON_BTN=11;
	private static final int W_NEWS_ACT_IMG_HANDLE_SYS_NEWSLINK_OFF_BTN=12;
	private static final int W_NEWS_ACT_IMG_HANDLE_SYS_PAGE_BG2=13;
	private static final int W_NEWS_ACT_IMG_HANDLE_SYS_PAGE_BAR2=14;

	private static final int W_NEWS_ACT_DISP_ITEM_MAX=4;	// 項目数
	private static final int W_NEWS_ACT_ITEM_AY=70;	// 項目間隔Y

	private static final int W_NEWS_ACT_BAR_DX=442;
	private static final int W_NEWS_ACT_BAR_DY=87;
	private static final int W_NEWS_ACT_BAR_SW=5;
	private static final int W_NEWS_ACT_BAR_SH=220;

	/**
	 * sel_scroll_now is the top row currently drawn, and sel_scroll_keep is the top row before the
	 * latest one-row step; disp animates only when the two differ.
	 */
	private int sel_scroll_keep, sel_scroll_now;	// スクロール位置
	private int img_handle[]=new int[W_NEWS_ACT_IMG_HANDLE_MAX];	// イメージハンドル

	/**
	 * Copy of status from the previous exec, so a status change made from outside resets mode to 0
	 * and restarts that state's steps.
	 */
	private int status_old=0;
	private int mode=0;
	public void exit(){ kill(); }

	//
	// コンストラクタ
	//
	public wNewsAct(){
		for(int _ictr=0; _ictr < img_handle.length;_ictr++){
			img_handle[_ictr]=0;
		}
		status_old=0;
	}


	/**
	 * Updates status_old together with status so the next exec does not treat this change as an
	 * external one and reset mode again.
	 */
	private void setStatus(int _stat){
		status=_stat;
		status_old=_stat;
		mode=0;
	}

	//
	// 消去
	//
	private void kill(){
		Obj.destroy(obj_scr); obj_scr=0;
		Obj.destroy(obj_bg); obj_bg=0;
		Obj.destroy(obj_icon_bg); obj_icon_bg=0;
		Obj.destroy(obj_icon); obj_icon=0;
		Obj.destroy(obj_close); obj_close=0;
		Obj.destroy(obj_close_r); obj_close_r=0;
		Obj.destroy(obj_scroll); obj_scroll=0;
		Obj.destroy(obj_scroll_bg); obj_scroll_bg=0;
		for(int _ictr=0; _ictr < W_NEWS_ACT_DISP_ITEM_MAX;_ictr++){
			Obj.destroy(obj_item[_ictr]); obj_item[_ictr]=0;
			Obj.destroy(obj_item_icon[_ictr]); obj_item_icon[_ictr]=0;
			Obj.destroy(obj_item_text[_ictr]); obj_item_text[_ictr]=0;
			Obj.destroy(obj_item_link[_ictr]); obj_item_link[_ictr]=0;
		}

		for(int _ictr=0; _ictr < img_handle.length;_ictr++){
			Img.dynamicDestroy(img_handle[_ictr]);
			img_handle[_ictr]=0;
		}
	}

	//
	// 表示
	//
	private void disp(Play.PlayData pd, int order, boolean focus, int obj_tap,boolean first_flg){
		// Every object in the window is drawn at an offset from this base. For example, order 1
		// gives 290000, so the wall uses 290000, the frame 289999 and the close button 289900.
		int prio=300000-(order*10000);
		// The frame, buttons, icon and scrollbar are built only on the first draw; later calls
		// redraw only the bar position and the rows.
		if(first_flg){
			Obj.destroy(obj_scr); obj_scr=0;
			obj_scr=Obj.entryFillRect(0,0,480,320,-1,prio,0,Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_scr,true);
			Play.win_mgr.win_fnc.anmOpenWall(obj_scr);

			// メニューウィンドウ
			Obj.destroy(obj_bg); obj_bg=0;
			if(img_handle[W_NEWS_ACT_IMG_HANDLE_SYS_MENU_WIN]==0){ img_handle[W_NEWS_ACT_IMG_HANDLE_SYS_MENU_WIN]=Img.dynamicLoad("cg/sys/sys_menu_win.png"); }
			obj_bg=Obj.entryAlibImage(25,9,440,311,Img.dynamicGet(img_handle[W_NEWS_ACT_IMG_HANDLE_SYS_MENU_WIN]),0,0,-1,-1,0,-1,prio-1,0,Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenWindow(obj_bg);

			// 閉じるボタン
			Obj.destroy(obj_close); obj_close=0;
			if(img_handle[W_NEWS_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO]==0){ img_handle[W_NEWS_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO]=Img.dynamicLoad("cg/sys/sys_info_close_ico.png"); }
			obj_close=Obj.entryAlibImage(425,30,55,55,Img.dynamicGet(img_handle[W_NEWS_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO]),0,0,-1,-1,0,-1,prio-100,0,Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_close,true);
			Play.win_mgr.win_fnc.anmOpenObject(obj_close);

			// 戻る
			Obj.destroy(obj_close_r); obj_close_r=0;
			if(img_handle[W_NEWS_ACT_IMG_HANDLE_SYS_BACK_BTN]==0){ img_handle[W_NEWS_ACT_IMG_HANDLE_SYS_BACK_BTN]=Img.dynamicLoad("cg/sys/sys_back_btn.png"); }
			obj_close_r=Obj.entryAlibImage(10,30,55,55,Img.dynamicGet(img_handle[W_NEWS_ACT_IMG_HANDLE_SYS_BACK_BTN]),0,0,-1,-1,0,-1,prio-100,0,Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_close_r,true);
			Play.win_mgr.win_fnc.anmOpenObject(obj_close_r);

			// アイコン背景
			Obj.destroy(obj_icon_bg); obj_icon_bg=0;
			if(img_handle[W_NEWS_ACT_IMG_HANDLE_SYS_ICONBG_WIN]==0){ img_handle[W_NEWS_ACT_IMG_HANDLE_SYS_ICONBG_WIN]=Img.dynamicLoad("cg/sys/sys_iconbg_win.png"); }
			obj_icon_bg=Obj.entryAlibImage(0,40+95,72,72,Img.dynamicGet(img_handle[W_NEWS_ACT_IMG_HANDLE_SYS_ICONBG_WIN]),0,0,-1,-1,0,-1,prio-80,0,Play.PLAY_OBJLEV_WINDOW);

			// アイコン
			Obj.destroy(obj_icon); obj_icon=0;
			if(img_handle[W_NEWS_ACT_IMG_HANDLE_SYS_ETC_NEWS_ICO]==0){ img_handle[W_NEWS_ACT_IMG_HANDLE_SYS_ETC_NEWS_ICO]=Img.dynamicLoad("cg/sys/sys_etc_news_ico.png"); }
			obj_icon=Obj.entryAlibImage(4,40+99,64,64,Img.dynamicGet(img_handle[W_NEWS_ACT_IMG_HANDLE_SYS_ETC_NEWS_ICO]),0,0,-1,-1,0,-1,prio-90,0,Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenIcon(obj_icon,obj_icon_bg);

			// ページ背景
			Obj.destroy(obj_scroll_bg); obj_scroll_bg=0;
			if(img_handle[W_NEWS_ACT_IMG_HANDLE_SYS_PAGE_BG2]==0){ img_handle[W_NEWS_ACT_IMG_HANDLE_SYS_PAGE_BG2]=Img.dynamicLoad("cg/sys/sys_page_bg2.png");}
			obj_scroll_bg=Obj.entryAlibImage(440,85,10,225,Img.dynamicGet(img_handle[W_NEWS_ACT_IMG_HANDLE_SYS_PAGE_BG2]),0,0,-1,-1,0,-1,prio-80,0,Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenObject(obj_scroll_bg);

			// スクロールバー
			Obj.destroy(obj_scroll); obj_scroll=0;
			if(img_handle[W_NEWS_ACT_IMG_HANDLE_SYS_PAGE_BAR2]==0){ img_handle[W_NEWS_ACT_IMG_HANDLE_SYS_PAGE_BAR2]=Img.dynamicLoad("cg/sys/sys_page_bar2.png"); }
			obj_scroll=Obj.entryAlibImage(W_NEWS_ACT_BAR_DX,W_NEWS_ACT_BAR_DY,W_NEWS_ACT_BAR_SW,W_NEWS_ACT_BAR_SH,Img.dynamicGet(img_handle[W_NEWS_ACT_IMG_HANDLE_SYS_PAGE_BAR2]),0,0,-1,-1,0,-1,prio-90,0,Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenObject(obj_scroll);
		}

		if(sel_count > 0){
			// スクロールに応じた位置に動かす
			if(Obj.isExist(obj_scroll)){
				// Bar length is the track length times the visible share of rows, and its top is
				// offset by the scrolled share. For example, 10 items scrolled to 3 give length
				// 220*4/10=88 and top 220*3/10+87=153.
				int _dh=(W_NEWS_ACT_BAR_SH*W_NEWS_ACT_DISP_ITEM_MAX)/sel_count;
				int _dy=(W_NEWS_ACT_BAR_SH*sel_scroll_now)/sel_count + W_NEWS_ACT_BAR_DY;
				// This clamps the bar to the track's bottom at 307. With 2 items the length is
				// 440, so it is cut to 307-87=220, and any list of four or fewer rows fills the
				// whole track.
				if((_dy+_dh) > (W_NEWS_ACT_BAR_DY+W_NEWS_ACT_BAR_SH)){
					_dh=(W_NEWS_ACT_BAR_DY+W_NEWS_ACT_BAR_SH) - _dy;
					// A non-positive length only happens when the top lands at or below the track
					// end, so the bar falls back to the full track.
					if(_dh <= 0){
						_dh=W_NEWS_ACT_BAR_SH;
						_dy=W_NEWS_ACT_BAR_DY;
					}
				}

				if(!first_flg && sel_scroll_now != sel_scroll_keep){
					// The last argument is the rows still left to the target plus one, the same
					// speed value used for the row animations.
					Play.win_mgr.win_fnc.anmScrollBar(obj_scroll,W_NEWS_ACT_BAR_DX,_dy,W_NEWS_ACT_BAR_SW,_dh,Math.abs(sel_scroll_now-sel_scroll_keep),Math.abs(sel_scroll-sel_scroll_now)+1);
				} else {
					// 位置とサイズを直接設定
					Obj.setDxy(obj_scroll,W_NEWS_ACT_BAR_DX,_dy);
					Obj.setDwh(obj_scroll,W_NEWS_ACT_BAR_SW,_dh);
				}
			}
		}

		// 項目描画
		for(int _ictr=0; _ictr < W_NEWS_ACT_DISP_ITEM_MAX;_ictr++){
			// 旧項目のスクロールアウト
			if(!first_flg && sel_scroll_now != sel_scroll_keep){
				int _idx_bef=_ictr;
				// Destination row after a shift of now minus keep. For example, a step down by one
				// moves row 0 to -1 and row 3 to 2.
				int _idx_aft=_ictr-(sel_scroll_now-sel_scroll_keep);
				int _spd=Math.abs(sel_scroll-sel_scroll_now)+1;
				Play.win_mgr.win_fnc.anmVScrollOut(obj_item[_ictr],W_NEWS_ACT_ITEM_AY,W_NEWS_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
				Play.win_mgr.win_fnc.anmVScrollOut(obj_item_icon[_ictr],W_NEWS_ACT_ITEM_AY,W_NEWS_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
				Play.win_mgr.win_fnc.anmVScrollOut(obj_item_text[_ictr],W_NEWS_ACT_ITEM_AY,W_NEWS_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
				Play.win_mgr.win_fnc.anmVScrollOut(obj_item_link[_ictr],W_NEWS_ACT_ITEM_AY,W_NEWS_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
			} else {
				Obj.destroy(obj_item[_ictr]); obj_item[_ictr]=0;
				Obj.destroy(obj_item_icon[_ictr]); obj_item_icon[_ictr]=0;
				Obj.destroy(obj_item_text[_ictr]); obj_item_text[_ictr]=0;
				Obj.destroy(obj_item_link[_ictr]); obj_item_link[_ictr]=0;
			}

			int _item_no=sel_scroll_now+_ictr;
			// Rows past the end of the list stay empty. For example, 6 items scrolled to 3 draw
			// items 3 to 5 in rows 0 to 2 and leave row 3 blank.
			if(_item_no < 0 || _item_no >= sel_count){ continue; }
			
			// Rows sit 70 pixels apart starting at y 40, so they land at 40, 110, 180 and 250.
			int _dy=(_ictr*W_NEWS_ACT_ITEM_AY);
			_dy+=40;

			// 項目背景
			if(img_handle[W_NEWS_ACT_IMG_HANDLE_SYS_NEWS_PLT]==0){ img_handle[W_NEWS_ACT_IMG_HANDLE_SYS_NEWS_PLT]=Img.dynamicLoad("cg/sys/sys_news_plt.png"); }
			obj_item[_ictr]=Obj.entryAlibImage(73,_dy+0,350,58,Img.dynamicGet(img_handle[W_NEWS_ACT_IMG_HANDLE_SYS_NEWS_PLT]),0,0,-1,-1,0,-1,prio-5,0,Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_item[_ictr],true);
			// 開くアニメーション
			if(first_flg) {
				Play.win_mgr.win_fnc.anmOpenObject(obj_item[_ictr]);
			}

			// アイコン
			String buf_txt=String.format("cg/sys/sys_news_%d_ico.png",sel_item[_item_no].t.type);
			// The icon file and its cache slot both come from the item's type, so each type's
			// image loads once and is shared by every row of that type.
			if(img_handle[W_NEWS_ACT_IMG_HANDLE_SYS_NEWS_1_ICO+sel_item[_item_no].t.type-1]==0){ img_handle[W_NEWS_ACT_IMG_HANDLE_SYS_NEWS_1_ICO+sel_item[_item_no].t.type-1]=Img.dynamicLoad(buf_txt); }
			obj_item_icon[_ictr]=Obj.entryAlibImage(73,_dy+0,58,58,Img.dynamicGet(img_handle[W_NEWS_ACT_IMG_HANDLE_SYS_NEWS_1_ICO+sel_item[_item_no].t.type-1]),0,0,-1,-1,0,-1,prio-5,0,Play.PLAY_OBJLEV_WINDOW);
			// 開くアニメーション
			if(first_flg) {
				Play.win_mgr.win_fnc.anmOpenObject(obj_item_icon[_ictr]);
			}

			// リンクボタン
			if(sel_item[_item_no].t.link_type > 0) {
				if(img_handle[W_NEWS_ACT_IMG_HANDLE_SYS_NEWSLINK_ON_BTN]==0){ img_handle[W_NEWS_ACT_IMG_HANDLE_SYS_NEWSLINK_ON_BTN]=Img.dynamicLoad("cg/sys/sys_newslink_on_btn.png"); }
				obj_item_link[_ictr]=Obj.entryAlibImage(379,_dy+7,44,44,Img.dynamicGet(img_handle[W_NEWS_ACT_IMG_HANDLE_SYS_NEWSLINK_ON_BTN]),0,0,-1,-1,0,-1,prio-5,0,Play.PLAY_OBJLEV_WINDOW);
				Obj.setCollision(obj_item_link[_ictr],true);
			} else {
				if(img_handle[W_NEWS_ACT_IMG_HANDLE_SYS_NEWSLINK_OFF_BTN]==0){ img_handle[W_NEWS_ACT_IMG_HANDLE_SYS_NEWSLINK_OFF_BTN]=Img.dynamicLoad("cg/sys/sys_newslink_off_btn.png"); }
				obj_item_link[_ictr]=Obj.entryAlibImage(379,_dy+7,44,44,Img.dynamicGet(img_handle[W_NEWS_ACT_IMG_HANDLE_SYS_NEWSLINK_OFF_BTN]),0,0,-1,-1,0,-1,prio-5,0,Play.PLAY_OBJLEV_WINDOW);
			}
			// 開くアニメーション
			if(first_flg) {
				Play.win_mgr.win_fnc.anmOpenObject(obj_item_link[_ictr]);
			}

			// タイトル
			String buf_txt1=String.format("%s",sel_item[_item_no].t.title);
			obj_item_text[_ictr]=Obj.entryString(135,_dy+17,-1,buf_txt1,12,prio-20,0,Play.PLAY_OBJLEV_WINDOW);
			// 開くアニメーション
			if(first_flg) {
				Play.win_mgr.win_fnc.anmOpenObject(obj_item_text[_ictr]);
			}

			// 新項目のスクロールイン
			if(!first_flg && sel_scroll_now != sel_scroll_keep){
				// New rows start one step away on the opposite side and slide into their own row.
				int _idx_bef=_ictr+(sel_scroll_now-sel_scroll_keep);
				int _idx_aft=_ictr;
				int _spd=Math.abs(sel_scroll-sel_scroll_now)+1;
				Play.win_mgr.win_fnc.anmVScrollIn(obj_item[_ictr],W_NEWS_ACT_ITEM_AY,W_NEWS_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
				Play.win_mgr.win_fnc.anmVScrollIn(obj_item_icon[_ictr],W_NEWS_ACT_ITEM_AY,W_NEWS_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
				Play.win_mgr.win_fnc.anmVScrollIn(obj_item_text[_ictr],W_NEWS_ACT_ITEM_AY,W_NEWS_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
				Play.win_mgr.win_fnc.anmVScrollIn(obj_item_link[_ictr],W_NEWS_ACT_ITEM_AY,W_NEWS_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
			}

		}
	}

	//
	// 稼働
	//
	@Override
	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap){
		// 基底クラスの処理
		super.exec(pd,order,focus,obj_tap);
		// An order of 0 skips all window handling after the base step.
		if(order==0){return;}	// 表示順0なら何もしない

		// ステータスの変更
		if(status_old != status) {
			status_old=status;
			mode=0;
		}

		switch(status){
		// オープン
		case 1:
			if(mode == 0){
				// Mode 0 is retried each frame until the given animation check passes; then the
				// background opens and the first full draw is made once.
				if(!Play.win_mgr.win_fnc.anmIsFinished(0)){ break; }
				Play.win_mgr.win_fnc.bgOpen(WinMgr.WINMGR_WIN_NEWS);
				// Starting all three positions equal makes the first draw place the bar and rows
				// directly, with no scroll animation.
				sel_scroll_keep=sel_scroll_now=sel_scroll;
				disp(pd,order,focus,obj_tap,true);
				mode++;
			}
			// The window counts as open only once the frame's open animation ends.
			if(Play.win_mgr.win_fnc.anmIsFinished(obj_bg)) {
				setStatus(2);
			}
			break;
		// スクロール変更
		case 3:
			{
				if(mode == 0){
					// 対象物が取得されている場合
					if(objfx_req > 0){ Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req); }
					mode++;
				}
				boolean _cont_flg=false;
				// When a one-row step finishes short of the target, case 2 drops back to case 1 in
				// the same pass, so the next step starts without waiting a frame. A jump from 2 to
				// 5 runs three animated steps.
				do {
					_cont_flg=false;
					switch(mode){
					case 1:
						// エフェクト効果処理後の対応
						if(Play.win_mgr.win_fnc.anmIsFinished(objfx_req)){
							if(sel_scroll != sel_scroll_now){
								// 1段ずつスクロール
								if(sel_scroll > sel_scroll_now){
									sel_scroll_now++;
								} else {
									sel_scroll_now--;
								}
							}
							disp(pd,order,focus,obj_tap,false);
							// Keep is updated only after disp, so disp still sees the old top row
							// and can animate the shift.
							sel_scroll_keep=sel_scroll_now;
							mode++;
						}
						break;
					case 2:
						// エフェクト後の対応
						if(Play.win_mgr.win_fnc.anmIsFinished(obj_item[0])){
							// スクロール完了？
							if(sel_scroll == sel_scroll_keep){
								setStatus(4);
							} else {
								// 繰り返し
								mode--;
								_cont_flg=true;
							}
						}
						break;
					default:
						break;
					}
				} while(_cont_flg);
			}
			break;
		// クローズへ要求
		case 5:
			if(mode == 0){
				// 対象物が取得されている場合
				if(objfx_req > 0){
					// The close and back buttons play the close effect; any other tapped object
					// plays the decision effect.
					if(objfx_req == obj_close || objfx_req == obj_close_r){
						Play.win_mgr.win_fnc.anmCloseTarget(objfx_req);
					} else {
						Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
					}
				}
				mode++;
			}
			switch(mode){
			case 1:
				// エフェクト完了？
				if(Play.win_mgr.win_fnc.anmIsFinished(objfx_req)){
					// All close animations start together once the tap effect ends, and the next
					// mode waits on the icon's animation alone.
					Play.win_mgr.win_fnc.anmCloseWall(obj_scr);
					Play.win_mgr.win_fnc.anmCloseWindow(obj_bg);
					Play.win_mgr.win_fnc.anmCloseIcon(obj_icon,obj_icon_bg);
					Play.win_mgr.win_fnc.anmCloseObject(obj_close);
					Play.win_mgr.win_fnc.anmCloseObject(obj_close_r);
					Play.win_mgr.win_fnc.anmCloseObject(obj_scroll);
					Play.win_mgr.win_fnc.anmCloseObject(obj_scroll_bg);
					for(int _ictr=0; _ictr < W_NEWS_ACT_DISP_ITEM_MAX;_ictr++){
						Play.win_mgr.win_fnc.anmCloseObject(obj_item[_ictr]);
						Play.win_mgr.win_fnc.anmCloseObject(obj_item_icon[_ictr]);
						Play.win_mgr.win_fnc.anmCloseObject(obj_item_text[_ictr]);
						Play.win_mgr.win_fnc.anmCloseObject(obj_item_link[_ictr]);
					}
					mode++;
				}
				break;
			case 2:
				// エフェクト完了？
				if(Play.win_mgr.win_fnc.anmIsFinished(obj_icon)){
					// Objects and images are released before status 6 is set and the background is
					// closed.
					kill();
					setStatus(6);
					Play.win_mgr.win_fnc.bgClose(WinMgr.WINMGR_WIN_NEWS);
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
}
