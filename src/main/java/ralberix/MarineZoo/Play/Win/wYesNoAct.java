/*
 * Drives a yes/no confirmation dialog one frame at a time through numbered status values, with
 * mode as a sub-step counter inside each status. In status 1 it waits for animation slot 0 to
 * finish, loads its six images and builds the screen cover, frame, icon, caption and buttons, then
 * switches to status 2 once the frame's open animation ends. Status 3 moves straight to 4. Status
 * 5 plays the decision effect on objfx_req, may swap the caption to match result, runs the close
 * animations, and then destroys everything and sets status 6. status, result, sel_type,
 * sel_text1/2, objfx_req and the obj_* fields are inherited from wYesNo and read or written here.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.QuestTable;

public class wYesNoAct extends wYesNo implements Game_h {
	// 画像ハンドルインデックス
	private static final int W_YES_NO_ACT_IMG_HANDLE_SYS_YNDLG_WIN = 0;
	private static final int W_YES_NO_ACT_IMG_HANDLE_SYS_EXCLAMATION_ICO = 1;
	private static final int W_YES_NO_ACT_IMG_HANDLE_SYS_ICONBG_WIN = 2;
	private static final int W_YES_NO_ACT_IMG_HANDLE_SYS_YNDLG_Y_ICO = 3;
	private static final int W_YES_NO_ACT_IMG_HANDLE_SYS_YNDLG_N_ICO = 4;
	private static final int W_YES_NO_ACT_IMG_HANDLE_SYS_YNDLG_OK_ICO = 5;
	/**
	 * Count of image slots; it sizes img_handle and bounds the load loop, so it must equal the six
	 * entries of w_yes_no_act_img_name, which are indexed by the constants above.
	 */
	private static final int W_YES_NO_ACT_IMG_HANDLE_MAX = 6;
	
	// 画像ファイル名
	private static final String w_yes_no_act_img_name[] = {
		"cg/sys/sys_yndlg_win.png",
		"cg/sys/sys_exclamation_ico.png",
		"cg/sys/sys_iconbg_win.png",
		"cg/sys/sys_yndlg_y_ico.png",
		"cg/sys/sys_yndlg_n_ico.png",
		"cg/sys/sys_yndlg_ok_ico.png",
	};

	// 画像ハンドル
	private int img_handle[] = new int[W_YES_NO_ACT_IMG_HANDLE_MAX];

	/**
	 * Last status this class has seen; exec compares it with status to notice changes made outside
	 * setStatus and restart mode at 0.
	 */
	private int status_old = 0;
	/**
	 * Sub-step within the current status: 0 means the one-shot setup for that status has not run
	 * yet.
	 */
	private int mode = 0;

	public wYesNoAct() {
		// Handles start at 0, the same value kill leaves behind, so kill before any load and kill
		// after kill see the same state.
		for (int _ictr = 0; _ictr < img_handle.length; _ictr++) {
			img_handle[_ictr] = 0;
		}
	}
	/**
	 * Public teardown: destroys the objects and images at once, without the close animations that
	 * status 5 plays.
	 */
	public void exit() {
		kill();
	}
	/**
	 * Writes status_old too, so the change check in exec does not fire a second time for this
	 * change; mode restarts at 0.
	 */
	private void setStatus(int _stat) {
		status = _stat;
		status_old = _stat;
		mode = 0;
	}
	/**
	 * Destroys every display-object field and zeroes it, so a repeated kill or a later reopen does
	 * not destroy the same object twice.
	 */
	private void kill() {
		Obj.destroy(obj_scr);	obj_scr = 0;
		Obj.destroy(obj_bg);	obj_bg = 0;
		Obj.destroy(obj_ico_bg);obj_ico_bg = 0;
		Obj.destroy(obj_ico);	obj_ico = 0;
		Obj.destroy(obj_text1);	obj_text1 = 0;
		Obj.destroy(obj_text2);	obj_text2 = 0;
		Obj.destroy(obj_dec);	obj_dec = 0;
		Obj.destroy(obj_inc);	obj_inc = 0;
		Obj.destroy(obj_bar);	obj_bar = 0;
		Obj.destroy(obj_switch);obj_switch = 0;
		Obj.destroy(obj_btn_yes);obj_btn_yes = 0;
		Obj.destroy(obj_btn_no);obj_btn_no = 0;

		// 画像破棄
		for (int _ictr = 0; _ictr < img_handle.length; _ictr++) {
			// Images are released only after all objects drawn from them have been destroyed
			// above.
			Img.dynamicDestroy(img_handle[_ictr]);
			img_handle[_ictr] = 0;
		}
	}
	@Override
	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap) {
		// The superclass step runs on every call, before the focus check, so it still runs when
		// this window is inactive.
		super.exec(pd, order, focus, obj_tap);

		// Without an order or focus, no status advances, and prio is never computed for order 0.
		if (order == 0 || focus == false) {
			return;
		}

		// 状態切り替え
		if (status_old != status) {
			// A status set elsewhere (for example by the superclass) restarts that status at its
			// setup step.
			status_old = status;
			mode = 0;
		}

		// 優先度
		int prio = 300000 - (order * 10000);

		switch (status) {
		case 1:
			if (mode == 0) {
				// mode stays 0 while waiting, so this whole setup block is retried on the next
				// frame.
				if (Play.win_mgr.win_fnc.anmIsFinished(0) == false) {
					// アニメーション終了待ち
					break;
				}
				// 背景を開く
				Play.win_mgr.win_fnc.bgOpen(WinMgr.WINMGR_WIN_YESNO);

				// 画像読み込み
				for (int _ictr = 0; _ictr < W_YES_NO_ACT_IMG_HANDLE_MAX; _ictr++) {
					// All images must be loaded before the Img.dynamicGet calls below that build
					// the objects.
					img_handle[_ictr] = Img.dynamicLoad(w_yes_no_act_img_name[_ictr]);
				}
				// 画面含むスクリーン
				Obj.destroy(obj_scr);
				obj_scr = 0;
				// Full 480x320 rectangle with collision on, so it receives taps anywhere on screen
				// while the dialog is up.
				obj_scr = Obj.entryFillRect(0, 0, 480, 320, -1, prio, 0, Play.PLAY_OBJLEV_WINDOW);
				Obj.setCollision(obj_scr, true);
				Play.win_mgr.win_fnc.anmOpenWall(obj_scr);

				// 背景(白枠)の作成
				Obj.destroy(obj_bg);
				obj_bg = 0;
				obj_bg = Obj.entryAlibImage(108, 36, 265, 240, Img.dynamicGet(img_handle[W_YES_NO_ACT_IMG_HANDLE_SYS_YNDLG_WIN]), 0, 0, -1, -1, 0, -1, prio - 1, 0, Play.PLAY_OBJLEV_WINDOW);
				Play.win_mgr.win_fnc.anmOpenWindow(obj_bg);

				// アイコン背景
				Obj.destroy(obj_ico_bg);
				obj_ico_bg = 0;
				obj_ico_bg = Obj.entryAlibImage(204, 36, 72, 72, Img.dynamicGet(img_handle[W_YES_NO_ACT_IMG_HANDLE_SYS_ICONBG_WIN]), 0, 0, -1, -1, 0, -1, prio - 2, 0, Play.PLAY_OBJLEV_WINDOW);

				// アイコン作成
				Obj.destroy(obj_ico);
				obj_ico = 0;
				// The 64x64 icon sits 4 pixels inside its 72x72 background on each side: 204+4=208
				// and 36+4=40.
				obj_ico = Obj.entryAlibImage(208, 40, 64, 64, Img.dynamicGet(img_handle[W_YES_NO_ACT_IMG_HANDLE_SYS_EXCLAMATION_ICO]), 0, 0, -1, -1, 0, -1, prio - 3, 0, Play.PLAY_OBJLEV_WINDOW);

				Play.win_mgr.win_fnc.anmOpenIcon(obj_ico, obj_ico_bg);

				// キャプション
				if (sel_type == 0) {
					Obj.destroy(obj_text1);
					obj_text1 = 0;
					obj_text1 = Obj.entryString(140, 108, -1, sel_text1, 12, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
					Play.win_mgr.win_fnc.anmOpenObject(obj_text1);

					// YESボタン
					Obj.destroy(obj_btn_yes);
					obj_btn_yes = 0;
					obj_btn_yes = Obj.entryAlibImage(130, 235, 105, 50, Img.dynamicGet(img_handle[W_YES_NO_ACT_IMG_HANDLE_SYS_YNDLG_Y_ICO]), 0, 0, -1, -1, 0, -1, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);

					Play.win_mgr.win_fnc.anmOpenTarget(obj_btn_yes);
					// The button is tappable only if the quest check allows it; otherwise it gets
					// no collision and is dimmed with 0x60000000.
					if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.YESNODLG_YES)) {
						// 押せるようにする
						Obj.setCollision(obj_btn_yes, true);

						// チュートリアルガイドアニメーション有効化
						if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.YESNODLG_YES)) {
							// The tap guide rectangle repeats the button's own position and size,
							// 130,235 105x50.
							Play.win_mgr.win_fnc.setTapGuide(0, 130, 235, 105, 50);
						}
					} else {
						// 色を抜く
						Obj.setColor(obj_btn_yes, 0x60000000);
					}

					// NOボタン
					Obj.destroy(obj_btn_no);
					obj_btn_no = 0;
					obj_btn_no = Obj.entryAlibImage(248, 235, 105, 50, Img.dynamicGet(img_handle[W_YES_NO_ACT_IMG_HANDLE_SYS_YNDLG_N_ICO]), 0, 0, -1, -1, 0, -1, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);

					Play.win_mgr.win_fnc.anmOpenTarget(obj_btn_no);
					if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.YESNODLG_NO)) {
						// 押せるようにする
						Obj.setCollision(obj_btn_no, true);

						// チュートリアルガイドアニメーション有効化
						if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.YESNODLG_NO)) {
							Play.win_mgr.win_fnc.setTapGuide(0, 248, 235, 105, 50);
						}
					} else {
						// 色を抜く
						Obj.setColor(obj_btn_no, 0x60000000);
					}
				} else if (sel_type == 1) {
					Obj.destroy(obj_text1);
					obj_text1 = 0;
					obj_text1 = Obj.entryString(140, 108, -1, sel_text1, 12, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);

					Play.win_mgr.win_fnc.anmOpenObject(obj_text1);

					// OKボタン
					Obj.destroy(obj_btn_yes);
					obj_btn_yes = 0;
					// x 188 centres the 105-wide button in the frame: 188+52.5 = 240.5 =
					// 108+265/2.
					obj_btn_yes = Obj.entryAlibImage(188, 235, 105, 50, Img.dynamicGet(img_handle[W_YES_NO_ACT_IMG_HANDLE_SYS_YNDLG_OK_ICO]), 0, 0, -1, -1, 0, -1, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);

					// 押せるようにする
					Obj.setCollision(obj_btn_yes, true);
					Play.win_mgr.win_fnc.anmOpenTarget(obj_btn_yes);
				}
				// Makes the setup run once per entry into status 1; the check below still runs on
				// this same frame.
				mode++;
			}

			// Reached on the setup frame and every frame after it; the dialog accepts input
			// (status 2) only once the frame's open animation has ended.
			if (Play.win_mgr.win_fnc.anmIsFinished(obj_bg) == true) {
				// 選択待ちに移行
				setStatus(2);
			}
			break;
		case 3:
			// 選ばれたターゲットをクローズ待ちにする
			setStatus(4);
			break;

		case 5:
			if (mode == 0) {
				// クローズ
				if (objfx_req > 0) {
					Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);

					// 文字を選択されたものに差し替える
					if (sel_type == 2 || sel_type == 3) {
						if (result == 1) {
							Obj.destroy(obj_text1);
							obj_text1 = 0;
							obj_text1 = Obj.entryString(140, 108, -1, sel_text1, 12, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
						} else if (result == 2) {
							Obj.destroy(obj_text1);
							obj_text1 = 0;
							obj_text1 = Obj.entryString(140, 108, -1, sel_text2, 12, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
						}
					}
				}
				mode++;
			}

			// デフォルトのウィンドウクローズを行う
			switch (mode) {
			case 1:
				// Close animations start only after the decision effect has finished.
				if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req) == true) {
					// クローズ演出
					Play.win_mgr.win_fnc.anmCloseWall(obj_scr);
					Play.win_mgr.win_fnc.anmCloseWindow(obj_bg);
					Play.win_mgr.win_fnc.anmCloseIcon(obj_ico, obj_ico_bg);

					Play.win_mgr.win_fnc.anmCloseObject(obj_text1);
					Play.win_mgr.win_fnc.anmCloseObject(obj_btn_yes);
					Play.win_mgr.win_fnc.anmCloseObject(obj_btn_no);
					mode++;
				}
				break;

			case 2:
				// The icon's close animation serves as the signal that every close has ended
				// before the objects are destroyed.
				if (Play.win_mgr.win_fnc.anmIsFinished(obj_ico) == true) {
					// 破棄
					kill();
					setStatus(6);

					// Pairs with the bgOpen call made at the start of status 1.
					Play.win_mgr.win_fnc.bgClose(WinMgr.WINMGR_WIN_YESNO);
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
