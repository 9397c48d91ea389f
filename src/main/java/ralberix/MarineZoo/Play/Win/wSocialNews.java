/*
 * Builds and runs a scrollable window of up to 30 social-news entries read from the history table,
 * with four rows shown at a time. exec runs on each call. When sel_modify is set, it rebuilds
 * sel_item from Table.GetHistoryTable, advances status and returns early. Otherwise it handles the
 * two close buttons, flick scrolling, taps on friend links that open the wait window and start
 * loading another park, and the final close once status reaches 6. The obj_* fields hold object
 * handles that are compared against the tapped handle obj_tap, where 0 means no object.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Global;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;

import net.gree.asdk.api.GreeUser;

public class wSocialNews {

	/**
	 * Capacity of sel_item and the obj_item arrays, and also the most history entries one rebuild
	 * reads.
	 */
	protected static final int SOCIAL_NEWS_ITEM_MAX = 30;
	/**
	 * Rows visible at once. It bounds the link loop and sets the scroll limit, which is sel_count
	 * minus 2 rows of 70 units each.
	 */
	protected static final int SOCIAL_NEWS_ITEM_DISP_MAX = 4;

	// one entry of the social news list
	public static class SelectSocialNews {
		protected GreeUser user;
		protected String friend_uid;
		/**
		 * Index from Table.findFriendIdx. A value above 0 turns on link, and any non-zero value
		 * lets the row's link be tapped.
		 */
		protected int friend_idx;
		protected String line1;
		protected String line2;
		protected String line3;
		protected int link;

		protected SelectSocialNews() {
		}

		protected void clear() {
			user = null;
			friend_uid = null;
			friend_idx = 0;
			line1 = null;
			line2 = null;
			line3 = null;
			link = 0;
		}
	}

	/**
	 * When true, the next exec call rebuilds the list and returns early. It is also set when the
	 * visible scroll row changes.
	 */
	public boolean sel_modify;

	public int sel_count;
	public int sel_scroll;
	public SelectSocialNews[] sel_item = new SelectSocialNews[SOCIAL_NEWS_ITEM_MAX];
	/**
	 * Accumulated flick offset, clamped to the range 0 to (sel_count-2)*70. sel_scroll is this
	 * value divided by 70.
	 */
	public int sel_flic_move;

	public int status = 0;
	public int objfx_req;
	public int win_open;
	
	public int		obj_bg;
	public int		obj_bg_b;
	public int		obj_scr;
	public int		obj_icon;
	public int		obj_icon_bg;
	public int		obj_close;
	public int		obj_close_r;
	public int		obj_scroll;
	public int		obj_scroll_bg;

	public int[]	obj_item = new int [SOCIAL_NEWS_ITEM_MAX];
	public int[]	obj_item_text1 = new int [SOCIAL_NEWS_ITEM_MAX];
	public int[]	obj_item_text2 = new int [SOCIAL_NEWS_ITEM_MAX];
	public int[]	obj_item_text3 = new int [SOCIAL_NEWS_ITEM_MAX];
	public int[]	obj_item_link = new int [SOCIAL_NEWS_ITEM_MAX];

	/**
	 * Allocates all 30 entry objects once. init and rebuilds only clear them, so no sel_item slot
	 * is null.
	 */
	public wSocialNews() {
		for (int _ictr = 0; _ictr < SOCIAL_NEWS_ITEM_MAX; _ictr++) {
			sel_item[_ictr] = new SelectSocialNews();
		}
		init();
	}

	public void init() {
		sel_modify = false;
		sel_flic_move = 0;

		for (int _ictr = 0; _ictr < SOCIAL_NEWS_ITEM_MAX; _ictr++) {
			sel_item[_ictr].clear();
		}
		sel_count = 0;
		sel_scroll = 0;

		status = 0;
		objfx_req = 0;
		win_open = 0;

		obj_bg = 0;
		obj_bg_b = 0;
		obj_scr = 0;
		obj_icon = 0;
		obj_icon_bg = 0;
		obj_close = 0;
		obj_close_r = 0;
		obj_scroll = 0;
		obj_scroll_bg = 0;

		obj_close = 0;

		for (int _ictr = 0; _ictr < SOCIAL_NEWS_ITEM_DISP_MAX; _ictr++) {
			obj_item[_ictr] = 0;
			obj_item_text1[_ictr] = 0;
			obj_item_text2[_ictr] = 0;
			obj_item_text3[_ictr] = 0;
			obj_item_link[_ictr] = 0;
		}
	}

	/**
	 * When order is 0 or below, this does nothing beyond possibly zeroing obj_tap. Otherwise it
	 * sets pd.field_hold before any other processing.
	 */
	public void exec (Play.PlayData pd, int order, boolean focus, int obj_tap) {
		// While isReqStatus is true for the current status, taps are ignored by clearing obj_tap.
		if (Play.win_mgr.win_fnc.isReqStatus(status)) {
			obj_tap = 0;
		}

		if (order <= 0) {
			return;
		}

		pd.field_hold = true;

		// ===== rebuild list =====
		if (sel_modify) {
			int _ictr;

			// clear
			for (_ictr = 0; _ictr < SOCIAL_NEWS_ITEM_MAX; _ictr++) {
				sel_item[_ictr].clear();
			}

			// Reads history entries numbered from 1 and stops at the first null entry or the first
			// with arg1 not positive. For example, entries 1-5 valid and entry 6 null gives
			// sel_count 5.
			for (_ictr = 0; _ictr < SOCIAL_NEWS_ITEM_MAX; _ictr++) {
				Table.HistoryTable _ht = Table.GetHistoryTable(_ictr + 1);
				if (_ht == null) {
					break;
				}
				if (_ht.arg1 <= 0) {
					break;
				}

				String buf_time = Table.printUTS(_ht.entry_uts);
				String buf_name = Table.printFriendName(_ht.friend_uid);

				sel_item[_ictr].friend_uid = String.format("%s", _ht.friend_uid);
				sel_item[_ictr].friend_idx = Table.findFriendIdx(_ht.friend_uid);
				sel_item[_ictr].line1 = String.format("%s", buf_time);
				// The formatted time is converted from JST to local time using the given pattern.
				sel_item[_ictr].line1 = Table.alib_conv_jst_to_local(sel_item[_ictr].line1, "yyyy-MM-dd HH:mm:ss");

				// Text depends on arg1 (1 to 4) and on the language. Any other positive arg1
				// leaves line2 and line3 null.
				if (Table.alib_is_lang_ja()) {
					if (_ht.arg1 == 1) {
						sel_item[_ictr].line2 = String.format("%s \u304c", buf_name);
						sel_item[_ictr].line3 = String.format("\u30b0\u30c3\u30b8\u30e7\u30d6\u3057\u3066\u304f\u308c\u307e\u3057\u305f");
					} else if (_ht.arg1 == 2) {
						sel_item[_ictr].line2 = String.format("%s \u304c\u30b2\u30fc\u30e0\u3092\u59cb\u3081\u307e\u3057\u305f", buf_name);
					} else if (_ht.arg1 == 3) {
						String buf_item = Table.printItemName(_ht.arg2, _ht.arg3);
						sel_item[_ictr].line2 = String.format("%s \u304c\u30b2\u30fc\u30e0\u3092\u59cb\u3081\u307e\u3057\u305f", buf_name);
						sel_item[_ictr].line3 = String.format("\u30dc\u30fc\u30ca\u30b9\uff1a%s \u304c\u5c4a\u304d\u307e\u3057\u305f", buf_item);
					} else if (_ht.arg1 == 4) {
						String buf_item = Table.printItemName(_ht.arg2, _ht.arg3);
						sel_item[_ictr].line2 = String.format("%s \u306e\u62db\u5f85\u3092\u53d7\u3051\u305f\u3053\u3068\u3067", buf_name);
						sel_item[_ictr].line3 = String.format("\u30dc\u30fc\u30ca\u30b9\uff1a%s \u304c\u5c4a\u304d\u307e\u3057\u305f", buf_item);
					}
				} else {
					if (_ht.arg1 == 1) {
						sel_item[_ictr].line2 = String.format("Received GOOD JOB from");
						sel_item[_ictr].line3 = String.format("%s", buf_name);
					} else if (_ht.arg1 == 2) {
						sel_item[_ictr].line2 = String.format("%s started playing the game.", buf_name);
					} else if (_ht.arg1 == 3) {
						String buf_item = Table.printItemName(_ht.arg2, _ht.arg3);
						sel_item[_ictr].line2 = String.format("%s started playing the game.", buf_name);
						sel_item[_ictr].line3 = String.format("Bonus: Received %s", buf_item);
					} else if (_ht.arg1 == 4) {
						String buf_item = Table.printItemName(_ht.arg2, _ht.arg3);
						sel_item[_ictr].line2 = String.format("Received %s as a bonus", buf_item);
						sel_item[_ictr].line3 = String.format("by the invitation from %s.", buf_name);
					}
				}

				if (sel_item[_ictr].friend_idx > 0) {
					sel_item[_ictr].link = 1;
				} else {
					sel_item[_ictr].link = 0;
				}
			}
			sel_count = _ictr;
			sel_modify = false;

			// The first rebuild moves status from 0 to 1, and later rebuilds set it to 3. Either
			// way, buttons and taps wait until the next call.
			if (status == 0) {
				status = 1;
				objfx_req = 0;
				return;

			} else {
				status = 3;
				return;
			}
		}

		// ===== buttons =====
		if (obj_close != 0 && obj_tap == obj_close) {
			status = 5;
			objfx_req = obj_close;
		}
		if (obj_close_r != 0 && obj_tap == obj_close_r) {
			status = 5;
			objfx_req = obj_close_r;
			// reopen the social top window after closing
			win_open =  WinMgr.WINMGR_WIN_SOCIAL_TOP;
			Play.win_mgr.social_top.sel_modify = true;
			Play.win_mgr.social_top.sel_load = -1;
		}

		// flick scrolling
		if ((Global.game_touch.stat & 0x200) != 0) {
			// Doubles the vertical drag. A drag whose destination y is smaller than its source y
			// increases the offset.
			sel_flic_move += (Global.game_touch.pos_src[0].py - Global.game_touch.pos_dst[0].py) * 2;

			// up
			if (((sel_count - (SOCIAL_NEWS_ITEM_DISP_MAX - 2)) * 70) < sel_flic_move) {
				sel_flic_move = ((sel_count - (SOCIAL_NEWS_ITEM_DISP_MAX - 2)) * 70);
			}
			// down
			if (sel_flic_move < 0) {
				sel_flic_move = 0;
			}
		}
		if (!Play.win_mgr.win_fnc.isReqStatus(status)) {
			int _sel_scroll_old = sel_scroll;
			// A change of row triggers a rebuild on the next call, which then sets status to 3
			// when status is non-zero.
			sel_scroll = (sel_flic_move / 70);

			if (_sel_scroll_old != sel_scroll) {
				sel_modify = true;
			}
		}

		// result of the wait window opened for visiting a friend's park
		if (Play.win_mgr.checkLast(43)) {
			// Acts only on a wait window flagged 8 by the link handler below. Result 1 records
			// quest progress, closes this window and calls killPark. resetStat runs for any
			// result.
			if (Play.win_mgr.wait.sel_flag == 8) {
				if (Play.win_mgr.wait.result == 1) {
					Play.play_mgr.GoalQuest(18, 0, 0, 0, 0);

					status = 5;		// close
					objfx_req = 0;

					Play.play_mgr.killPark();
				}
				Play.win_mgr.resetStat(43);
			}
		}

		// tapping a friend link starts loading that friend's park
		for (int _ictr = 0; _ictr < SOCIAL_NEWS_ITEM_DISP_MAX; _ictr++) {
			// Stops at the array end when the view is scrolled near the 30-entry limit.
			if (SOCIAL_NEWS_ITEM_MAX <= sel_scroll + _ictr) {
				break;
			}

			SelectSocialNews _item = sel_item[sel_scroll + _ictr];
			if (_item.friend_idx != 0) {
				if (obj_item_link[_ictr] != 0) {
					// A wait flag of 0 keeps a second tap from starting another load, and the
					// link's animation must also be finished.
					if (Play.win_mgr.wait.sel_flag == 0 && obj_tap == obj_item_link[_ictr]) {
						if (Play.win_mgr.win_fnc.anmIsFinished(obj_item_link[_ictr])) {
							pd.field_object_hold = true;
							Play.win_mgr.win_fnc.anmDecisionTarget(obj_item_link[_ictr]);
							objfx_req = obj_item_link[_ictr];

							Play.win_mgr.open(WinMgr.WINMGR_WIN_WAIT);

							// Flag 8 lets the result check above recognise this wait window. The
							// friend's park is then loaded by its index.
							Play.win_mgr.wait.sel_modify = true;
							Play.win_mgr.wait.sel_type = 0;
							Play.win_mgr.wait.sel_flag = 8;

							Play.play_mgr.setLoadOther(true, _item.friend_idx);
						}
					}
				}
			}
		}

		// ===== close =====
		if (status == 6) {
			Play.win_mgr.close(WinMgr.WINMGR_WIN_SOCIAL_NEWS);
			status = 0;
			objfx_req = 0;
			if (win_open > 0) {
				Play.win_mgr.open(win_open);
				win_open = 0;
			}
		}
	}
}
