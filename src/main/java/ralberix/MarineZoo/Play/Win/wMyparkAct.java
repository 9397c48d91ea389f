/*
 * Drives a window through its opening, tab-switch and closing phases, each spread over many calls.
 * exec runs after the parent's own exec, picks a phase handler from the inherited status, and
 * resets the per-phase step counter mode whenever status changes. disp builds or refreshes the
 * display objects, loading images into img_handle slots on first use, while the closing phase and
 * kill release them. The object ids, status, sel_tab, sel_item and objfx_req come from the parent
 * and are read and rewritten here; statuses 2, 4 and 6 have no handler in this class.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Play;

/**
 * Handles statuses 1, 3 and 5 of the parent window; every inherited object id it destroys is reset
 * to 0 afterwards, so a later destroy or rebuild sees nothing held.
 */
public class wMyparkAct extends wMypark implements Game_h {
	// 画像
	private static final int W_MYPARK_ACT_IMG_HANDLE_SYS_MENU_WIN =		0;
	private static final int W_MYPARK_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO =1;
	private static final int W_MYPARK_ACT_IMG_HANDLE_SYS_ICONBG_WIN =	3;
	private static final int W_MYPARK_ACT_IMG_HANDLE_SYS_MYPARK_ICO =	4;
	private static final int W_MYPARK_ACT_IMG_HANDLE_SYS_MYPARK_CG =	5;
	/**
	 * First of six tab image slots, laid out as 6 + tab*2 + (0 for the selected "a" image, 1 for
	 * the "b" image), so tabs 0 to 2 use slots 6 to 11.
	 */
	private static final int W_MYPARK_ACT_IMG_HANDLE_SYS_MYPARK_TAB01a =6;

	/**
	 * Must stay above the highest slot used, 11 for the third tab's "b" image, or disp would index
	 * past the array.
	 */
	private static final int W_MYPARK_ACT_IMG_HANDLE_MAX =			12;

	private int[] img_handle = new int[W_MYPARK_ACT_IMG_HANDLE_MAX];

	/**
	 * Status last seen by exec; a mismatch with status means it was changed outside setStatus, so
	 * exec restarts the phase at mode 0.
	 */
	private int status_old = 0;
	/**
	 * Step within the current phase handler; each handler advances it by one as it passes a step,
	 * and it returns to 0 on every status change.
	 */
	private int mode = 0;

	/**
	 * Marks every image slot as not loaded, so the first disp call loads each image on demand.
	 */
	public wMyparkAct() {
		for (int _ictr = 0; _ictr < img_handle.length; _ictr++) {
			img_handle[_ictr] = 0;
		}
	}

	/**
	 * Releases all objects and images at once, whatever phase the window is in.
	 */
	public void exit() {
		kill();
	}

	/**
	 * Setting status_old too keeps exec from treating this as an outside change, while mode is
	 * reset here so the next phase starts at step 0.
	 */
	private void setStatus(int _stat) {
		status = _stat;
		status_old = _stat;
		mode = 0;
	}

	/**
	 * Destroys every display object and number effect, then frees each loaded image, zeroing each
	 * id and handle as it goes.
	 */
	private void kill() {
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

		Obj.destroy(obj_cg);
		obj_cg = 0;

		for (int _ictr = 0; _ictr < 3; _ictr++) {
			Obj.destroy(obj_tab[_ictr]);
			obj_tab[_ictr] = 0;
		}

		Play.play_mgr.effect.destroy(obj_habi_cnt);
		obj_habi_cnt = 0;
		Play.play_mgr.effect.destroy(obj_habi_max);
		obj_habi_max = 0;
		Play.play_mgr.effect.destroy(obj_fish_cnt);
		obj_fish_cnt = 0;
		Play.play_mgr.effect.destroy(obj_fish_max);
		obj_fish_max = 0;
		Play.play_mgr.effect.destroy(obj_plant_cnt);
		obj_plant_cnt = 0;
		Play.play_mgr.effect.destroy(obj_plant_max);
		obj_plant_max = 0;
		Play.play_mgr.effect.destroy(obj_deco_cnt);
		obj_deco_cnt = 0;
		Play.play_mgr.effect.destroy(obj_deco_max);
		obj_deco_max = 0;
		for (int _ictr = 0; _ictr < 5; _ictr++) {
			Play.play_mgr.effect.destroy(obj_rare_pct[_ictr]);
			obj_rare_pct[_ictr] = 0;
		}

		// Images are freed last, after every object drawn from them has been destroyed.
		for (int _ictr = 0; _ictr < img_handle.length; _ictr++) {
			Img.dynamicDestroy(img_handle[_ictr]);
			img_handle[_ictr] = 0;
		}
	}

	/**
	 * With first_flg true, builds the whole window from scratch with opening animations and hidden
	 * number effects. With it false, it only rebuilds the three tabs for the current sel_tab and
	 * pushes sel_item values into the existing number effects.
	 */
	private void disp(Play.PlayData pd, int order, boolean focus, int obj_tap, boolean first_flg) {
		// Each order step moves the base 10000 lower, e.g. order 1 gives 290000 and order 2 gives
		// 280000. Every part sits at most 100 below its base, so windows at different orders never
		// share a priority range.
		int prio = 300000 - order * 10000;

		// Each part is destroyed before it is entered again, so a repeated first build does not
		// leave an earlier object behind.
		if (first_flg) {
			Obj.destroy(obj_scr);
			obj_scr = 0;
			obj_scr = Obj.entryFillRect(0, 0, 480, 320, 0xFFFFFFFF, prio, 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_scr, true);
			Play.win_mgr.win_fnc.anmOpenWall(obj_scr);

			Obj.destroy(obj_bg);
			obj_bg = 0;
			// Loaded only on first use; the handle stays in its slot until kill frees it, so later
			// disp calls reuse it.
			if (img_handle[W_MYPARK_ACT_IMG_HANDLE_SYS_MENU_WIN] == 0) {
				img_handle[W_MYPARK_ACT_IMG_HANDLE_SYS_MENU_WIN] = Img.dynamicLoad("cg/sys/sys_menu_win.png");
			}
			obj_bg =	Obj.entryAlibImage(
					40, 30, 400, 290, Img.dynamicGet(img_handle[W_MYPARK_ACT_IMG_HANDLE_SYS_MENU_WIN]), 0, 0, -1, -1, 0,
					-1,
					prio - 1, 0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenWindow(obj_bg);

			Obj.destroy(obj_close);
			obj_close = 0;
			if (img_handle[W_MYPARK_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] == 0) {
				img_handle[W_MYPARK_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] = Img.dynamicLoad("cg/sys/sys_info_close_ico.png");
			}
			obj_close = Obj.entryAlibImage(
					400, 40, 55, 55, Img.dynamicGet(img_handle[W_MYPARK_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO]), 0, 0, -1, -1,
					0, -1, prio - 100, 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_close, true);
			Play.win_mgr.win_fnc.anmOpenObject(obj_close);

			Obj.destroy(obj_icon_bg);
			obj_icon_bg = 0;
			if (img_handle[W_MYPARK_ACT_IMG_HANDLE_SYS_ICONBG_WIN] == 0) {
				img_handle[W_MYPARK_ACT_IMG_HANDLE_SYS_ICONBG_WIN] = Img.dynamicLoad("cg/sys/sys_iconbg_win.png");
			}
			obj_icon_bg =	Obj.entryAlibImage(
					20, 35, 72, 72, Img.dynamicGet(img_handle[W_MYPARK_ACT_IMG_HANDLE_SYS_ICONBG_WIN]), 0, 0, -1, -1, 0,
					-1,
					prio - 2, 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.destroy(obj_icon);
			obj_icon = 0;
			if (img_handle[W_MYPARK_ACT_IMG_HANDLE_SYS_MYPARK_ICO] == 0) {
				img_handle[W_MYPARK_ACT_IMG_HANDLE_SYS_MYPARK_ICO] = Img
						.dynamicLoad("cg/sys/sys_mypark_ico.png");
			}
			obj_icon =
					Obj.entryAlibImage(
							24, 39, 64, 64, Img.dynamicGet(img_handle[W_MYPARK_ACT_IMG_HANDLE_SYS_MYPARK_ICO]), 0, 0, -1,
							-1,
							0, -1, prio - 3, 0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenIcon(obj_icon, obj_icon_bg);

			Obj.destroy(obj_cg);
			obj_cg = 0;
			if (img_handle[W_MYPARK_ACT_IMG_HANDLE_SYS_MYPARK_CG] == 0) {
				img_handle[W_MYPARK_ACT_IMG_HANDLE_SYS_MYPARK_CG] = Img.dynamicLoad("cg/sys/sys_mypark_cg.png");
			}
			obj_cg =
					Obj.entryAlibImage(
							75, 110, 330, 200, Img.dynamicGet(img_handle[W_MYPARK_ACT_IMG_HANDLE_SYS_MYPARK_CG]), 0, 0, -1,
							-1,
							0, -1, prio - 2, 0, Play.PLAY_OBJLEV_WINDOW);

			Play.win_mgr.win_fnc.anmOpenObject(obj_cg);
		}

		// Tabs are rebuilt on every call because the selected tab shows a different image. For
		// example, with sel_tab 0, tab 1 loads "cg/sys/sys_mypark_tab02b.png" into slot 6 + 2 + 1
		// = 9.
		for (int _ictr = 0; _ictr < 3; _ictr++) {
			int _off = 1;
			if (_ictr == sel_tab) 
				_off = 0;

			Obj.destroy(obj_tab[_ictr]);
			obj_tab[_ictr] = 0;
			String buf_txt;
			if (_off == 0) {
				buf_txt = String.format("cg/sys/sys_mypark_tab%02da.png", _ictr + 1);
			} else {
				buf_txt = String.format("cg/sys/sys_mypark_tab%02db.png", _ictr + 1);
			}
			// The same slot expression is used for the lookup below, so each of the six tab images
			// is loaded at most once until kill clears its slot.
			if (img_handle[W_MYPARK_ACT_IMG_HANDLE_SYS_MYPARK_TAB01a + (_ictr * 2) + _off] == 0) {
				img_handle[W_MYPARK_ACT_IMG_HANDLE_SYS_MYPARK_TAB01a + (_ictr * 2) + _off] =
						Img.dynamicLoad(buf_txt);
			}
			obj_tab[_ictr] = Obj.entryAlibImage(
					(_ictr * 100) + 100, 45, 90, 60,
					Img.dynamicGet(img_handle[W_MYPARK_ACT_IMG_HANDLE_SYS_MYPARK_TAB01a + (_ictr * 2) + _off]), 0, 0, -1, -1,
					0, -1, prio - 2, 0, Play.PLAY_OBJLEV_WINDOW);

			// Only the first build animates the tabs in; a tab switch swaps them without
			// animation.
			if (first_flg) {
				Play.win_mgr.win_fnc.anmOpenObject(obj_tab[_ictr]);
			}
			//選択中以外を動作可
			if (_off == 1) {
				Obj.setCollision(obj_tab[_ictr], true);
			}
		}




		// Number effects are created hidden on the first build; _do_in shows them only once the
		// background window's opening animation has finished.
		if (first_flg) {
			Play.play_mgr.effect.destroy(obj_habi_cnt);
			obj_habi_cnt = 0;
			// Counts sit at x 314 and their maxima at x 359 on the same row; rows are 30 apart,
			// from y 125 down to y 215.
			obj_habi_cnt = Play.play_mgr.effect.numEntry(
					sel_item.habi_cnt, 3, 2, 314, 125, 8, 12, prio - 20, Play.PLAY_OBJLEV_WINDOW, 0, false,
					"cg/sys/sys_number_fnt.png", 8, 12);
			Play.play_mgr.effect.numSetDisp(obj_habi_cnt, false);
		} else {
			Play.play_mgr.effect.numSetVal(obj_habi_cnt, sel_item.habi_cnt);
		}
		// Runs on refreshes too, not only on the first build.
		Play.win_mgr.win_fnc.anmOpenObject(obj_habi_cnt);

		if (first_flg) {
			Play.play_mgr.effect.destroy(obj_habi_max);
			obj_habi_max = 0;
			obj_habi_max = Play.play_mgr.effect.numEntry(
					sel_item.habi_max, 3, 2, 359, 125, 8, 12, prio - 20, Play.PLAY_OBJLEV_WINDOW, 0, false,
					"cg/sys/sys_number_fnt.png", 8, 12);
			Play.play_mgr.effect.numSetDisp(obj_habi_max, false);
		} else {
			Play.play_mgr.effect.numSetVal(obj_habi_max, sel_item.habi_max);
		}
		Play.win_mgr.win_fnc.anmOpenObject(obj_habi_max);

		if (first_flg) {
			Play.play_mgr.effect.destroy(obj_fish_cnt);
			obj_fish_cnt = 0;
			obj_fish_cnt = Play.play_mgr.effect.numEntry(
					sel_item.fish_cnt, 3, 2, 314, 155, 8, 12, prio - 20, Play.PLAY_OBJLEV_WINDOW, 0, false,
					"cg/sys/sys_number_fnt.png", 8, 12);
			Play.play_mgr.effect.numSetDisp(obj_fish_cnt, false);
		} else {
			Play.play_mgr.effect.numSetVal(obj_fish_cnt, sel_item.fish_cnt);
		}
		Play.win_mgr.win_fnc.anmOpenObject(obj_fish_cnt);

		if (first_flg) {
			Play.play_mgr.effect.destroy(obj_fish_max);
			obj_fish_max = 0;
			obj_fish_max = Play.play_mgr.effect.numEntry(
					sel_item.fish_max, 3, 2, 359, 155, 8, 12, prio - 20, Play.PLAY_OBJLEV_WINDOW, 0, false,
					"cg/sys/sys_number_fnt.png",8, 12);
			Play.play_mgr.effect.numSetDisp(obj_fish_max, false);
		} else {
			Play.play_mgr.effect.numSetVal(obj_fish_max, sel_item.fish_max);
		}
		Play.win_mgr.win_fnc.anmOpenObject(obj_fish_max);

		if (first_flg) {
			Play.play_mgr.effect.destroy(obj_plant_cnt);
			obj_plant_cnt = 0;
			obj_plant_cnt = Play.play_mgr.effect.numEntry(
					sel_item.plant_cnt, 3, 2, 314, 185, 8, 12, prio - 20, Play.PLAY_OBJLEV_WINDOW, 0, false,
					"cg/sys/sys_number_fnt.png", 8, 12);
			Play.play_mgr.effect.numSetDisp(obj_plant_cnt, false);
		} else {
			Play.play_mgr.effect.numSetVal(obj_plant_cnt, sel_item.plant_cnt);
		}
		Play.win_mgr.win_fnc.anmOpenObject(obj_plant_cnt);

		if (first_flg) {
			Play.play_mgr.effect.destroy(obj_plant_max);
			obj_plant_max = 0;
			obj_plant_max = Play.play_mgr.effect.numEntry(
					sel_item.plant_max, 3, 2, 359, 185, 8, 12, prio - 20, Play.PLAY_OBJLEV_WINDOW, 0, false,
					"cg/sys/sys_number_fnt.png", 8, 12);
			Play.play_mgr.effect.numSetDisp(obj_plant_max, false);
		} else {
			Play.play_mgr.effect.numSetVal(obj_plant_max, sel_item.plant_max);
		}
		Play.win_mgr.win_fnc.anmOpenObject(obj_plant_max);

		if (first_flg) {
			Play.play_mgr.effect.destroy(obj_deco_cnt);
			obj_deco_cnt = 0;
			obj_deco_cnt = Play.play_mgr.effect.numEntry(
					sel_item.deco_cnt, 3, 2, 314, 215, 8, 12, prio - 20, Play.PLAY_OBJLEV_WINDOW, 0, false,
					"cg/sys/sys_number_fnt.png", 8, 12);
			Play.play_mgr.effect.numSetDisp(obj_deco_cnt, false);
		} else {
			Play.play_mgr.effect.numSetVal(obj_deco_cnt, sel_item.deco_cnt);
		}
		Play.win_mgr.win_fnc.anmOpenObject(obj_deco_cnt);

		if (first_flg) {
			Play.play_mgr.effect.destroy(obj_deco_max);
			obj_deco_max = 0;
			obj_deco_max = Play.play_mgr.effect.numEntry(
					sel_item.deco_max, 3, 2, 359, 215, 8, 12, prio - 20, Play.PLAY_OBJLEV_WINDOW, 0, false,
					"cg/sys/sys_number_fnt.png", 8, 12);
			Play.play_mgr.effect.numSetDisp(obj_deco_max, false);
		} else {
			Play.play_mgr.effect.numSetVal(obj_deco_max, sel_item.deco_max);
		}
		Play.win_mgr.win_fnc.anmOpenObject(obj_deco_max);

		// Five values are laid out in a row at y 285 with x = 120 + 56*i, giving 120, 176, 232,
		// 288 and 344.
		for (int _ictr = 0; _ictr < 5; _ictr++) {
			if (first_flg) {
				Play.play_mgr.effect.destroy(obj_rare_pct[_ictr]);
				obj_rare_pct[_ictr] = 0;
				obj_rare_pct[_ictr] = Play.play_mgr.effect.numEntry(
						sel_item.rare_pct[_ictr], 3, 2, _ictr * 56 + 120, 285, 8, 12,
						prio - 20, Play.PLAY_OBJLEV_WINDOW, 0, false, "cg/sys/sys_number_fnt.png", 8,
						12);
				Play.play_mgr.effect.numSetDisp(obj_rare_pct[_ictr], false);
			} else {
				Play.play_mgr.effect.numSetVal(obj_rare_pct[_ictr], sel_item.rare_pct[_ictr]);
			}
			Play.win_mgr.win_fnc.anmOpenObject(obj_rare_pct[_ictr]);
		}
	}

	/**
	 * The parent runs first on every call; after that, order 0 skips all phase handling here.
	 */
	@Override
	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap) {
		super.exec(pd, order, focus, obj_tap);

		if (order == 0)
			return;

		// Catches status changes made outside setStatus, so the new phase starts at step 0.
		if (status_old != status) {
			status_old = status;
			mode = 0;
		}

		// Only statuses 1, 3 and 5 have handlers here; any other value leaves this method with
		// nothing more to do.
		switch (status) {
			case 1: _do_in(pd, order, focus, obj_tap);break;
			case 3: _do_tab_cancel(pd, order, focus, obj_tap);break;
			case 5: _do_close(pd, order, focus, obj_tap);break;
		}
	}

	/**
	 * Opening phase: waits until anmIsFinished(0) reports true, then opens the background and
	 * builds the window once; the check is retried on each later call until then.
	 */
	private void _do_in(Play.PlayData pd, int order, boolean focus, int obj_tap) {
		switch (mode) {
			case 0:
				if (!Play.win_mgr.win_fnc.anmIsFinished(0))
					return;
				Play.win_mgr.win_fnc.bgOpen(WinMgr.WINMGR_WIN_MYPARK);
				disp(pd, order, focus, obj_tap, true);
				// There is no break before case 1, so the check below runs in the same call that
				// built the window.
				mode++;
			case 1:
				break;
		}

		// Checked on every call in this phase, so the numbers appear on the first call after the
		// window's animation ends, and the status moves to 2.
		if (Play.win_mgr.win_fnc.anmIsFinished(obj_bg)) {
			Play.play_mgr.effect.numSetDisp(obj_habi_cnt, true);
			Play.play_mgr.effect.numSetDisp(obj_habi_max, true);
			Play.play_mgr.effect.numSetDisp(obj_fish_cnt, true);
			Play.play_mgr.effect.numSetDisp(obj_fish_max, true);
			Play.play_mgr.effect.numSetDisp(obj_plant_cnt, true);
			Play.play_mgr.effect.numSetDisp(obj_plant_max, true);
			Play.play_mgr.effect.numSetDisp(obj_deco_cnt, true);
			Play.play_mgr.effect.numSetDisp(obj_deco_max, true);
			for ( int _ictr = 0; _ictr < 5; _ictr++ ) {
				Play.play_mgr.effect.numSetDisp(obj_rare_pct[_ictr], true);
			}

			setStatus(2);
		}
	}

	/**
	 * Tab-switch phase: plays the decision animation on the tapped object, then redraws tabs and
	 * numbers for the new selection once that animation ends, and moves to status 4.
	 */
	private void _do_tab_cancel(Play.PlayData pd, int order, boolean focus, int obj_tap) {
		switch (mode) {
			case 0:
				// When objfx_req is 0 there is nothing to animate, so the step is skipped but mode
				// still advances.
				if (objfx_req > 0) {
					Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
				}
				mode++;
			case 1:
				break;
		}

		// Redrawing waits for the animation, so the old tab image stays in place while it plays.
		if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) {
			disp(pd, order, focus, obj_tap, false);

			setStatus(4);
		}
	}

	/**
	 * Closing phase in three steps: animate the tapped object, then start closing animations on
	 * every window part, then free everything once the icon has closed.
	 */
	private void _do_close(Play.PlayData pd, int order, boolean focus, int obj_tap) {
		switch (mode) {
			case 0:
				if (objfx_req > 0)
				{
					// The close button gets the close animation; any other tapped object gets the
					// decision animation.
					if ( objfx_req == obj_close )
					{
						Play.win_mgr.win_fnc.anmCloseTarget(objfx_req);
					}
					else
					{
						Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
					}
				}
				mode++;
			case 1:
				// Reached in the same call as step 0 because of the fallthrough; this step repeats
				// on each call until the tapped object's animation ends.
				if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) {
					Play.win_mgr.win_fnc.anmCloseWall(obj_scr);
					Play.win_mgr.win_fnc.anmCloseWindow(obj_bg);
					Play.win_mgr.win_fnc.anmCloseIcon(obj_icon, obj_icon_bg);
					Play.win_mgr.win_fnc.anmCloseObject(obj_close);

					Play.win_mgr.win_fnc.anmCloseObject(obj_cg);

					for ( int _ictr = 0; _ictr < 3; _ictr++ ) {
						Play.win_mgr.win_fnc.anmCloseObject(obj_tab[_ictr]);
					}

					// The number effects get no closing animation; they are removed at once while
					// the other parts animate out.
					Play.play_mgr.effect.destroy(obj_habi_cnt);
					obj_habi_cnt = 0;
					Play.play_mgr.effect.destroy(obj_habi_max);
					obj_habi_max = 0;
					Play.play_mgr.effect.destroy(obj_fish_cnt);
					obj_fish_cnt = 0;
					Play.play_mgr.effect.destroy(obj_fish_max);
					obj_fish_max = 0;
					Play.play_mgr.effect.destroy(obj_plant_cnt);
					obj_plant_cnt = 0;
					Play.play_mgr.effect.destroy(obj_plant_max);
					obj_plant_max = 0;
					Play.play_mgr.effect.destroy(obj_deco_cnt);
					obj_deco_cnt = 0;
					Play.play_mgr.effect.destroy(obj_deco_max);
					obj_deco_max = 0;
					for ( int _ictr = 0; _ictr < 5; _ictr++ ) {
						Play.play_mgr.effect.destroy(obj_rare_pct[_ictr]);
						obj_rare_pct[_ictr] = 0;
					}

					mode++;
				}
				break;

			case 2:
				// Only the icon's close animation is waited on before everything is freed.
				if (Play.win_mgr.win_fnc.anmIsFinished(obj_icon)) {
					// kill frees the remaining parts and images; status 6 is then set through
					// setStatus, so exec does not restart a phase on the next call.
					kill();

					setStatus(6);

					// This matches the bgOpen(WinMgr.WINMGR_WIN_MYPARK) call in _do_in.
					Play.win_mgr.win_fnc.bgClose(WinMgr.WINMGR_WIN_MYPARK);
				}
				break;
		}
	}
}
