/*
 * Drives the audio settings window through its open, select and close phases and builds its
 * on-screen objects. exec runs each frame and switches on the inherited status, using mode as a
 * sub-step so that each one-time action fires once. disp creates the background, buttons, two seek
 * bars and their knobs, and kill destroys them. Object handles are inherited fields, while image
 * handles live in img_handle and are loaded only while their slot is 0. Opening calls bgOpen and
 * then disp(true); a selection replays one button and moves the knobs through disp(false); closing
 * animates every part shut, waits on the icon, then frees it all and calls bgClose.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Play;

/**
 *  オーディオ ＞ 操作
 */

public class wOtherAudioAct extends wOtherAudio implements Game_h {
	/**
	 * Slots into img_handle, one per image file. The two seek bars share one slot, as do the two
	 * knobs, the two left buttons and the two right buttons.
	 */
	private static final int W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_MENU_WIN        =  0;
	private static final int W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO  =  1;
	private static final int W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_BACK_BTN        =  2;
	private static final int W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_ICONBG_WIN      =  3;
	private static final int W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_ETC_AUDIO_ICO   =  4;
	private static final int W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_AUDIO_TITLE     =  5;
	private static final int W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_AUDIO_LEFT      =  6;
	private static final int W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_SEEKLFET2       =  7;
	private static final int W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_SEEKRIGHT2      =  8;
	private static final int W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_SEEKBAR_ICO     =  9;
	private static final int W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_SEEKCURSOR_ICO  = 10;
	/**
	 * Length of img_handle, so each slot index above must stay below it.
	 */
	private static final int W_OTHER_AUDIO_ACT_IMG_HANDLE_MAX                 = 11;
	
	/**
	 * Image handles by slot. A value of 0 means not loaded; disp tests for it before calling
	 * Img.dynamicLoad, and kill restores it after Img.dynamicDestroy.
	 */
	private int[]  img_handle = new int[W_OTHER_AUDIO_ACT_IMG_HANDLE_MAX];
	
	/**
	 * Last status this class saw. exec compares it with status so that a status set from outside
	 * restarts mode at 0.
	 */
	private int status_old = 0;
	/**
	 * Sub-step within the current status: 0 runs the one-time start work, and higher values wait
	 * on animations.
	 */
	private int mode       = 0;
	
	
	/** コンストラクタ */
	public wOtherAudioAct() {
		// Marks every image slot as unloaded so the first disp loads each image.
		for (int _ictr=0; _ictr<img_handle.length; _ictr++) {
			img_handle[_ictr] = 0;
		}
	}


	/**
	 * 解放処理
	 */
	public void exit() {
		kill();
	}


	/**
	 * ステータス設定
	 */
	private void setStatus(int _stat){
		// Updating status_old together with status keeps the change check in exec from resetting
		// mode a second time for a change made here.
		status     = _stat;
		status_old = _stat;
		mode       = 0;
	}
	
	
	/**
	 * 解放
	 */
	private void kill() {
		// Each handle is zeroed after destroy because disp tests the knob and button handles for 0
		// to decide whether to rebuild them.
		Obj.destroy(obj_scr);
		obj_scr = 0;
		Obj.destroy(obj_bg);
		obj_bg = 0;
		Obj.destroy(obj_icon_bg);
		obj_icon_bg = 0;
		Obj.destroy(obj_icon);
		obj_icon = 0;
		Obj.destroy(obj_close);
		obj_close = 0;
		Obj.destroy(obj_close_r);
		obj_close_r = 0;
		Obj.destroy(obj_title);
		obj_title = 0;
		Obj.destroy(obj_left);
		obj_left= 0;
		
		// Index 0 is the control at y 160 and index 1 the control at y 240; each has a min button,
		// max button, bar, area and knob.
		for (int _ictr=0; _ictr<2; _ictr++) {
			Obj.destroy(obj_ctr_min[_ictr]);
			obj_ctr_min[_ictr] = 0;
			Obj.destroy(obj_ctr_max[_ictr]);
			obj_ctr_max[_ictr] = 0;
			Obj.destroy(obj_ctr_bar[_ictr]);
			obj_ctr_bar[_ictr] = 0;
			Obj.destroy(obj_ctr_area[_ictr]);
			obj_ctr_area[_ictr] = 0;
			Obj.destroy(obj_ctr_knob[_ictr]);
			obj_ctr_knob[_ictr] = 0;
		}
		
		// Images are released after the objects that drew them, and their slots go back to 0 so
		// the next disp reloads them.
		for (int _ictr=0; _ictr<img_handle.length;_ictr++) {
			Img.dynamicDestroy(img_handle[_ictr]);
			img_handle[_ictr] = 0;
		}
	}
	
	
	/**
	 * 描画
	 *  
	 * @param pd		Playタスクの内部情報を参照するための変数
	 * @param order		描画順
	 * @param focus		フォーカスフラグ
	 * @param obj_tap	タッチされたオブジェクトのID
	 * @param first_flg 初回フラグ
	 */
	private void disp(Play.PlayData pd, int order, boolean focus, int obj_tap, boolean first_flg) {
		// Each order step shifts the priority band by 10000, and every object here uses prio minus
		// at most 100. With order 1 the window spans 290000 down to 289900, so it never overlaps
		// order 2, which starts at 280000.
		int prio = 300000 - order * 10000;
		
		// The static parts are rebuilt only on the opening call, and each old handle is destroyed
		// before the new entry replaces it.
		if (first_flg) {
			Obj.destroy(obj_scr);
			// A full-screen 480 by 320 rectangle with collision enabled, so a tap anywhere on
			// screen hits an object.
			obj_scr = Obj.entryFillRect(0, 0, 480, 320, -1, prio, 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_scr, true);
			Play.win_mgr.win_fnc.anmOpenWall(obj_scr);
			
			Obj.destroy(obj_bg);
			obj_bg = 0;
			if (img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_MENU_WIN] == 0) img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_MENU_WIN] = Img.dynamicLoad("cg/sys/sys_menu_win.png");
			obj_bg = Obj.entryAlibImage(20, 30, 440, 290, Img.dynamicGet(img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_MENU_WIN]), 0, 0, -1,-1,0,-1,prio-1,0,Play.PLAY_OBJLEV_WINDOW );
			Play.win_mgr.win_fnc.anmOpenWindow(obj_bg);

			Obj.destroy(obj_close);
			obj_close = 0;
			if (img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] == 0) img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] = Img.dynamicLoad("cg/sys/sys_info_close_ico.png");
			// Close on the right and back on the left share size and priority. Both take taps, and
			// in status 5 they get anmCloseTarget instead of anmDecisionTarget.
			obj_close = Obj.entryAlibImage(415, 40, 55, 55, Img.dynamicGet(img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO]), 0, 0, -1,-1,0,-1,prio-100,0,Play.PLAY_OBJLEV_WINDOW );
			Obj.setCollision(obj_close, true);
			Play.win_mgr.win_fnc.anmOpenObject(obj_close);

			Obj.destroy(obj_close_r);
			obj_close_r = 0;
			if (img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_BACK_BTN] == 0) img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_BACK_BTN] = Img.dynamicLoad("cg/sys/sys_back_btn.png");
			obj_close_r = Obj.entryAlibImage(10, 40, 55, 55, Img.dynamicGet(img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_BACK_BTN]), 0, 0, -1,-1,0,-1,prio-100,0,Play.PLAY_OBJLEV_WINDOW );
			Obj.setCollision(obj_close_r, true);
			Play.win_mgr.win_fnc.anmOpenObject(obj_close_r);

			Obj.destroy(obj_icon_bg);
			obj_icon_bg = 0;
			if (img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_ICONBG_WIN] == 0) img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_ICONBG_WIN] = Img.dynamicLoad("cg/sys/sys_iconbg_win.png");
			// The icon sits inside its background at a 4 pixel inset (208,34 within 204,30; 64
			// within 72) and one priority step below it, and anmOpenIcon animates the two
			// together.
			obj_icon_bg = Obj.entryAlibImage(204, 30, 72, 72, Img.dynamicGet(img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_ICONBG_WIN]), 0, 0, -1,-1,0,-1,prio-2,0,Play.PLAY_OBJLEV_WINDOW );

			Obj.destroy(obj_icon);
			obj_icon = 0;
			if (img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_ETC_AUDIO_ICO] == 0) img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_ETC_AUDIO_ICO] = Img.dynamicLoad("cg/sys/sys_etc_audio_ico.png");
			obj_icon = Obj.entryAlibImage(208, 34, 64, 64, Img.dynamicGet(img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_ETC_AUDIO_ICO]), 0, 0, -1,-1,0,-1,prio-3,0,Play.PLAY_OBJLEV_WINDOW );
			Play.win_mgr.win_fnc.anmOpenIcon(obj_icon, obj_icon_bg);

			Obj.destroy(obj_title);
			obj_title = 0;
			if (img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_AUDIO_TITLE] == 0) img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_AUDIO_TITLE] = Img.dynamicLoad("cg/sys/sys_audio_title.png");
			obj_title = Obj.entryAlibImage(30, 102, 200, 40, Img.dynamicGet(img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_AUDIO_TITLE]), 0, 0, -1,-1,0,-1,prio-10,0,Play.PLAY_OBJLEV_WINDOW );
			Play.win_mgr.win_fnc.anmOpenObject(obj_title);

			Obj.destroy(obj_left);
			obj_left = 0;
			if (img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_AUDIO_LEFT] == 0) img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_AUDIO_LEFT] = Img.dynamicLoad("cg/sys/sys_audio_left.png");
			obj_left = Obj.entryAlibImage(35, 142, 130, 165, Img.dynamicGet(img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_AUDIO_LEFT]), 0, 0, -1,-1,0,-1,prio-10,0,Play.PLAY_OBJLEV_WINDOW );
			Play.win_mgr.win_fnc.anmOpenObject(obj_left);

			Obj.destroy(obj_ctr_bar[0]);
			obj_ctr_bar[0] = 0;
			if (img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_SEEKBAR_ICO] == 0) img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_SEEKBAR_ICO] = Img.dynamicLoad("cg/sys/sys_seekbar_ico.png");
			// Bar 0 at y 176 and bar 1 at y 256 both run from x 243 to 395, the same track the
			// knob formula maps onto.
			obj_ctr_bar[0] = Obj.entryAlibImage(243, 176, 152, 12, Img.dynamicGet(img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_SEEKBAR_ICO]), 0, 0, -1,-1,0,-1,prio-10,0,Play.PLAY_OBJLEV_WINDOW );
			Play.win_mgr.win_fnc.anmOpenObject(obj_ctr_bar[0]);

			Obj.destroy(obj_ctr_bar[1]);
			obj_ctr_bar[1] = 0;
			if (img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_SEEKBAR_ICO] == 0) img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_SEEKBAR_ICO] = Img.dynamicLoad("cg/sys/sys_seekbar_ico.png");
			obj_ctr_bar[1] = Obj.entryAlibImage(243, 256, 152, 12, Img.dynamicGet(img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_SEEKBAR_ICO]), 0, 0, -1,-1,0,-1,prio-10,0,Play.PLAY_OBJLEV_WINDOW );
			Play.win_mgr.win_fnc.anmOpenObject(obj_ctr_bar[1]);
		}
		
		// A knob is created only while its handle is 0, as after kill; otherwise it is moved to
		// match the current config value.
		if (obj_ctr_knob[0] == 0) {
			Obj.destroy(obj_ctr_knob[0]);
			obj_ctr_knob[0] = 0;
			if (img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_SEEKCURSOR_ICO] == 0) img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_SEEKCURSOR_ICO] = Img.dynamicLoad("cg/sys/sys_seekcursor_ico.png");
			// The knob's x is value * 108 / 1000 + 243 in integer arithmetic: 0 gives 243, 500
			// gives 297, and 1000 gives 351, whose 44-pixel knob then ends at 395, the bar's right
			// end.
			obj_ctr_knob[0] = Obj.entryAlibImage(Play.play_mgr.getCfgValue(0) * 108 / 1000 + 243, 160, 44, 44, Img.dynamicGet(img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_SEEKCURSOR_ICO]), 0, 0, -1,-1,0,-1,prio-20,0,Play.PLAY_OBJLEV_WINDOW );
			Obj.setCollision(obj_ctr_knob[0], true);
			Play.win_mgr.win_fnc.anmOpenTarget(obj_ctr_knob[0]);
		} else {
			// Moves the existing knob instead of rebuilding it, so its handle stays the same.
			Obj.setDxy(obj_ctr_knob[0], Play.play_mgr.getCfgValue(0) * 108 / 1000 + 243, 160);
		}

		if (obj_ctr_knob[1] == 0) {
			Obj.destroy(obj_ctr_knob[1]);
			obj_ctr_knob[1] = 0;
			if (img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_SEEKCURSOR_ICO] == 0) img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_SEEKCURSOR_ICO] = Img.dynamicLoad("cg/sys/sys_seekcursor_ico.png");
			obj_ctr_knob[1] = Obj.entryAlibImage(Play.play_mgr.getCfgValue(1) * 108 / 1000 + 243, 240, 44, 44, Img.dynamicGet(img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_SEEKCURSOR_ICO]), 0, 0, -1,-1,0,-1,prio-20,0,Play.PLAY_OBJLEV_WINDOW );
			Obj.setCollision(obj_ctr_knob[1], true);
			Play.win_mgr.win_fnc.anmOpenTarget(obj_ctr_knob[1]);
		} else {
			Obj.setDxy(obj_ctr_knob[1], Play.play_mgr.getCfgValue(1) * 108 / 1000 + 243, 240);
		}
		
		// When objfx_req and a button's handle are both 0, as after kill with no pending target,
		// the button is built and given anmOpenTarget. On later calls, only the button whose
		// handle equals objfx_req is rebuilt.
		if (objfx_req == obj_ctr_min[0]) {
			Obj.destroy(obj_ctr_min[0]);
			obj_ctr_min[0] = 0;
			if (img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_SEEKLFET2] == 0) img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_SEEKLFET2] = Img.dynamicLoad("cg/sys/sys_seekleft2_ico.png");
			obj_ctr_min[0] = Obj.entryAlibImage(192, 160, 44, 44, Img.dynamicGet(img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_SEEKLFET2]), 0, 0, -1,-1,0,-1,prio-10,0,Play.PLAY_OBJLEV_WINDOW );
			Obj.setCollision(obj_ctr_min[0], true);
			// objfx_req still holds the old handle here, so a nonzero value marks a rebuild after
			// a tap rather than a first build, and that rebuild gets anmOpenIcon with no
			// background.
			if (objfx_req == 0) Play.win_mgr.win_fnc.anmOpenTarget(obj_ctr_min[0]);
			else                Play.win_mgr.win_fnc.anmOpenIcon(obj_ctr_min[0], 0);
		}
		
		if (objfx_req == obj_ctr_min[1]) {
			Obj.destroy(obj_ctr_min[1]);
			obj_ctr_min[1] = 0;
			if (img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_SEEKLFET2] == 0) img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_SEEKLFET2] = Img.dynamicLoad("cg/sys/sys_seekleft2_ico.png");
			obj_ctr_min[1] = Obj.entryAlibImage(192, 240, 44, 44, Img.dynamicGet(img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_SEEKLFET2]), 0, 0, -1,-1,0,-1,prio-10,0,Play.PLAY_OBJLEV_WINDOW );
			Obj.setCollision(obj_ctr_min[1], true);
			if (objfx_req == 0) Play.win_mgr.win_fnc.anmOpenTarget(obj_ctr_min[1]);
			else                Play.win_mgr.win_fnc.anmOpenIcon(obj_ctr_min[1], 0);
		}

		if (objfx_req == obj_ctr_max[0]) {
			Obj.destroy(obj_ctr_max[0]);
			obj_ctr_max[0] = 0;
			if (img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_SEEKRIGHT2] == 0) img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_SEEKRIGHT2] = Img.dynamicLoad("cg/sys/sys_seekright2_ico.png");
			obj_ctr_max[0] = Obj.entryAlibImage(401, 160, 44, 44, Img.dynamicGet(img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_SEEKRIGHT2]), 0, 0, -1,-1,0,-1,prio-10,0,Play.PLAY_OBJLEV_WINDOW );
			Obj.setCollision(obj_ctr_max[0], true);
			if (objfx_req == 0) Play.win_mgr.win_fnc.anmOpenTarget(obj_ctr_max[0]);
			else                Play.win_mgr.win_fnc.anmOpenIcon(obj_ctr_max[0], 0);
		}

		if (objfx_req == obj_ctr_max[1]) {
			Obj.destroy(obj_ctr_max[1]);
			obj_ctr_max[1] = 0;
			if (img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_SEEKRIGHT2] == 0) img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_SEEKRIGHT2] = Img.dynamicLoad("cg/sys/sys_seekright2_ico.png");
			obj_ctr_max[1] = Obj.entryAlibImage(401, 240, 44, 44, Img.dynamicGet(img_handle[W_OTHER_AUDIO_ACT_IMG_HANDLE_SYS_SEEKRIGHT2]), 0, 0, -1,-1,0,-1,prio-10,0,Play.PLAY_OBJLEV_WINDOW );
			Obj.setCollision(obj_ctr_max[1], true);
			if (objfx_req == 0) Play.win_mgr.win_fnc.anmOpenTarget(obj_ctr_max[1]);
			else                Play.win_mgr.win_fnc.anmOpenIcon(obj_ctr_max[1], 0);
		}
	}


	/**
	 * 実行処理
	 * 
	 * @param pd		Playタスクの内部情報を参照するための変数
	 * @param order		実行順
	 * @param focus		フォーカスフラグ
	 * @param obj_tap	タッチされたオブジェクトのID
	 */
	@Override
	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap) {
		// The inherited exec runs first, and the switch below reads status and objfx_req after it
		// returns.
		super.exec(pd, order, focus, obj_tap);
		
		// Nothing is driven when order is 0.
		if (order != 0) {
			// ステータスが外部から変更された場合はモードを初期化
			if (status_old != status) {
				status_old = status;
				mode       = 0;
			}
			// Statuses 2, 4 and 6 have no case here, so this class does nothing for them.
			switch(status) {
				case 1:		// 開く開始
					if (mode == 0) {
						// bgOpen and the first disp wait until anmIsFinished(0) reports true;
						// until then mode stays 0 and this check repeats each frame.
						if (!Play.win_mgr.win_fnc.anmIsFinished(0)) break;
						Play.win_mgr.win_fnc.bgOpen(WinMgr.WINMGR_WIN_OTHER_AUDIO);
						disp(pd, order, focus, obj_tap, true);
						// Moving to mode 1 stops disp(true) from running again while the open
						// animation plays.
						mode++;
					}

					// Opening is done once the open animation of obj_bg ends. This is also checked
					// in the same frame that ran disp.
					if (Play.win_mgr.win_fnc.anmIsFinished(obj_bg)) {
						setStatus(2);
					}
					break;
					
				case 3:		// 項目を選択
					if (mode == 0) {
						// A target of 0 gets no decision animation, and anmIsFinished(objfx_req)
						// below then decides when to redraw.
						if (objfx_req > 0) Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
						mode++;
					}

					if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) {
						// disp(false) moves both knobs to the current config values and rebuilds
						// only the button that matches objfx_req.
						disp(pd, order, focus, obj_tap, false);
						setStatus(4);
					}
					break;

				case 5:		// 閉じる開始
					if (mode == 0) {
						if (objfx_req > 0) {
							// The close and back buttons play a close animation, and any other
							// target plays the decision animation.
							if ((objfx_req == obj_close) || (objfx_req == obj_close_r)) Play.win_mgr.win_fnc.anmCloseTarget(objfx_req);
							else                                                        Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
						}
						mode++;
					}
					
					switch(mode) {
						case 1:
							// The parts start closing only after the tapped target's animation
							// ends.
							if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) {
								Play.win_mgr.win_fnc.anmCloseWall(obj_scr);
								Play.win_mgr.win_fnc.anmCloseWindow(obj_bg);
								Play.win_mgr.win_fnc.anmCloseIcon(obj_icon, obj_icon_bg);
								Play.win_mgr.win_fnc.anmCloseObject(obj_close);
								Play.win_mgr.win_fnc.anmCloseObject(obj_close_r);
								Play.win_mgr.win_fnc.anmCloseObject(obj_title);
								Play.win_mgr.win_fnc.anmCloseObject(obj_left);
								for (int _ictr=0; _ictr<2; _ictr++) {
									Play.win_mgr.win_fnc.anmCloseObject(obj_ctr_min[_ictr]);
									Play.win_mgr.win_fnc.anmCloseObject(obj_ctr_max[_ictr]);
									Play.win_mgr.win_fnc.anmCloseObject(obj_ctr_bar[_ictr]);
									Play.win_mgr.win_fnc.anmCloseObject(obj_ctr_knob[_ictr]);
								}
								mode++;
							}
							break;
							
						case 2:
							// The icon's close animation is the one waited on before everything is
							// freed. bgClose(WinMgr.WINMGR_WIN_OTHER_AUDIO) pairs with the bgOpen(WinMgr.WINMGR_WIN_OTHER_AUDIO) made at opening.
							if (Play.win_mgr.win_fnc.anmIsFinished(obj_icon)) {
								// After kill every handle is 0, so a later opening through status
								// 1 rebuilds every object and reloads every image.
								kill();
								setStatus(6);
								Play.win_mgr.win_fnc.bgClose(WinMgr.WINMGR_WIN_OTHER_AUDIO);
							}
							break;
					}
					break;
			}
		}
	}
}
