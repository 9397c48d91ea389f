/*
 * Drives the detail window for one fish or object item, chosen by sel_type and a table index, and
 * handles its close and buy buttons on each call. A caller sets sel_type, the matching index,
 * sel_from and sel_modify. The next exec call only moves status to 1, or to 3 if the window was
 * already shown, and returns. Later calls compare the tapped element id with obj_close_r and
 * obj_buy, open the shared yes/no window tagged by a sel_flag code, and on following calls act on
 * its answer. Once status is 6, the window closes, resets itself and opens the window stored in
 * win_open.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Play.FishAct;
import ralberix.MarineZoo.Play.FishTable;
import ralberix.MarineZoo.Play.ObjectAct;
import ralberix.MarineZoo.Play.ObjectTable;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;

public class wItem {

	/**
	 * Values for sel_type and for sel_from; sel_from is also compared with the raw values 25, 26,
	 * 30 and 50 to pick the window to return to.
	 */
	static public final int ITEM_TYPE_NONE   = 0;
	static public final int ITEM_TYPE_OBJECT = 1;
	static public final int ITEM_TYPE_FISH   = 2;

	/**
	 * exec sets 1 on a fresh selection, 3 on a reselection and 5 on leaving; at 6, exec closes the
	 * window.
	 */
	public int      status = 0;
	public FishAct  object_fview;
	public ObjectAct object_oview;

	/**
	 * Window id opened after this window closes; 0 means none.
	 */
	public int    win_open;
	public int    sel_type;
	public int    sel_ftidx;
	public int    sel_otidx;
	public boolean sel_modify;
	public int    sel_from;

	/**
	 * Holds obj_close_r when the close button was tapped and 0 otherwise.
	 */
	public int objfx_req;
	public int obj_bg;
	public int obj_scr;
	public int obj_icon;
	public int obj_icon_bg;
	public int obj_name;
	public int obj_desc;
	public int obj_info1;
	public int obj_info1_tx;
	public int obj_info1_nm;
	public int obj_info2;
	public int obj_info2_tx;
	public int obj_info2_nm;
	public int obj_buy;
	public int obj_buy_bg;
	public int obj_buy_ic;
	public int obj_buy_tx;
	public int obj_close;
	public int obj_close_r;
	public int obj_frame;
	public int obj_badge;
	public int[]    obj_elem  = new int[4];


	public wItem() {
		init();
	}


	/**
	 * Resets every field, including both view references, so the instance can be reused for
	 * another item.
	 */
	public void init() {
		sel_modify = false;
		sel_from = ITEM_TYPE_NONE;
		sel_type = ITEM_TYPE_NONE;
		sel_ftidx = 0;
		sel_otidx = 0;
		status = 0;
		objfx_req = 0;
		win_open = 0;
		obj_bg = 0;
		obj_scr = 0;
		obj_icon = 0;
		obj_icon_bg = 0;
		for(int i=0; i<4; i++) { obj_elem[i] = 0; }
		obj_name = 0;
		obj_desc = 0;
		obj_info1 = 0;
		obj_info1_tx = 0;
		obj_info1_nm = 0;
		obj_info2 = 0;
		obj_info2_tx = 0;
		obj_info2_nm = 0;
		obj_frame = 0;
		obj_badge = 0;
		object_fview = null;
		object_oview = null;
		obj_buy = 0;
		obj_buy_bg = 0;
		obj_buy_ic = 0;
		obj_buy_tx = 0;
		obj_close = 0;
		obj_close_r = 0;
	}


	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap) {

		// 動作許否
		if(Play.win_mgr.win_fnc.isReqStatus(status)) { obj_tap = 0; }
		// The tap is cleared first, so a window in a request status still reaches the rest of exec
		// but can react to no button; a non-positive order returns before field_hold is touched.
		if(order <= 0) { return; }

		// 変数設定
		FishTable out_fish   = null;
		ObjectTable out_obj = null;
		// Set on every call with a positive order, even when sel_type is NONE and the next branch
		// returns.
		pd.field_hold  = true;
		if(sel_type == ITEM_TYPE_FISH) {
			out_fish   = Table.GetFishTable  (sel_ftidx);
		} else if(sel_type == ITEM_TYPE_OBJECT) {
			out_obj = Table.GetObjectTable(sel_otidx);
		} else {
			return;
		}

		// 新規設定
		if(sel_modify) {
			// A new selection takes a whole call of its own, so a tap that arrives in the same
			// call is ignored.
			sel_modify = false;
			if(status == 0) {
				status = 1;
				objfx_req = 0;
			} else {
				status = 3;
			}
			return;
		}

		// 閉じる ＦＩＳＨ
		if(sel_type == ITEM_TYPE_FISH) {
			if(obj_close != 0) {
			}
			// The return window follows sel_from; for example, sel_from 26 reopens the gacha
			// result window and flags it to rebuild, and any unlisted value falls back to the fish
			// shop.
			if(obj_close_r != 0 && obj_tap == obj_close_r) {
				status = 5;
				objfx_req = obj_close_r;
				if(sel_from == 25 ) {
					win_open = WinMgr.WINMGR_WIN_GACHA_LIST;
					Play.win_mgr.gacha_list.sel_modify = true;
				} else if(sel_from == 26 ) {
					win_open = WinMgr.WINMGR_WIN_GACHA_RESULT;
					Play.win_mgr.gacha_result.sel_modify = true;
				} else if(sel_from == 30 ) {
					win_open = WinMgr.WINMGR_WIN_EVENT_RESULT;
					Play.win_mgr.event_result.sel_modify = true;
				} else if(sel_from == 50 ) {
					win_open = WinMgr.WINMGR_WIN_RECORD;
					Play.win_mgr.record.sel_modify = true;
				} else {
					win_open = WinMgr.WINMGR_WIN_SHOP_F;
					Play.win_mgr.shop_f.sel_modify = true;
				}
			}
			// Buying runs over several calls: a tap opens the yes/no window with sel_flag 1, its
			// answer is handled here on a later call, and a follow-up notice uses sel_flag 11.
			if(obj_buy != 0) {
				// はい
				if(Play.win_mgr.checkLast(39) &&
				   Play.win_mgr.yesno.sel_flag == 1) {
					// Only a result of 1 completes the purchase; any other answer just resets the
					// yes/no state.
					if(Play.win_mgr.yesno.result ==  1) {
						Play.play_mgr.storage.itemIn(1, sel_ftidx, 1);
						// AP is deducted only for items with no gem cost; this method takes no
						// gems.
						if(out_fish.cost_gem == 0) { Play.play_mgr.addAp(-out_fish.cost_ap); }
						Play.play_mgr.save(false);
						// When JudgeFishCount returns 0, the item moves on to the fish placement
						// window for one unit of this index; otherwise a one-button notice opens
						// and its acknowledgement is handled in the next branch.
						if(Play.play_mgr.JudgeFishCount(sel_ftidx) == 0) {
							status = 5;
							objfx_req = 0;
							win_open = WinMgr.WINMGR_WIN_FISH_SET;
							Play.win_mgr.fish_set.sel_modify = true;
							Play.win_mgr.fish_set.sel_si.idx = sel_ftidx;
							Play.win_mgr.fish_set.sel_si.count = 1;
							Play.win_mgr.fish_set.sel_si.flag = 0;
							Play.win_mgr.resetStat(39);
						} else {
							Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
							Play.win_mgr.yesno.sel_modify = true;
							Play.win_mgr.yesno.sel_type  = 1;
							Play.win_mgr.yesno.sel_flag  = 11;
							Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(61));
						}
					} else {
						Play.win_mgr.resetStat(39);
					}
				}
				// はい
				else if(Play.win_mgr.checkLast(39) &&
						Play.win_mgr.yesno.sel_flag == 11) {
					// After the notice, control returns to the fish shop rather than to the
					// sel_from window.
					status = 5;
					objfx_req = 0;
					win_open = WinMgr.WINMGR_WIN_SHOP_F;
					Play.win_mgr.shop_f.sel_modify = true;
					Play.win_mgr.resetStat(39);
				}
				// 購入
				else if(obj_tap == obj_buy &&
						Play.win_mgr.yesno.sel_flag        == 0) {
					// This branch runs only while sel_flag is 0, so taps are ignored while a
					// question is pending. For example, with cost_gem 0 and cost_ap 300, the
					// prompt is text 62 followed by 300.
					Play.win_mgr.win_fnc.anmDecisionTarget(obj_buy);
					Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
					Play.win_mgr.yesno.sel_modify = true;
					Play.win_mgr.yesno.sel_flag  = 1;
					if(out_fish.cost_gem == 0) {
						Play.win_mgr.yesno.sel_type  = 0;
						Play.win_mgr.yesno.sel_text1 = String.format("%s%d", Table.GetTextTable(62), out_fish.cost_ap);
					}
					// ＳＴＯＲＥ
					else {
						// Gem-priced items fill the payment fields instead; for index 7 the item
						// id is FishTable_7, and the image address is built from that id.
						Play.win_mgr.yesno.sel_type = 2;
						Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(58));
						Play.win_mgr.yesno.sel_text2 = String.format("%s", Table.GetTextTable(59));
						Play.win_mgr.yesno.pay_item_id = String.format("FishTable_%d", sel_ftidx);
						Play.win_mgr.yesno.pay_item_name = String.format("%s", out_fish.name);
						Play.win_mgr.yesno.pay_item_desc = String.format("%s", out_fish.desc);
						Play.win_mgr.yesno.pay_price = out_fish.cost_gem;
						Play.win_mgr.yesno.pay_quantity = 1;
						Play.win_mgr.yesno.pay_opt_msg = String.format("%s", "");
						Play.win_mgr.yesno.pay_image_url = String.format("%s%s%s",
								"http://storage.example/contents/", Play.win_mgr.yesno.pay_item_id, ".png");
						Play.win_mgr.yesno.pay_cb_url = String.format("%s", "");
					}
				}
			}
		}
		// 閉じる ＯＢＪＥＣＴ
		else if(sel_type == ITEM_TYPE_OBJECT) {
			// Mirrors the fish branch with sel_flag codes 2 and 21, storage kind 10, the object
			// count check and the object shop, and has no sel_from 50 case.
			if(out_obj.type == 1) {
			} else {
			}
			if(obj_close != 0) {
			}
			if(obj_close_r != 0 && obj_tap == obj_close_r) {
				status = 5;
				objfx_req = obj_close_r;
				if(sel_from == 25 ) {
					win_open = WinMgr.WINMGR_WIN_GACHA_LIST;
					Play.win_mgr.gacha_list.sel_modify = true;
				} else if(sel_from == 26 ) {
					win_open = WinMgr.WINMGR_WIN_GACHA_RESULT;
					Play.win_mgr.gacha_result.sel_modify = true;
				} else if(sel_from == 30 ) {
					win_open = WinMgr.WINMGR_WIN_EVENT_RESULT;
					Play.win_mgr.event_result.sel_modify = true;
				} else {
					win_open = WinMgr.WINMGR_WIN_SHOP_O;
					Play.win_mgr.shop_o.sel_modify = true;
				}
			}
			if(obj_buy != 0) {
				// はい
				if(Play.win_mgr.checkLast(39) &&
				   Play.win_mgr.yesno.sel_flag == 2) {
					if(Play.win_mgr.yesno.result ==  1) {
						Play.play_mgr.storage.itemIn(10, sel_otidx, 1);
						if(out_obj.cost_gem == 0) { Play.play_mgr.addAp(-out_obj.cost_ap); }
						Play.play_mgr.save(false);
						// A zero count leads to the object placement window, preset to one unit of
						// this index.
						if(Play.play_mgr.JudgeObjectCount(sel_otidx) == 0) {
							status = 5;
							objfx_req = 0;
							win_open = WinMgr.WINMGR_WIN_OBJECT_SET;
							Play.win_mgr.object_set.sel_modify = true;
							Play.win_mgr.object_set.sel_si.idx = sel_otidx;
							Play.win_mgr.object_set.sel_si.count = 1;
							Play.win_mgr.object_set.sel_si.flag = 0;
							Play.win_mgr.resetStat(39);
						} else {
							Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
							Play.win_mgr.yesno.sel_modify = true;
							Play.win_mgr.yesno.sel_type  = 1;
							Play.win_mgr.yesno.sel_flag  = 21;
							Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(61));
						}
					} else {
						Play.win_mgr.resetStat(39);
					}
				}
				// はい
				else if(Play.win_mgr.checkLast(39) &&
						Play.win_mgr.yesno.sel_flag == 21) {
					status = 5;
					objfx_req = 0;
					win_open = WinMgr.WINMGR_WIN_SHOP_O;
					Play.win_mgr.shop_o.sel_modify = true;
					Play.win_mgr.resetStat(39);
				}
				// 購入
				else if(obj_tap == obj_buy &&
						Play.win_mgr.yesno.sel_flag        == 0) {
					Play.win_mgr.win_fnc.anmDecisionTarget(obj_buy);
					Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
					Play.win_mgr.yesno.sel_modify = true;
					Play.win_mgr.yesno.sel_flag  = 2;
					if(out_obj.cost_gem == 0) {
						Play.win_mgr.yesno.sel_type  = 0;
						Play.win_mgr.yesno.sel_text1 = String.format("%s%d", Table.GetTextTable(62), out_obj.cost_ap);
					}
					// ＳＴＯＲＥ
					else {
						Play.win_mgr.yesno.sel_type = 2;
						Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(58));
						Play.win_mgr.yesno.sel_text2 = String.format("%s", Table.GetTextTable(59));
						Play.win_mgr.yesno.pay_item_id = String.format("ObjectTable_%d", sel_otidx);
						Play.win_mgr.yesno.pay_item_name = String.format("%s", out_obj.name);
						Play.win_mgr.yesno.pay_item_desc = String.format("%s", out_obj.desc);
						Play.win_mgr.yesno.pay_price = out_obj.cost_gem;
						Play.win_mgr.yesno.pay_quantity = 1;
						Play.win_mgr.yesno.pay_opt_msg = String.format("%s", "");
						Play.win_mgr.yesno.pay_image_url = String.format("%s%s%s",
								"http://storage.example/contents/", Play.win_mgr.yesno.pay_item_id, ".png");
						Play.win_mgr.yesno.pay_cb_url = String.format("%s", "");
					}
				}
			}
		}

		// 正常終了
		if(status == 6) {
			// The window closes before win_open is opened, and win_open is cleared so the next
			// window opens once.
			Play.win_mgr.close(WinMgr.WINMGR_WIN_ITEM);
			status = 0;
			objfx_req = 0;
			sel_from = ITEM_TYPE_NONE;
			if(win_open > 0) {
				Play.win_mgr.open(win_open);
				win_open = 0;
			}
		}
	}


}
