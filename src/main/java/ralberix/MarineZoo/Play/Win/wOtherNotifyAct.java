/*
 * Runs the notification-settings window as a per-frame state machine. Each status waits on
 * animations from the shared window helper before it moves on. Status 1 opens the backdrop and
 * builds the sprites through disp. Status 3 plays the decision animation on the requested object
 * and redraws only the matching checkbox. Status 5 plays the close animations and then frees
 * everything with kill. Sprite and image handles use 0 for none, and images load lazily into
 * img_handle and stay until kill; status, objfx_req and the obj_ fields come from the parent class
 * and are read here.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Play;

/**--------------------------------------------------------------------------------------------------------------------
 * 設定画面(action部)
 -----------------------------------------------------------------------------------------------------------------*/
public class wOtherNotifyAct extends wOtherNotify implements Game_h {

	//============================================================
	// const/define
	//============================================================
	/** イメージハンドル */
	private static final int W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_MENU_WIN			= 0;
	private static final int W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO	= 1;
	private static final int W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_BACK_BTN			= 2;
	private static final int W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_ICONBG_WIN		= 3;
	private static final int W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_ETC_NOTIFICATION_ICO	= 4;
	private static final int W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_NOTI_TITLE		= 5;
	private static final int W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_NOTI_LEFT		= 6;
	private static final int W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_NOTI_RIGHT		= 7;
	private static final int W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_CHECK_ON_BTN		= 8;
	private static final int W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_CHECK_OFF_BTN	= 9;
	/**
	 * Sizes img_handle; each index from 0 to 9 owns one loaded image, so a new image needs a new
	 * index below this count.
	 */
	private static final int W_OTHER_NOTIFY_ACT_IMG_HANDLE_MAX					= 10;

	//============================================================
	// member
	//============================================================
	private int[]		img_handle	 = new int[W_OTHER_NOTIFY_ACT_IMG_HANDLE_MAX];	// イメージハンドル
	/**
	 * Mirrors status so exec can spot a status change made outside setStatus and restart mode at
	 * 0.
	 */
	private int			status_old	 = 0;											// ステータス旧
	/**
	 * Sub-step counter within one status; 0 means that status's entry work has not run yet.
	 */
	private int			mode		 = 0;											// モード

	/***************************************************************
	 * @brief			コンストラクタ
	 * @param[in]		なし
	 * @return			なし
	 ***************************************************************/
	public wOtherNotifyAct() {
		// イメージハンドル
		for (int _ictr = 0; _ictr < img_handle.length; _ictr++) {
			// 0 marks a slot with no image loaded; disp loads a file only into a slot that is
			// still 0.
			img_handle[_ictr] = 0;
		}
	}

	/***************************************************************
	 * @brief			デストラクタ
	 * @param[in]		なし
	 * @return			なし
	 ***************************************************************/
	public void exit() {
		// Frees every sprite and image through kill so nothing stays registered once the window is
		// gone.
		kill();
	}

	/***************************************************************
	 * @brief			状態設定
	 * @param[in]		_stat		状態
	 * @return			なし
	 ***************************************************************/
	private void setStatus(int _stat) {
		// Setting status_old together with status keeps the change check in exec from firing
		// again, and mode restarts at 0 for the new status.
		status		= _stat;
		status_old	= _stat;
		mode		= 0;
	}

	/***************************************************************
	 * @brief			終了
	 * @param[in]		なし
	 * @return			なし
	 ***************************************************************/
	private void kill() {
		// Each handle is destroyed and then zeroed, so a second kill call and the 0 tests in disp
		// both treat it as empty.
		Obj.destroy(obj_scr);			obj_scr = 0;
		Obj.destroy(obj_bg);			obj_bg = 0;
		Obj.destroy(obj_icon_bg);		obj_icon_bg = 0;
		Obj.destroy(obj_icon);			obj_icon = 0;
		Obj.destroy(obj_close);			obj_close = 0;
		Obj.destroy(obj_close_r);		obj_close_r = 0;
		Obj.destroy(obj_title);			obj_title = 0;
		Obj.destroy(obj_left);			obj_left = 0;
		Obj.destroy(obj_right);			obj_right = 0;

		Obj.destroy(obj_chk_build);		obj_chk_build = 0;
		Obj.destroy(obj_chk_plant);		obj_chk_plant = 0;
		Obj.destroy(obj_chk_event);		obj_chk_event = 0;
		Obj.destroy(obj_chk_contest);	obj_chk_contest = 0;
		Obj.destroy(obj_chk_labo);		obj_chk_labo = 0;

		// Freeing and zeroing every slot makes the next first display load each file again.
		for (int _ictr = 0; _ictr < img_handle.length; _ictr++) {
			Img.dynamicDestroy(img_handle[_ictr]);
			img_handle[_ictr] = 0;
		}
	}

	/***************************************************************
	 * @brief			表示
	 * @param[in]		pd			プレイデータ
	 * @param[in]		order		描画順
	 * @param[in]		focus		フォーカス
	 * @param[in]		obj_tap		タップオブジェクト
	 * @param[in]		first_flg	初回表示フラグ
	 * @return			なし
	 ***************************************************************/
	private void disp(Play.PlayData pd, int order, boolean focus, int obj_tap, boolean first_flg) {
		int prio;
		String buf_txt;

		// Each draw order gets a band of 10000 priorities: order 1 gives 290000 and order 2 gives
		// 280000. The offsets of 1 to 100 below keep every sprite of this window inside its band.
		prio	= 300000 - order * 10000;

		// スクリーン
		if (first_flg) {
			Obj.destroy(obj_scr);
			obj_scr = 0;

			// Full-screen 480 by 320 rectangle with collision on, placed behind the window.
			obj_scr = Obj.entryFillRect(0, 0, 480, 320, -1, prio, 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_scr, true);
			Play.win_mgr.win_fnc.anmOpenWall(obj_scr);
		}

		if (first_flg) {
			// ウィンドウ
			Obj.destroy(obj_bg);
			obj_bg = 0;
			// Lazy load: the file is read only while the slot is 0, and later first displays reuse
			// the handle.
			if (img_handle[W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_MENU_WIN] == 0) {
				img_handle[W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_MENU_WIN] = Img.dynamicLoad("cg/sys/sys_menu_win.png");
			}
			obj_bg = Obj.entryAlibImage(20, 30, 440, 290, Img.dynamicGet(img_handle[W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_MENU_WIN]), 0, 0, -1, -1, 0, -1, prio - 1, 0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenWindow(obj_bg);

			// １戻る
			Obj.destroy(obj_close);
			obj_close = 0;
			if (img_handle[W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] == 0) {
				img_handle[W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] = Img.dynamicLoad("cg/sys/sys_info_close_ico.png");
			}
			// Both back buttons use prio - 100, the largest offset in the band, and exec handles
			// obj_close and obj_close_r the same way.
			obj_close = Obj.entryAlibImage(415, 40, 55, 55, Img.dynamicGet(img_handle[W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO]), 0, 0, -1, -1, 0, -1, prio - 100, 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_close, true);
			Play.win_mgr.win_fnc.anmOpenObject(obj_close);

			// ２戻る
			Obj.destroy(obj_close_r);
			obj_close_r = 0;
			if (img_handle[W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_BACK_BTN] == 0) {
				img_handle[W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_BACK_BTN] = Img.dynamicLoad("cg/sys/sys_back_btn.png");
			}
			obj_close_r = Obj.entryAlibImage(10, 40, 55, 55, Img.dynamicGet(img_handle[W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_BACK_BTN]), 0, 0, -1, -1, 0, -1, prio - 100, 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_close_r, true);
			Play.win_mgr.win_fnc.anmOpenObject(obj_close_r);

			// アイコン下地
			Obj.destroy(obj_icon_bg);
			obj_icon_bg = 0;
			if (img_handle[W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_ICONBG_WIN] == 0) {
				img_handle[W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_ICONBG_WIN] = Img.dynamicLoad("cg/sys/sys_iconbg_win.png");
			}
			obj_icon_bg = Obj.entryAlibImage(204, 30, 72, 72, Img.dynamicGet(img_handle[W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_ICONBG_WIN]), 0, 0, -1, -1, 0, -1, prio - 2, 0, Play.PLAY_OBJLEV_WINDOW);

			// アイコン
			Obj.destroy(obj_icon);
			obj_icon = 0;
			if (img_handle[W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_ETC_NOTIFICATION_ICO] == 0) {
				img_handle[W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_ETC_NOTIFICATION_ICO] = Img.dynamicLoad("cg/sys/sys_etc_notification_ico.png");
			}
			obj_icon = Obj.entryAlibImage(208, 34, 64, 64, Img.dynamicGet(img_handle[W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_ETC_NOTIFICATION_ICO]), 0, 0, -1, -1, 0, -1, prio - 3, 0, Play.PLAY_OBJLEV_WINDOW);
			// The icon and its base are animated as a pair, and exec later waits for obj_icon to
			// finish closing before it frees anything.
			Play.win_mgr.win_fnc.anmOpenIcon(obj_icon, obj_icon_bg);

			// タイトル
			Obj.destroy(obj_title);
			obj_title = 0;
			if (img_handle[W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_NOTI_TITLE] == 0) {
				img_handle[W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_NOTI_TITLE] = Img.dynamicLoad("cg/sys/sys_noti_title.png");
			}
			obj_title = Obj.entryAlibImage(30, 102, 200, 40, Img.dynamicGet(img_handle[W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_NOTI_TITLE]), 0, 0, -1, -1, 0, -1, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenObject(obj_title);

			// 文字列左
			Obj.destroy(obj_left);
			obj_left = 0;
			if (img_handle[W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_NOTI_LEFT] == 0) {
				img_handle[W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_NOTI_LEFT] = Img.dynamicLoad("cg/sys/sys_noti_left.png");
			}
			obj_left = Obj.entryAlibImage(35, 142, 130, 165, Img.dynamicGet(img_handle[W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_NOTI_LEFT]), 0, 0, -1, -1, 0, -1, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenObject(obj_left);

			// 文字列右
			Obj.destroy(obj_right);
			obj_right = 0;
			if (img_handle[W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_NOTI_RIGHT] == 0) {
				img_handle[W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_NOTI_RIGHT] = Img.dynamicLoad("cg/sys/sys_noti_right.png");
			}
			obj_right = Obj.entryAlibImage(245, 142, 130, 165, Img.dynamicGet(img_handle[W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_NOTI_RIGHT]), 0, 0, -1, -1, 0, -1, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenObject(obj_right);
		}

		// 建物チェック
		if (objfx_req == obj_chk_build) {
			Obj.destroy(obj_chk_build);
			obj_chk_build = 0;
			int img = 0;
			// Flag argument 1 chooses the image: true uses slot 8 (ON) and false uses slot 9
			// (OFF). After toggling, both slots can be loaded and they stay loaded until kill.
			if (Play.play_mgr.getCfgFlag1(1)) {
				img = W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_CHECK_ON_BTN;
				buf_txt = String.format("cg/sys/sys_chack_on_btn.png");
			} else {
				img = W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_CHECK_OFF_BTN;
				buf_txt = String.format("cg/sys/sys_chack_off_btn.png");
			}
			if (img_handle[img] == 0) {
				img_handle[img] = Img.dynamicLoad(buf_txt);
			}
			// The new handle replaces the destroyed one, so after this redraw objfx_req no longer
			// equals obj_chk_build.
			obj_chk_build = Obj.entryAlibImage(165, 147, 70, 48, Img.dynamicGet(img_handle[img]), 0, 0, -1, -1, 0, -1, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_chk_build, true);
			Play.win_mgr.win_fnc.anmOpenTarget(obj_chk_build);
		}

		// 植物チェック
		if (objfx_req == obj_chk_plant) {
			Obj.destroy(obj_chk_plant);
			obj_chk_plant = 0;
			int img = 0;
			// Same steps as the building checkbox, but with flag argument 2 and x at 375.
			if (Play.play_mgr.getCfgFlag1(2)) {
				img = W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_CHECK_ON_BTN;
				buf_txt = String.format("cg/sys/sys_chack_on_btn.png");
			} else {
				img = W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_CHECK_OFF_BTN;
				buf_txt = String.format("cg/sys/sys_chack_off_btn.png");
			}
			if (img_handle[img] == 0) {
				img_handle[img] = Img.dynamicLoad(buf_txt);
			}
			obj_chk_plant = Obj.entryAlibImage(375, 147, 70, 48, Img.dynamicGet(img_handle[img]), 0, 0, -1, -1, 0, -1, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_chk_plant, true);
			Play.win_mgr.win_fnc.anmOpenTarget(obj_chk_plant);
		}

		// イベントチェック
		if (objfx_req == obj_chk_event) {
			Obj.destroy(obj_chk_event);
			obj_chk_event = 0;
			int img = 0;
			// Flag argument 4, with this checkbox on the lower row at y 200.
			if (Play.play_mgr.getCfgFlag1(4)) {
				img = W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_CHECK_ON_BTN;
				buf_txt = String.format("cg/sys/sys_chack_on_btn.png");
			} else {
				img = W_OTHER_NOTIFY_ACT_IMG_HANDLE_SYS_CHECK_OFF_BTN;
				buf_txt = String.format("cg/sys/sys_chack_off_btn.png");
			}
			if (img_handle[img] == 0) {
				img_handle[img] = Img.dynamicLoad(buf_txt);
			}
			obj_chk_event = Obj.entryAlibImage(165, 200, 70, 48, Img.dynamicGet(img_handle[img]), 0, 0, -1, -1, 0, -1, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_chk_event, true);
			Play.win_mgr.win_fnc.anmOpenTarget(obj_chk_event);
		}
	}

	//============================================================
	// override
	//============================================================
	/* 実行処理
	 * 	pd			プレイデータ
	 * 	order		描画順
	 * 	focus		フォーカス
	 * 	obj_tap		タップオブジェクト */
	@Override
	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap) {
		// The parent runs first each frame, and the status and objfx_req values it leaves are what
		// the code below reads.
		super.exec(pd, order, focus, obj_tap);

		// With order 0 nothing below runs, so no status advances on that frame.
		if (order == 0) {
			return;
		}

		// If status changed without setStatus, its steps still restart at mode 0.
		if (status_old != status) {
			status_old = status;
			mode = 0;
		}

		switch(status) {
			case 1:
				if (mode == 0) {
					// Until anmIsFinished(0) is true, mode stays 0 and the open step is retried on
					// the next frame.
					if (!Play.win_mgr.win_fnc.anmIsFinished(0)) {
						break;
					}
					Play.win_mgr.win_fnc.bgOpen(WinMgr.WINMGR_WIN_OTHER_NOTIFY);
					disp(pd, order, focus, obj_tap, true);
					mode ++;
				}
				// This is also checked on the same frame as the build; status 2 is set once the
				// window's open animation has ended.
				if (Play.win_mgr.win_fnc.anmIsFinished(obj_bg)) {
					setStatus(2);
				}
				break;

			case 3:
				if (mode == 0) {
					// objfx_req of 0 means no object, so no animation starts and the finish check
					// below runs with 0.
					if (objfx_req > 0) {
						Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
					}
					mode ++;
				}
				if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) {
					// With first_flg false, disp redraws only the checkbox equal to objfx_req,
					// after its decision animation has played, and then status 4 is set.
					disp(pd, order, focus, obj_tap, false);
					setStatus(4);
				}
				break;

			case 5:
				if (mode == 0) {
					// Back buttons get the close animation and any other requested object gets the
					// decision animation, so the two kinds of tap look different.
					if (objfx_req > 0) {
						// 差をつける
						if ((objfx_req == obj_close) || (objfx_req == obj_close_r)) {
							// 戻るボタン
							Play.win_mgr.win_fnc.anmCloseTarget(objfx_req);
						} else {
							// 選択項目
							Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
						}
					}
					mode ++;
				}
				// Mode 1 waits for the tapped object's animation and then starts close animations
				// on every sprite. Mode 2 waits for the icon's close animation before tearing
				// down.
				switch (mode)
				{
				case 1:
					if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) {
						Play.win_mgr.win_fnc.anmCloseWall(obj_scr);
						Play.win_mgr.win_fnc.anmCloseWindow(obj_bg);
						Play.win_mgr.win_fnc.anmCloseIcon(obj_icon, obj_icon_bg);
						Play.win_mgr.win_fnc.anmCloseObject(obj_close);
						Play.win_mgr.win_fnc.anmCloseObject(obj_close_r);
						Play.win_mgr.win_fnc.anmCloseObject(obj_title);
						Play.win_mgr.win_fnc.anmCloseObject(obj_left);
						Play.win_mgr.win_fnc.anmCloseObject(obj_right);

						// Checkbox handles may be 0 here, and each is passed as it stands.
						Play.win_mgr.win_fnc.anmCloseObject(obj_chk_build);
						Play.win_mgr.win_fnc.anmCloseObject(obj_chk_plant);
						Play.win_mgr.win_fnc.anmCloseObject(obj_chk_event);
						Play.win_mgr.win_fnc.anmCloseObject(obj_chk_contest);
						Play.win_mgr.win_fnc.anmCloseObject(obj_chk_labo);
						mode ++;
					}
					break;

				case 2:
					if (Play.win_mgr.win_fnc.anmIsFinished(obj_icon)) {
						// kill runs only after the icon's close animation has ended, and status 6
						// is set right after it.
						kill();
						setStatus(6);
						// Pairs with bgOpen(WinMgr.WINMGR_WIN_OTHER_NOTIFY) in status 1.
						Play.win_mgr.win_fnc.bgClose(WinMgr.WINMGR_WIN_OTHER_NOTIFY);
					}
					break;

				}
				break;

		}
	}
}
