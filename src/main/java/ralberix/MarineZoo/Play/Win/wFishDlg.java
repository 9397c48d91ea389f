/*
 * Runs the per-frame logic of the detail dialog for one fish. The fish is either a stored item
 * (sel_from 34, looked up through sel_si) or a live fish in a tank (looked up through sel_fish).
 * exec first resolves the fish table entry. It then either turns a pending sel_modify into a
 * status change or reacts to taps on the close, place, release, feed, move and delete buttons.
 * Confirmed actions go through the shared yes/no window, whose sel_flag tells which button asked
 * (1 feed, 2 delete, 3 release). A finishing action sets status 5 and queues the next window in
 * win_open; once status is 6 the dialog closes itself and opens that window.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Play.FeedTable;
import ralberix.MarineZoo.Play.FishAct;
import ralberix.MarineZoo.Play.FishTable;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Storage;
import ralberix.MarineZoo.Play.Table;

public class wFishDlg {
	/**
	 * Storage item shown when sel_from is 34; wFishSet receives this same object reference when
	 * the place button is used.
	 */
	public Storage.StorageItem sel_si;
	public int sel_from;
	public int sel_object;
	public int sel_fish;
	/**
	 * Result of FishAct.feed() from the last feeding, kept for the status change that follows.
	 */
	public int sel_lvup;
	public int sel_type;
	/**
	 * exec sets 1 or 3 from a pending sel_modify and 5 when an action finishes; when it sees 6 it
	 * closes the dialog and resets to 0.
	 */
	public int status;
	public int objfx_req;
	/**
	 * Window id to open after the dialog closes at status 6; 0 means none.
	 */
	public int win_open;
	public int obj_bg;
	public int obj_scr;
	public int imh_icon;
	public int obj_icon;
	public int obj_icon_bg;
	public int obj_elem[] = new int[4];
	public int obj_name;
	public int obj_desc;
	public int obj_lv_bg;
	public int obj_lv_vl;
	public int obj_lv_ga;
	public int obj_info1;
	public int obj_info1_tx;
	public int obj_info2;
	public int obj_info2_tx;
	public int obj_frame;
	public int obj_badge;

	public FishAct object_view;

	/**
	 * Button handles are compared with obj_tap in exec, and 0 means the button is absent. exec
	 * tests each handle for nonzero first, so a tap value of 0 never triggers an absent button.
	 */
	public int obj_feed;
	public int obj_feed_bg;
	public int obj_feed_tx;
	public int obj_move;
	public int obj_delete;
	public int obj_set;
	public int obj_drop;
	public int obj_close;
	public int obj_close_r;
	
	public boolean sel_modify;

	/**
	 * The StorageItem is created once here because init only clears it.
	 */
	public wFishDlg() {
		sel_si = new Storage.StorageItem();
		status = 0;
		init();
	}

	public void init() {
		sel_modify = false;
		sel_from = 0;
		sel_object = 0;
		sel_fish = 0;
		sel_lvup = 0;
		sel_type = 0;
		sel_si.clear();
		status = 0;
		objfx_req = 0;
		win_open = 0;
		obj_bg = 0;
		obj_scr = 0;
		imh_icon = 0;
		obj_icon = 0;
		obj_icon_bg = 0;
		for (int i = 0; i < 4; i++) {
			obj_elem[i] = 0;
		}
		obj_name = 0;
		obj_desc = 0;
		obj_lv_bg = 0;
		obj_lv_vl = 0;
		obj_lv_ga = 0;
		obj_info1 = 0;
		obj_info1_tx = 0;
		obj_info2 = 0;
		obj_info2_tx = 0;
		obj_frame = 0;
		obj_badge = 0;

		object_view = null;

		obj_feed = 0;
		obj_feed_bg = 0;
		obj_feed_tx = 0;
		obj_move = 0;
		obj_delete = 0;
		obj_set = 0;
		obj_drop = 0;
		obj_close = 0;
		obj_close_r = 0;
	}

	/**
	 * An order above 0 means the dialog is being shown; with 0 or less the method does nothing.
	 */
	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap) {
		if (Play.win_mgr.win_fnc.isReqStatus(status)) { //ステータス変更中の処理
			// While a status change is requested, taps are dropped so no button fires
			// mid-transition.
			obj_tap = 0; //タップ無効
		}
		if (order > 0) { //表示する順序があるなら
			pd.field_hold = true;
			FishAct f = null;
			FishTable ft;
			int ftidx;
			// f stays null on the storage path; only the tank branch below dereferences it.
			if (sel_from == 34) { //ストレージから
				ft = Table.GetFishTable(sel_si.idx);
				ftidx = sel_si.idx;
			} else {
				f = Play.play_mgr.getFish(sel_fish);
				ft = Table.GetFishTable(f.ftidx);
				ftidx = f.ftidx;
			}
			// A pending sel_modify is consumed here, and no taps are handled in the same frame.
			// From status 0 it becomes 1 with no effect target, otherwise 3.
			if (sel_modify) { //フラグが立っていたら
				sel_modify = false;
				if (status == 0) {
					status = 1;
					objfx_req = 0;
				} else {
					status = 3;
				}
			}
			else { //フラグが立っていなければ
				if (sel_from == 34) { //ストレージから
					if ((obj_close_r != 0) && (obj_tap == obj_close_r)) {
						status = 5;
						objfx_req = obj_close_r;
						win_open = WinMgr.WINMGR_WIN_STORAGE;
						Play.win_mgr.storage.sel_modify = true;
						Play.win_mgr.storage.sel_type = sel_type;
					}
					if ((obj_set != 0) && (obj_tap == obj_set)) { //配置するボタン
						status = 5;
						objfx_req = obj_set;
						win_open = WinMgr.WINMGR_WIN_FISH_SET;
						Play.win_mgr.fish_set.sel_modify = true;
						// Passes the reference, not a copy, so wFishSet places the same item this
						// dialog shows.
						Play.win_mgr.fish_set.sel_si = sel_si;
					}
					if ((obj_drop != 0)) { //魚をリリースするボタン
						// Second stage of the release flow: act only when the yes/no window (id
						// 39) is the last one and was opened by this button (sel_flag 3).
						if ((Play.win_mgr.checkLast(39)) && (Play.win_mgr.yesno.sel_flag == 3)) { //YES or NOウィンドウの戻り値を待つ
							if (Play.win_mgr.yesno.result == 1) { //OKならば
								status = 5;
								objfx_req = obj_drop;
								int cost_gem = ft.cost_gem;
								Storage.StorageRecord rec = new Storage.StorageRecord(); //記録
								rec.idx = ftidx;
								Play.play_mgr.storage.getRecord(rec);
								rec.idx = ftidx;
								// Release sets bit 2 of the record flag and adds one to the count
								// for this fish type.
								rec.flag |= 2;
								rec.count++;
								Play.play_mgr.storage.setRecord(rec);
								//new日誌
								Play.play_mgr.addRp(Play.play_mgr.GetRecordPoint(ft.rare, 1));
								Play.play_mgr.storage.itemOut(1, sel_si.idx, 1);
								//日誌へ
								int target = 0;
								Table.GachaListTable glt = Table.GetGachaListTable();
								if (glt != null) {
									// Finds the first slot in record_fish holding this fish and
									// rounds its row down to a page of three rows of six. For
									// example, slot 40 gives 40/6=6, then 6/3=2, so target is 6
									// and the flick offset is 480.
									for (int i=0; i<1024; i++) {
										if (glt.record_fish[i] == ftidx) {
											target = ((i / 6) / 3) * 3;
											break;
										}
									}
								}
								win_open = WinMgr.WINMGR_WIN_RECORD;
								Play.win_mgr.record.sel_modify = true;
								Play.win_mgr.record.sel_scroll = target;
								Play.win_mgr.record.sel_flic_move = target * 80;
							}
							// Reset whether the answer was yes or no, so a later tap can open a
							// new question.
							Play.win_mgr.resetStat(39);
						} else {
							// First stage: only ask when no other question is pending (sel_flag
							// 0).
							if ((obj_tap == obj_drop) && (Play.win_mgr.yesno.sel_flag == 0)) { //ボタンが押されていた場合
								Play.win_mgr.win_fnc.anmDecisionTarget(obj_drop);
								Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
								Play.win_mgr.yesno.sel_modify = true;
								Play.win_mgr.yesno.sel_type = 0;
								Play.win_mgr.yesno.sel_flag = 3;
								Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(99));
							}
						}
					}
				} else { //水槽から
					if ((obj_close_r != 0) && (obj_tap == obj_close_r)) {
						status = 5;
						objfx_req = obj_close_r;
						win_open = WinMgr.WINMGR_WIN_HABI;
						Play.win_mgr.habi.sel_modify = true;
						Play.win_mgr.habi.sel_object = sel_object;
					}
					if ((obj_feed != 0)) { //エサあげるボタン
						if ((Play.win_mgr.checkLast(39)) && (Play.win_mgr.yesno.sel_flag == 1)) { //YES or NOウィンドウの戻り値を待つ
							if (Play.win_mgr.yesno.result == 1) { //OKならば
								status = 5;
								objfx_req = 0;
								//ショップのエサタブへ
								win_open = WinMgr.WINMGR_WIN_SHOP_T;
								Play.win_mgr.shop_t.sel_modify = true;
								Play.win_mgr.shop_t.sel_tab = 2; //おやつ
								Play.win_mgr.shop_t.sel_flic_move = 0;
								Play.win_mgr.shop_t.sel_scroll = 0;
							}
							Play.win_mgr.resetStat(39);
						} else {
							if ((obj_tap == obj_feed) && (Play.win_mgr.yesno.sel_flag == 0)) { //ボタンが押されていた場合
								// Feeding needs the amount for the fish's size at its display
								// level; at level 10 or higher the button does nothing.
								FeedTable feed = FeedTable.GetFeedTable(ft.size);
								int displv = f.getDispLevel();
								if (displv < 10) {
									// Not enough food: ask whether to go to the shop's snack tab
									// instead of feeding.
									if (Play.play_mgr.getFood() < feed.food[displv]) {
										Play.win_mgr.win_fnc.anmDecisionTarget(obj_feed);
										//確認窓
										Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO); //Yes or No window
										Play.win_mgr.yesno.sel_modify = true;
										Play.win_mgr.yesno.sel_type = 0;
										Play.win_mgr.yesno.sel_flag = 1;
										Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(16));
									} else {
										objfx_req = obj_feed;
										Play.play_mgr.addFood(-feed.food[displv]);
										// Setting sel_modify makes the next frame move status to 1
										// or 3, carrying the new sel_lvup.
										sel_lvup = f.feed();
										sel_modify = true;
									}
								}
							}
						}
					}
					if ((obj_move != 0) && (obj_tap == obj_move)) { //移動するボタン
						status = 5;
						objfx_req = obj_move;
						win_open = WinMgr.WINMGR_WIN_FISH_MOVE;
						Play.win_mgr.fish_move.sel_modify = true;
						Play.win_mgr.fish_move.sel_object = sel_object;
						Play.win_mgr.fish_move.sel_fish = f.fid;
					}
					if ((obj_delete != 0)) { //はく製にするボタン
						if ((Play.win_mgr.checkLast(39)) && (Play.win_mgr.yesno.sel_flag == 2)) { //YES or NOウィンドウの戻り値を待つ
							if (Play.win_mgr.yesno.result == 1) { //OKならば
								status = 5;
								objfx_req = obj_delete;
								int cost_gem = ft.cost_gem;
								Storage.StorageRecord rec = new Storage.StorageRecord(); //記録
								rec.idx = ftidx;
								Play.play_mgr.storage.getRecord(rec);
								rec.idx = ftidx;
								// Only a fish at display level 10 also sets bit 1 of the record
								// flag.
								if (f.getDispLevel() == 10) {
									rec.flag |= 1;
								}
								rec.flag |= 2;
								rec.count++;
								Play.play_mgr.storage.setRecord(rec);
								//new日誌
								Play.play_mgr.addRp(Play.play_mgr.GetRecordPoint(ft.rare, f.getDispLevel()));
								Play.play_mgr.killFish(sel_fish);
								//日誌へ
								int target = 0;
								Table.GachaListTable glt = Table.GetGachaListTable();
								if (glt != null) {
									for (int i=0; i<1024; i++) {
										if (glt.record_fish[i] == ftidx) {
											target = ((i / 6) / 3) * 3;
											break;
										}
									}
								}
								win_open = WinMgr.WINMGR_WIN_RECORD;
								Play.win_mgr.record.sel_modify = true;
								Play.win_mgr.record.sel_scroll = target;
								Play.win_mgr.record.sel_flic_move = target * 80;
							}
							Play.win_mgr.resetStat(39);
						} else {
							if ((obj_tap == obj_delete) && (Play.win_mgr.yesno.sel_flag == 0)) { //ボタンが押されていた場合
								Play.win_mgr.win_fnc.anmDecisionTarget(obj_delete);
								Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
								Play.win_mgr.yesno.sel_modify = true;
								Play.win_mgr.yesno.sel_type = 0;
								Play.win_mgr.yesno.sel_flag = 2;
								Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(99));
							}
						}
					}
				}
				// Status 5 set above waits here until it becomes 6. Then the dialog closes, clears
				// its source and opens the queued window.
				if (status == 6) {
					Play.win_mgr.close(WinMgr.WINMGR_WIN_FISH_DLG); //次をセット
					status = 0;
					objfx_req = 0;
					sel_from = 0;
					if (win_open > 0) {
						Play.win_mgr.open(win_open);
						win_open = 0;
					}
				}
			}
		}
	}
}
