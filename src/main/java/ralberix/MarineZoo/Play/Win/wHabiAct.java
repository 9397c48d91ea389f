/*
 * Builds and runs the action window for the selected habitat, driven each frame by exec through
 * status and its sub-step mode. Status 1 builds the buttons with their appear animation and moves
 * to 2 once obj_btn_move has finished animating. Status 3 plays a bubble on objfx_req, rebuilds
 * without animation and moves to 4. Status 5 removes the texts and badges, animates every button
 * away, frees all images and ends in 6. disp always deletes the previous buttons before placing
 * new ones, so it can run again on the same window, and images are loaded into the img_handle
 * cache on first use.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.ObjectAct;
import ralberix.MarineZoo.Play.ObjectTable;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.QuestTable;
import ralberix.MarineZoo.Play.Table;

/**
 * Row of action buttons for the selected habitat. The buttons sit on y=252, right to left from
 * x=412, 72 px apart: move, upgrade or finish, info, delete/sell or maintenance, income. The fish
 * slots sit on y=180 in the same columns: one icon per fish, then the "add fish" slot, then blank
 * slots.
 */
public class wHabiAct extends wHabi {

	/**
	 * Indices into img_handle; each slot caches one image loaded by img().
	 */
	private static final int W_HABI_ACT_IMG_HANDLE_SYS_MOVE_ICO = 0;
	private static final int W_HABI_ACT_IMG_HANDLE_SYS_UPGRADE_ICO = 1;
	private static final int W_HABI_ACT_IMG_HANDLE_SYS_SPEEDUP_ICO = 2;
	private static final int W_HABI_ACT_IMG_HANDLE_SYS_INFO_ICO = 3;
	private static final int W_HABI_ACT_IMG_HANDLE_SYS_SELL_ICO = 4;
	private static final int W_HABI_ACT_IMG_HANDLE_SYS_DEL_ICO = 5;
	private static final int W_HABI_ACT_IMG_HANDLE_SYS_MAINTE_ICO = 6;
	private static final int W_HABI_ACT_IMG_HANDLE_SYS_COLLECT_ICO = 7;
	private static final int W_HABI_ACT_IMG_HANDLE_SYS_BABBLEICON_CST = 8;
	private static final int W_HABI_ACT_IMG_HANDLE_SYS_COST_AP_ICO = 9;
	private static final int W_HABI_ACT_IMG_HANDLE_SYS_BUYFISH_ICO = 10;
	private static final int W_HABI_ACT_IMG_HANDLE_SYS_CAPAOVER_ICO = 11;
	private static final int W_HABI_ACT_IMG_HANDLE_SYS_BLANK_ICO = 12;
	// 10 level badges follow, sys_badgelv01_ico .. sys_badgelv10_ico
	private static final int W_HABI_ACT_IMG_HANDLE_SYS_BADGELV01_ICO = 13;
	/**
	 * 13 fixed icons plus the 10 level badges at 13..22, so 23 slots.
	 */
	private static final int W_HABI_ACT_IMG_HANDLE_MAX = 23;

	// テクスチャハンドル (0 = not loaded; the fish icons are in imh_btn_fish)
	private int[] img_handle = new int[W_HABI_ACT_IMG_HANDLE_MAX];
	/**
	 * Last status exec has seen; when other code changes status directly, exec notices the
	 * difference and restarts mode at 0.
	 */
	private int status_old = 0;
	/**
	 * Sub-step inside the current status, reset to 0 on every status change.
	 */
	private int mode = 0;

	public wHabiAct() {
		for (int _ictr = 0; _ictr < img_handle.length; _ictr++) {
			img_handle[_ictr] = 0;
		}
	}

	/**
	 * Tears down at once, with no disappear animation.
	 */
	public void exit() {
		kill();
	}

	/**
	 * Also sets status_old, so the next exec does not count this as an outside change.
	 */
	private void setStatus(int _stat) {
		status = _stat;
		status_old = _stat;
		mode = 0;
	}

	// 金額・作業テキストと生き物スロットの付属物 (no disappear animation for these)
	private void killSub() {
		// Handles are zeroed after destroying, so a later killSub or gone() finds nothing left to
		// remove.
		Obj.destroy(obj_income_bg);
		obj_income_bg = 0;
		Obj.destroy(obj_income_ic);
		obj_income_ic = 0;
		Play.play_mgr.effect.destroy(obj_income_tx);
		obj_income_tx = 0;
		Play.play_mgr.effect.destroy(obj_mainte_tx);
		obj_mainte_tx = 0;
		// Four fish slots, the same count disp fills.
		for (int _ictr = 0; _ictr < 4; _ictr++) {
			Obj.destroy(obj_btn_fish_st[_ictr]);
			obj_btn_fish_st[_ictr] = 0;
		}
	}

	private void kill() {
		killButtons();
		killSub();
		// Frees the cached images; a later disp would load them again through img().
		for (int _ictr = 0; _ictr < img_handle.length; _ictr++) {
			Img.dynamicDestroy(img_handle[_ictr]);
			img_handle[_ictr] = 0;
		}
	}

	// ボタンと生き物アイコンの削除 (only the per-fish icon images are freed here)
	private void killButtons() {
		Obj.destroy(obj_btn_move);
		obj_btn_move = 0;
		Obj.destroy(obj_btn_upgrade);
		obj_btn_upgrade = 0;
		Obj.destroy(obj_btn_finish);
		obj_btn_finish = 0;
		Obj.destroy(obj_btn_info);
		obj_btn_info = 0;
		Obj.destroy(obj_btn_delete);
		obj_btn_delete = 0;
		Obj.destroy(obj_btn_mainte);
		obj_btn_mainte = 0;
		Obj.destroy(obj_btn_income);
		obj_btn_income = 0;
		for (int _ictr = 0; _ictr < 4; _ictr++) {
			Obj.destroy(obj_btn_fish[_ictr]);
			obj_btn_fish[_ictr] = 0;
			// Fish icons depend on the current fish, so disp loads them anew each time and they
			// are freed here rather than cached.
			Img.dynamicDestroy(imh_btn_fish[_ictr]);
			imh_btn_fish[_ictr] = 0;
		}
	}

	/**
	 * Loads only when the slot is still 0, so repeated disp calls reuse the loaded image.
	 */
	private int img(int _idx, String _name) {
		if (img_handle[_idx] == 0) {
			img_handle[_idx] = Img.dynamicLoad(_name);
		}
		return img_handle[_idx];
	}

	/**
	 * One 64x64 button. Without tap it gets no collision. With tap it is tappable while the quest
	 * allows it (always when cqd is null), otherwise it is darkened with 0x60000000.
	 */
	private int button(int _imh, int _px, int _py, int _prio, boolean first_flg, boolean _tap, QuestTable.PLAYER_CQD _cqd) {
		int _obj = Obj.entryAlibImage(_px, _py, 64, 64, Img.dynamicGet(_imh), 0, 0, -1, -1, 0, -1, _prio, 0, Play.PLAY_OBJLEV_WINDOW);
		if (first_flg) {
			Play.win_mgr.win_fnc.appearAction(_obj);
		}
		// A button without tap gets neither collision nor darkening; it is only shown.
		if (!_tap) {
		} else if (_cqd == null || Play.play_mgr.CheckQuestDisp(_cqd)) {
			Obj.setCollision(_obj, true);
			// The tap guide is drawn only while the quest also asks for guidance on this button.
			if (_cqd != null && Play.play_mgr.CheckQuestGuide(_cqd)) {
				Play.win_mgr.win_fnc.setTapGuide(0, _px, _py, 64, 64);
			}
		} else {
			Obj.setColor(_obj, 0x60000000);
		}
		return _obj;
	}

	private void disp(Play.PlayData pd, int order, boolean focus, int obj_tap, boolean first_flg) {
		ObjectAct _oa = Play.play_mgr.getObject(sel_object);
		if (_oa == null) return;
		ObjectTable _ot = Table.GetObjectTable(_oa.otidx);
		if (_ot == null) return;
		// Later windows get lower values: order 0 gives 300000 and order 2 gives 280000; the
		// badges, balloon and texts use prio-10 and prio-20.
		int prio = 300000 - (order * 10000);
		int bidx_h = 0;

		// Old objects are removed first, so the second build in status 3 does not leave the first
		// set on screen.
		killButtons();
		killSub();

		//移動
		obj_btn_move = button(img(W_HABI_ACT_IMG_HANDLE_SYS_MOVE_ICO, "cg/sys/sys_move_ico.png"),
				412, 252, prio, first_flg, true, QuestTable.PLAYER_CQD.HABI_MOVE);
		// bidx_h counts used columns; column n sits at x = 412 - n*72, so column 2 is at 268.
		bidx_h++;

		//アップグレード or 建築の即完了 (comp_flag 1 = build finished, waiting to be collected)
		now_upgrade_finish_bidx = bidx_h;
		// Upgrade needs no build running and a next table row; finish shows while building and
		// comp_flag is not 1. With neither, no column is used, so info moves up to column 1 (x
		// 340).
		if (_oa.build_time == 0 && _ot.next_otidx > 0) {
			obj_btn_upgrade = button(img(W_HABI_ACT_IMG_HANDLE_SYS_UPGRADE_ICO, "cg/sys/sys_upgrade_ico.png"),
					412 - (bidx_h * 72), 252, prio, first_flg, true, QuestTable.PLAYER_CQD.HABI_UPGRADE);
			bidx_h++;
		} else if (_oa.build_time != 0 && _oa.comp_flag != 1) {
			obj_btn_finish = button(img(W_HABI_ACT_IMG_HANDLE_SYS_SPEEDUP_ICO, "cg/sys/sys_speedup_ico.png"),
					412 - (bidx_h * 72), 252, prio, first_flg, true, QuestTable.PLAYER_CQD.HABI_FINISH);
			bidx_h++;
		}

		//情報
		obj_btn_info = button(img(W_HABI_ACT_IMG_HANDLE_SYS_INFO_ICO, "cg/sys/sys_info_ico.png"),
				412 - (bidx_h * 72), 252, prio, first_flg, true, QuestTable.PLAYER_CQD.HABI_INFO);
		bidx_h++;

		//汚染量33以上はメンテナンス, それ以外は削除/売却
		now_delete_mainte_bidx = bidx_h;
		// From pollution 33 maintenance replaces delete/sell; the shown value is capped, so
		// pollution 140 shows 100.
		if (_oa.pollution >= 33.0f) {
			obj_btn_mainte = button(img(W_HABI_ACT_IMG_HANDLE_SYS_MAINTE_ICO, "cg/sys/sys_mainte_ico.png"),
					412 - (bidx_h * 72), 252, prio, first_flg, true, QuestTable.PLAYER_CQD.HABI_MAINTE);
			// the experience a maintenance gives, under the button
			obj_mainte_tx = Play.play_mgr.effect.numEntry((int)Math.min(_oa.pollution, 100.0f), 3, 2,
					412 - (bidx_h * 72) + 23, 252 + 52, 6, 9, prio - 20, Play.PLAY_OBJLEV_WINDOW, 0, false,
					"cg/sys/sys_number_small_fnt.png", 6, 9);
			if (first_flg) Play.win_mgr.win_fnc.appearActionSameWaitNum(obj_mainte_tx);
		} else if (_ot.cost_gem == 0) {
			obj_btn_delete = button(img(W_HABI_ACT_IMG_HANDLE_SYS_SELL_ICO, "cg/sys/sys_sell_ico.png"),
					412 - (bidx_h * 72), 252, prio, first_flg, true, QuestTable.PLAYER_CQD.HABI_DELETE);
		} else {
			obj_btn_delete = button(img(W_HABI_ACT_IMG_HANDLE_SYS_DEL_ICO, "cg/sys/sys_del_ico.png"),
					412 - (bidx_h * 72), 252, prio, first_flg, true, QuestTable.PLAYER_CQD.HABI_DELETE);
		}
		// Counted in all three cases, so the income button always follows.
		bidx_h++;

		//収益: button with a balloon of AP icon and amount on its top edge
		now_income_bidx = bidx_h;
		// The balloon, AP icon and amount are placed relative to this column.
		int _dx = 412 - (bidx_h * 72), _dy = 252;
		obj_btn_income = button(img(W_HABI_ACT_IMG_HANDLE_SYS_COLLECT_ICO, "cg/sys/sys_collect_ico.png"),
				_dx, _dy, prio, first_flg, true, QuestTable.PLAYER_CQD.HABI_INCOME);
		obj_income_bg = Obj.entryAlibImage(_dx, _dy, 64, 18, Img.dynamicGet(img(W_HABI_ACT_IMG_HANDLE_SYS_BABBLEICON_CST, "cg/sys/sys_babbleicon_cst.png")),
				0, 0, -1, -1, 0, -1, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
		obj_income_ic = Obj.entryAlibImage(_dx + 1, _dy + 2, 12, 12, Img.dynamicGet(img(W_HABI_ACT_IMG_HANDLE_SYS_COST_AP_ICO, "cg/sys/sys_cost_ap_ico.png")),
				0, 0, -1, -1, 0, -1, prio - 20, 0, Play.PLAY_OBJLEV_WINDOW);
		// hold_ap is truncated to an int for the number display.
		obj_income_tx = Play.play_mgr.effect.numEntry((int)_oa.hold_ap, 6, 6, _dx + 14, _dy + 3, 6, 9,
				prio - 20, Play.PLAY_OBJLEV_WINDOW, 0, false, "cg/sys/sys_number_small_fnt.png", 6, 9);
		if (first_flg) {
			Play.win_mgr.win_fnc.appearActionSameWait(obj_income_bg);
			Play.win_mgr.win_fnc.appearActionSameWait(obj_income_ic);
			Play.win_mgr.win_fnc.appearActionSameWaitNum(obj_income_tx);
		}
		// The display was just built from current values, so pending updates are dropped.
		now_income_update = false;
		now_pollution_update = false;

		//生き物: the fish, then the "add fish" slot (shop; only while there is room), then blank slots
		for (int _ictr = 0; _ictr < 4; _ictr++) {
			_dx = 412 - (_ictr * 72);
			_dy = 180;
			// E.g. 2 fish with capacity 3: slots 0 and 1 fish, 2 add-fish, 3 blank. With capacity
			// 2 slot 2 shows the capacity-over icon, which cannot be tapped.
			if (_ictr < now_fish_count) {
				// ftidx is written with three digits in the file name.
				imh_btn_fish[_ictr] = Img.dynamicLoad(String.format("cg/sys/sys_fish%03d_ico.png", now_fish[_ictr].ftidx));
				obj_btn_fish[_ictr] = button(imh_btn_fish[_ictr], _dx, _dy, prio, first_flg, true, QuestTable.PLAYER_CQD.HABI_FISH);
				// The badge slot is 13 + level - 1, so the level must be 1 to 10 to stay inside
				// img_handle.
				int _lv = now_fish[_ictr].getDispLevel();
				obj_btn_fish_st[_ictr] = Obj.entryAlibImage(_dx, _dy, 24, 24,
						Img.dynamicGet(img(W_HABI_ACT_IMG_HANDLE_SYS_BADGELV01_ICO + _lv - 1, String.format("cg/sys/sys_badgelv%02d_ico.png", _lv))),
						0, 0, -1, -1, 0, -1, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
				if (first_flg) Play.win_mgr.win_fnc.appearActionSameWait(obj_btn_fish_st[_ictr]);
			} else if (_ictr == now_fish_count && now_fish_count < _ot.capacity) {
				obj_btn_fish[_ictr] = button(img(W_HABI_ACT_IMG_HANDLE_SYS_BUYFISH_ICO, "cg/sys/sys_buyfish_ico.png"),
						_dx, _dy, prio, first_flg, true, QuestTable.PLAYER_CQD.HABI_SHOP);
			} else if (_ictr == now_fish_count) {
				obj_btn_fish[_ictr] = button(img(W_HABI_ACT_IMG_HANDLE_SYS_CAPAOVER_ICO, "cg/sys/sys_capaover_ico.png"),
						_dx, _dy, prio, first_flg, false, null);
			} else {
				// taps here only hold the field
				obj_btn_fish[_ictr] = button(img(W_HABI_ACT_IMG_HANDLE_SYS_BLANK_ICO, "cg/sys/sys_blank_ico.png"),
						_dx, _dy, prio, first_flg, true, null);
			}
		}
	}

	@Override
	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap) {
		// The base handling always runs; for order 0 nothing else does.
		super.exec(pd, order, focus, obj_tap);
		if (order == 0) return;

		// Restarts the sub-steps when status was changed by other code.
		if (status_old != status) {
			status_old = status;
			mode = 0;
		}

		//表示中の金額・作業量の更新
		if (now_income_update) {
			Play.play_mgr.effect.numSetVal(obj_income_tx, now_income);
			now_income_update = false;
		}
		if (now_pollution_update) {
			// Capped at 100, as in disp.
			Play.play_mgr.effect.numSetVal(obj_mainte_tx, (int)Math.min(now_pollution, 100.0f));
			now_pollution_update = false;
		}

		switch (status) {
			// obj_btn_move's animation is taken as the sign that the appear step is done.
			case 1:
				if (mode == 0) {
					disp(pd, order, focus, obj_tap, true);
					mode++;
				}
				if (Play.win_mgr.win_fnc.anmIsFinished(obj_btn_move)) {
					setStatus(2);
				}
				break;

			// Rebuild: wait for the bubble on objfx_req, then redraw without the appear animation.
			case 3:
				if (mode == 0) {
					if (objfx_req > 0) {
						Play.win_mgr.win_fnc.bubbleAction(objfx_req);
					}
					mode++;
				}
				switch (mode) {
					case 1:
						if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) {
							disp(pd, order, focus, obj_tap, false);
							mode++;
						}
						break;
					case 2:
						if (Play.win_mgr.win_fnc.anmIsFinished(obj_btn_move)) {
							setStatus(4);
						}
						break;
				}
				break;

			// Close: bubble, then disappear animations, then free everything.
			case 5:
				if (mode == 0) {
					if (objfx_req > 0) {
						Play.win_mgr.win_fnc.bubbleAction(objfx_req);
					}
					mode++;
				}
				switch (mode) {
					case 1:
						if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) {
							mode++;
						}
						break;
					case 2:
						// The texts and badges have no disappear animation and go at once.
						killSub();
						// Fish slots are started from the last one down to the first.
						for (int _ictr = 3; _ictr >= 0; _ictr--) {
							Play.win_mgr.win_fnc.disappearAction(obj_btn_fish[_ictr]);
						}
						Play.win_mgr.win_fnc.disappearAction(obj_btn_income);
						Play.win_mgr.win_fnc.disappearAction(obj_btn_mainte);
						Play.win_mgr.win_fnc.disappearAction(obj_btn_delete);
						Play.win_mgr.win_fnc.disappearAction(obj_btn_info);
						Play.win_mgr.win_fnc.disappearAction(obj_btn_finish);
						Play.win_mgr.win_fnc.disappearAction(obj_btn_upgrade);
						Play.win_mgr.win_fnc.disappearAction(obj_btn_move);
						mode++;
						break;
					case 3:
						// each one goes as soon as its own animation ends
						obj_btn_move = gone(obj_btn_move);
						obj_btn_upgrade = gone(obj_btn_upgrade);
						obj_btn_finish = gone(obj_btn_finish);
						obj_btn_info = gone(obj_btn_info);
						obj_btn_delete = gone(obj_btn_delete);
						obj_btn_mainte = gone(obj_btn_mainte);
						obj_btn_income = gone(obj_btn_income);
						// True only when every button handle has been cleared by gone().
						boolean _finished = (obj_btn_move == 0 && obj_btn_upgrade == 0 && obj_btn_finish == 0
								&& obj_btn_info == 0 && obj_btn_delete == 0 && obj_btn_mainte == 0 && obj_btn_income == 0);
						for (int _ictr = 0; _ictr < 4; _ictr++) {
							obj_btn_fish[_ictr] = gone(obj_btn_fish[_ictr]);
							if (obj_btn_fish[_ictr] != 0) _finished = false;
						}
						if (_finished) {
							// Runs once everything has gone; status 6 marks the window as closed.
							kill();
							setStatus(6);
						}
						break;
				}
				break;
		}
	}

	/**
	 * Destroys the object once its animation has ended and returns 0 for the caller to store; a 0
	 * handle passes through unchanged.
	 */
	private int gone(int _obj) {
		if (_obj != 0 && Play.win_mgr.win_fnc.anmIsFinished(_obj)) {
			Obj.destroy(_obj);
			return 0;
		}
		return _obj;
	}
}
