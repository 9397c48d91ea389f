/*
 * Drives the open, tap-feedback and close animations of a window that shows a back button, a close
 * button, a centred icon and a 3x2 grid of six icon buttons over a full-screen wall. exec is
 * called each tick. After super.exec it acts on status 1 (build the objects and wait for the
 * opening animation, then go to 2), status 3 (play a feedback animation on objfx_req, then go to
 * 4) and status 5 (close every object and release it, then go to 6). mode counts the steps inside
 * one status and goes back to 0 whenever status changes. Images load into img_handle on first use
 * and are freed together with the display objects in kill.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Play;

public class wOtherMenuAct extends wOtherMenu implements Game_h {
	/**
	 * Indexes into img_handle, one per image file. W_OTHERMENU_ACT_IMG_HANDLE_MAX sizes the array,
	 * so a new image needs a new index below it and MAX raised to match.
	 */
	private static final int W_OTHERMENU_ACT_IMG_HANDLE_SYS_MENU_WIN = 0;
	private static final int W_OTHERMENU_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO = 1;
	private static final int W_OTHERMENU_ACT_IMG_HANDLE_SYS_BACK_BTN = 2;
	private static final int W_OTHERMENU_ACT_IMG_HANDLE_SYS_ICONBG_WIN = 3;
	private static final int W_OTHERMENU_ACT_IMG_HANDLE_SYS_OTHERS_ICO = 4;
	private static final int W_OTHERMENU_ACT_IMG_HANDLE_SYS_ETCMENU_NEWS_ICO = 5;
	private static final int W_OTHERMENU_ACT_IMG_HANDLE_SYS_ETCMENU_BOOK_ICO = 6;

	private static final int W_OTHERMENU_ACT_IMG_HANDLE_SYS_ETCMENU_AUDIO_ICO = 7;
	private static final int W_OTHERMENU_ACT_IMG_HANDLE_SYS_ETCMENU_NOTIFICATION_ICO = 8;
	private static final int W_OTHERMENU_ACT_IMG_HANDLE_SYS_ETCMENU_STAFF_ICO = 9;
	private static final int W_OTHERMENU_ACT_IMG_HANDLE_SYS_ETCMENU_HELP_ICO = 10;
	private static final int W_OTHERMENU_ACT_IMG_HANDLE_MAX = 11;
	/**
	 * A value of 0 marks an image that is not loaded yet. disp loads only those slots, and kill
	 * frees every slot and writes 0 back, so the next open loads the images again.
	 */
	private int[] img_handle = new int[W_OTHERMENU_ACT_IMG_HANDLE_MAX];
	/**
	 * Status seen on the previous call of exec. A mismatch means status was changed somewhere
	 * other than setStatus, and mode must restart.
	 */
	private int status_old = 0;
	/**
	 * Step counter within the current status, starting at 0.
	 */
	private int mode = 0;

	public wOtherMenuAct() {
		for(int _ictr = 0; _ictr < img_handle.length; _ictr++) {img_handle[_ictr] = 0;}
	}

	public void exit() {
		kill();
	}

	/**
	 * Moves to a new status from inside this class. Updating status_old as well keeps the change
	 * check in exec from firing on the next call, and resetting mode to 0 starts the new status at
	 * its first step.
	 */
	private void setStatus(final int _stat) {
		status =_stat;
		status_old = _stat;
		mode = 0;
	}

	/**
	 * Destroys every display object and zeroes its field, then frees all loaded images. The zeroed
	 * fields and slots let the next disp with first_flg true start from an empty state.
	 */
	private void kill() {
		// オブジェクトの開放
		Obj.destroy(obj_scr);						obj_scr = 0;
		Obj.destroy(obj_bg);						obj_bg = 0;
		Obj.destroy(obj_icon_bg);					obj_icon_bg = 0;
		Obj.destroy(obj_icon);						obj_icon = 0;
		Obj.destroy(obj_close);						obj_close = 0;
		Obj.destroy(obj_close_r);					obj_close_r = 0;

		// オブジェクトの開放
		Obj.destroy(obj_news);						obj_news = 0;
		Obj.destroy(obj_book);						obj_book = 0;
		Obj.destroy(obj_audio);						obj_audio = 0;
		Obj.destroy(obj_notify);					obj_notify = 0;
		Obj.destroy(obj_credit);					obj_credit = 0;
		Obj.destroy(obj_help);						obj_help = 0;

		// 画像の開放
		for(int _ictr = 0; _ictr < img_handle.length; _ictr++) {Img.dynamicDestroy(img_handle[_ictr]); img_handle[_ictr] = 0;}
	}

	private void disp(final Play.PlayData pd, final int order, final boolean focus, int obj_tap, boolean first_flg) {
		// Draw priority for this window. Each step of order lowers it by 10000, so order 2 gives
		// 280000. Parts then take small offsets from it (window -1, icon frame -2, icon -3,
		// buttons -100), which keeps one window's parts inside its own 10000 band.
		final int prio = 300000 - (order * 10000);

		// Objects are built only when first_flg is true. With false, the existing objects are kept
		// as they are.
		if(first_flg) {
			// Each part is destroyed before it is created again, so a second call with true leaves
			// no earlier object behind.
			Obj.destroy(obj_scr);						obj_scr = 0;
			obj_scr = Obj.entryFillRect(
					0, 0,
					480, 320,
					0xffffffff, prio, 0, Play.PLAY_OBJLEV_WINDOW
			);
			Obj.setCollision(obj_scr, true);
			Play.win_mgr.win_fnc.anmOpenWall(obj_scr);

			Obj.destroy(obj_bg);						obj_bg = 0;
			// The image is loaded only if its slot is still 0, so it is reloaded after kill has
			// cleared the slots.
			if(img_handle[W_OTHERMENU_ACT_IMG_HANDLE_SYS_MENU_WIN] == 0) {
				img_handle[W_OTHERMENU_ACT_IMG_HANDLE_SYS_MENU_WIN] = Img.dynamicLoad("cg/sys/sys_menu_win.png");
			}
			obj_bg = Obj.entryAlibImage(
					20, 30,
					440, 290,
					Img.dynamicGet(img_handle[W_OTHERMENU_ACT_IMG_HANDLE_SYS_MENU_WIN]), 0, 0,
					0xFFFFFFFF,
					0xFFFFFFFF,
					0,
					0xFFFFFFFF,
					prio - 1,
					0, Play.PLAY_OBJLEV_WINDOW
			);
			Play.win_mgr.win_fnc.anmOpenWindow(obj_bg);

			// The close button sits at the window's top right (415,40), and obj_close_r mirrors it
			// at the left (10,40) with the back image. Both get collision, and they are the two
			// targets that case 5 animates with anmCloseTarget instead of the decision effect.
			Obj.destroy(obj_close); 					obj_close = 0;
			if(img_handle[W_OTHERMENU_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] == 0) {
				img_handle[W_OTHERMENU_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] = Img.dynamicLoad("cg/sys/sys_info_close_ico.png");
			}
			obj_close = Obj.entryAlibImage(
					415, 40,
					55, 55,
					Img.dynamicGet(img_handle[W_OTHERMENU_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO]), 0, 0,
					0xFFFFFFFF,
					0xFFFFFFFF,
					0,
					0xFFFFFFFF,
					prio - 100,
					0, Play.PLAY_OBJLEV_WINDOW
			);
			Obj.setCollision(obj_close, true);
			Play.win_mgr.win_fnc.anmOpenObject(obj_close);

			Obj.destroy(obj_close_r);					obj_close_r = 0;
			if(img_handle[W_OTHERMENU_ACT_IMG_HANDLE_SYS_BACK_BTN] == 0) {
				img_handle[W_OTHERMENU_ACT_IMG_HANDLE_SYS_BACK_BTN] = Img.dynamicLoad("cg/sys/sys_back_btn.png");
			}
			obj_close_r = Obj.entryAlibImage(
					10, 40,
					55, 55,
					Img.dynamicGet(img_handle[W_OTHERMENU_ACT_IMG_HANDLE_SYS_BACK_BTN]), 0, 0,
					0xFFFFFFFF,
					0xFFFFFFFF,
					0,
					0xFFFFFFFF,
					prio - 100,
					0, Play.PLAY_OBJLEV_WINDOW
			);
			Obj.setCollision(obj_close_r, true);
			Play.win_mgr.win_fnc.anmOpenObject(obj_close_r);

			Obj.destroy(obj_icon_bg);					obj_icon_bg = 0;
			if(img_handle[W_OTHERMENU_ACT_IMG_HANDLE_SYS_ICONBG_WIN] == 0) {
				img_handle[W_OTHERMENU_ACT_IMG_HANDLE_SYS_ICONBG_WIN] = Img.dynamicLoad("cg/sys/sys_iconbg_win.png");
			}
			// A 72x72 icon frame at (204,30) holds the 64x64 icon inset by 4 pixels at (208,34).
			// Both are centred on x 240 of the 480-wide screen, have no collision and open
			// together through anmOpenIcon.
			obj_icon_bg = Obj.entryAlibImage(
					204, 30,
					72, 72,
					Img.dynamicGet(img_handle[W_OTHERMENU_ACT_IMG_HANDLE_SYS_ICONBG_WIN]), 0, 0,
					0xFFFFFFFF,
					0xFFFFFFFF,
					0,
					0xFFFFFFFF,
					prio - 2,
					0, Play.PLAY_OBJLEV_WINDOW
			);

			Obj.destroy(obj_icon);						obj_icon = 0;
			if(img_handle[W_OTHERMENU_ACT_IMG_HANDLE_SYS_OTHERS_ICO] == 0) {
				img_handle[W_OTHERMENU_ACT_IMG_HANDLE_SYS_OTHERS_ICO] = Img.dynamicLoad("cg/sys/sys_others_ico.png");
			}
			obj_icon = Obj.entryAlibImage(
					208, 34,
					64, 64,
					Img.dynamicGet(img_handle[W_OTHERMENU_ACT_IMG_HANDLE_SYS_OTHERS_ICO]), 0, 0,
					0xFFFFFFFF,
					0xFFFFFFFF,
					0,
					0xFFFFFFFF,
					prio - 3,
					0, Play.PLAY_OBJLEV_WINDOW
			);
			Play.win_mgr.win_fnc.anmOpenIcon(obj_icon, obj_icon_bg);

			Obj.destroy(obj_news);						obj_news = 0;
			if(img_handle[W_OTHERMENU_ACT_IMG_HANDLE_SYS_ETCMENU_NEWS_ICO] == 0) {
				img_handle[W_OTHERMENU_ACT_IMG_HANDLE_SYS_ETCMENU_NEWS_ICO] = Img.dynamicLoad("cg/sys/sys_etcmenu_news_ico.png");
			}
			// Six 100x100 buttons in a 3x2 grid: columns at x 65, 190 and 315 (step 125), rows at
			// y 102 and 206 (step 104). Each gets collision and its own open animation.
			obj_news = Obj.entryAlibImage(
					65, 102,
					100, 100,
					Img.dynamicGet(img_handle[W_OTHERMENU_ACT_IMG_HANDLE_SYS_ETCMENU_NEWS_ICO]), 0, 0,
					0xFFFFFFFF,
					0xFFFFFFFF,
					0,
					0xFFFFFFFF,
					prio - 100,
					0, Play.PLAY_OBJLEV_WINDOW
			);
			Obj.setCollision(obj_news, true);
			Play.win_mgr.win_fnc.anmOpenObject(obj_news);

			Obj.destroy(obj_book);						obj_book = 0;
			if(img_handle[W_OTHERMENU_ACT_IMG_HANDLE_SYS_ETCMENU_BOOK_ICO] == 0) {
				img_handle[W_OTHERMENU_ACT_IMG_HANDLE_SYS_ETCMENU_BOOK_ICO] = Img.dynamicLoad("cg/sys/sys_etcmenu_book_ico.png");
			}
			obj_book = Obj.entryAlibImage(
					190, 102,
					100, 100,
					Img.dynamicGet(img_handle[W_OTHERMENU_ACT_IMG_HANDLE_SYS_ETCMENU_BOOK_ICO]), 0, 0,
					0xFFFFFFFF,
					0xFFFFFFFF,
					0,
					0xFFFFFFFF,
					prio - 100,
					0, Play.PLAY_OBJLEV_WINDOW
			);
			Obj.setCollision(obj_book, true);
			Play.win_mgr.win_fnc.anmOpenObject(obj_book);

			Obj.destroy(obj_audio);						obj_audio = 0;
			if(img_handle[W_OTHERMENU_ACT_IMG_HANDLE_SYS_ETCMENU_AUDIO_ICO] == 0) {
				img_handle[W_OTHERMENU_ACT_IMG_HANDLE_SYS_ETCMENU_AUDIO_ICO] = Img.dynamicLoad("cg/sys/sys_etcmenu_audio_ico.png");
			}
			obj_audio = Obj.entryAlibImage(
					315, 102,
					100, 100,
					Img.dynamicGet(img_handle[W_OTHERMENU_ACT_IMG_HANDLE_SYS_ETCMENU_AUDIO_ICO]), 0, 0,
					0xFFFFFFFF,
					0xFFFFFFFF,
					0,
					0xFFFFFFFF,
					prio - 100,
					0, Play.PLAY_OBJLEV_WINDOW
			);
			Obj.setCollision(obj_audio, true);
			Play.win_mgr.win_fnc.anmOpenObject(obj_audio);

			Obj.destroy(obj_notify);					obj_notify = 0;
			if(img_handle[W_OTHERMENU_ACT_IMG_HANDLE_SYS_ETCMENU_NOTIFICATION_ICO] == 0) {
				img_handle[W_OTHERMENU_ACT_IMG_HANDLE_SYS_ETCMENU_NOTIFICATION_ICO] = Img.dynamicLoad("cg/sys/sys_etcmenu_notification_ico.png");
			}
			obj_notify = Obj.entryAlibImage(
					65, 206,
					100, 100,
					Img.dynamicGet(img_handle[W_OTHERMENU_ACT_IMG_HANDLE_SYS_ETCMENU_NOTIFICATION_ICO]), 0, 0,
					0xFFFFFFFF,
					0xFFFFFFFF,
					0,
					0xFFFFFFFF,
					prio - 100,
					0, Play.PLAY_OBJLEV_WINDOW
			);
			Obj.setCollision(obj_notify, true);
			Play.win_mgr.win_fnc.anmOpenObject(obj_notify);

			Obj.destroy(obj_credit);					obj_credit = 0;
			if(img_handle[W_OTHERMENU_ACT_IMG_HANDLE_SYS_ETCMENU_STAFF_ICO] == 0) {
				img_handle[W_OTHERMENU_ACT_IMG_HANDLE_SYS_ETCMENU_STAFF_ICO] = Img.dynamicLoad("cg/sys/sys_etcmenu_staff_ico.png");
			}
			obj_credit = Obj.entryAlibImage(
					190, 206,
					100, 100,
					Img.dynamicGet(img_handle[W_OTHERMENU_ACT_IMG_HANDLE_SYS_ETCMENU_STAFF_ICO]), 0, 0,
					0xFFFFFFFF,
					0xFFFFFFFF,
					0,
					0xFFFFFFFF,
					prio - 100,
					0, Play.PLAY_OBJLEV_WINDOW
			);
			Obj.setCollision(obj_credit, true);
			Play.win_mgr.win_fnc.anmOpenObject(obj_credit);

			Obj.destroy(obj_help);						obj_help = 0;
			if(img_handle[W_OTHERMENU_ACT_IMG_HANDLE_SYS_ETCMENU_HELP_ICO] == 0) {
				img_handle[W_OTHERMENU_ACT_IMG_HANDLE_SYS_ETCMENU_HELP_ICO] = Img.dynamicLoad("cg/sys/sys_etcmenu_help_ico.png");
			}
			obj_help = Obj.entryAlibImage(
					315, 206,
					100, 100,
					Img.dynamicGet(img_handle[W_OTHERMENU_ACT_IMG_HANDLE_SYS_ETCMENU_HELP_ICO]), 0, 0,
					0xFFFFFFFF,
					0xFFFFFFFF,
					0,
					0xFFFFFFFF,
					prio - 100,
					0, Play.PLAY_OBJLEV_WINDOW
			);
			Obj.setCollision(obj_help, true);
			Play.win_mgr.win_fnc.anmOpenObject(obj_help);
		}
	}

	@Override
	public void exec(final Play.PlayData pd, final int order, final boolean focus, int obj_tap) {
		// The base exec runs first, so any status it sets is seen by the change check below on
		// this same call.
		super.exec(pd, order, focus, obj_tap);

		if(order != 0) {
			// Status changed without setStatus, so the new status starts at mode 0.
			if(status_old != status) {
				status_old = status;
				mode = 0;
			}

			switch(status) {
			default:
				break;
			case 1:
				if(mode == 0) {
					// Opening waits until anmIsFinished(0) returns true before building anything.
					if(!Play.win_mgr.win_fnc.anmIsFinished(0)) {
						break;
					}
					// bgOpen, the build and mode++ happen once. From mode 1 on, only the window
					// animation is polled.
					Play.win_mgr.win_fnc.bgOpen(WinMgr.WINMGR_WIN_OTHER_MENU);
					disp(pd, order, focus, obj_tap, true);
					mode++;
				}

				// This check also runs in the same call as the build. Status 2 is entered once the
				// open animation on obj_bg has finished.
				if(Play.win_mgr.win_fnc.anmIsFinished(obj_bg)) {
					setStatus(2);
				}
				break;
			case 3:
				if(mode == 0) {
					// objfx_req holds the tapped object. A value of 0 skips the feedback
					// animation, but the finish check below still runs with 0.
					if(objfx_req > 0) {
						Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
					}
					mode++;
				}

				if(Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) {
					// With first_flg false, disp leaves the objects as they are, and status 4
					// follows once the feedback animation is done.
					disp(pd, order, focus, obj_tap, false);
					setStatus(4);
				}
				break;
			case 5:
				if(mode == 0) {
					if(objfx_req > 0) {
						// The close and back buttons play the close-target animation. Any other
						// tapped object plays the decision animation.
						if(objfx_req != obj_close && objfx_req != obj_close_r) {
							Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
						}
						else {
							Play.win_mgr.win_fnc.anmCloseTarget(objfx_req);
						}
					}
					mode++;
				}

				switch(mode) {
				default:
					break;
				case 1:
					// Once the tapped object's animation ends, every part starts its close
					// animation in one step, including the wall and the window.
					if(Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) {
						Play.win_mgr.win_fnc.anmCloseWall(obj_scr);
						Play.win_mgr.win_fnc.anmCloseWindow(obj_bg);
						Play.win_mgr.win_fnc.anmCloseIcon(obj_icon, obj_icon_bg);
						Play.win_mgr.win_fnc.anmCloseObject(obj_close);
						Play.win_mgr.win_fnc.anmCloseObject(obj_close_r);
						Play.win_mgr.win_fnc.anmCloseObject(obj_news);
						Play.win_mgr.win_fnc.anmCloseObject(obj_book);
						Play.win_mgr.win_fnc.anmCloseObject(obj_audio);
						Play.win_mgr.win_fnc.anmCloseObject(obj_notify);
						Play.win_mgr.win_fnc.anmCloseObject(obj_credit);
						Play.win_mgr.win_fnc.anmCloseObject(obj_help);
						mode++;
					}
					break;
				case 2:
					// The icon's close animation alone decides when all parts are released.
					if(Play.win_mgr.win_fnc.anmIsFinished(obj_icon)) {
						// kill runs before setStatus(6) and bgClose, so the objects and images are
						// already gone when status 6 is reached.
						kill();
						setStatus(6);
						Play.win_mgr.win_fnc.bgClose(WinMgr.WINMGR_WIN_OTHER_MENU);
					}
					break;
				}
				break;
			}
		}
	}

}
