/*
 * Runs a modal gacha selection window with three draw slots for one of three modes: regular,
 * record or event. When sel_modify is raised, exec builds the three SelectGachaTop entries and
 * their button states from free-draw time, RP or event clear count. Otherwise exec matches the
 * tapped object id against the window's object handles. A matching tap may charge GP or RP and
 * call Play.play_mgr.DoGacha, ask for confirmation through the shared yes/no window, or store a
 * follow-up window in win_open. That window opens, and this one closes, only once status holds 6.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Global;
import ralberix.MarineZoo.Play.FishTable;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;

/**
 * Holds the selection state that other windows set before showing this one (sel_type, sel_modify),
 * plus the object handles that taps are compared against; exec acts only while its order argument
 * is positive.
 */
public class wGachaTop {

	/**
	 * Slots per mode; the per-slot arrays and the loops in init are sized by it, while exec
	 * addresses slots 0 to 2 directly.
	 */
	protected static final int GACHA_TOP_ITEM_MAX = 3;

	/**
	 * Mode values for sel_type. exec builds slots only for 1, 2 and 3; on the tap path, any value
	 * other than 1 and 2 falls into the event handling.
	 */
	protected static final int GACHA_TOP_TYPE_NONE = 0;
	protected static final int GACHA_TOP_TYPE_LEGULAR = 1;
	protected static final int GACHA_TOP_TYPE_RECORD = 2;
	protected static final int GACHA_TOP_TYPE_EVENT = 3;

	/**
	 * Settings for one button, rebuilt in the sel_modify pass of exec. The type numbers run 1 to 3
	 * for regular, 4 to 6 for event and 7 to 9 for record, and are the same numbers passed to
	 * DoGacha and to the detail, lineup and result windows.
	 */
	public static class SelectGachaTop
	{
		protected int type;
		/**
		 * Set to 0, 2 or 4 by exec and not read in this class.
		 */
		protected int cost_type;
		/**
		 * For record slots, exec compares RP against this value and subtracts it on a draw; for
		 * regular slot 0 it is 100, or 0 while the free draw is available.
		 */
		protected int cost_count; // 消費値
		/**
		 * exec sets 4 on record slots the player cannot afford and on event slots outside the
		 * current clear band.
		 */
		protected int button; // 1:無料, 2:通常, 3:11連, 4:使用不可

		protected SelectGachaTop() {
		}

		/**
		 * Zeroes one slot; init calls it on every slot, so the slots must already be allocated.
		 */
		protected void clear() {
			type = 0;
			cost_type = 0;
			cost_count = 0;
			button = 0;
		}
	}

	/**
	 * The next modal exec rebuilds the slots, clears this flag and moves status to 1 or 3; other
	 * windows raise it to request a refresh.
	 */
	public boolean sel_modify;
	/**
	 * Reset to 0 when the window closes at status 6; not otherwise read here.
	 */
	public int sel_from;
	public int sel_type;
	/**
	 * 1 when the free regular draw is available, recomputed in each sel_modify pass; while set,
	 * tapping regular slot 0 stamps the free-gacha time instead of charging GP.
	 */
	public int sel_free;
	public int sel_ftidx;
	public SelectGachaTop[] sel_item = new SelectGachaTop[GACHA_TOP_ITEM_MAX];
	/**
	 * Slots built in the last sel_modify pass: 3 for the three known modes, 0 otherwise.
	 */
	public int sel_count;

	/**
	 * exec sets 1 on the first build, 3 on rebuilds and 5 when a tap requests closing; it never
	 * sets 6 itself, but at 6 it closes the window and returns to 0.
	 */
	public int status = 0;

	/**
	 * Handle of the object whose tap caused the last close request, or 0 for the shop path;
	 * cleared on the first build and on close.
	 */
	public int objfx_req;

	/**
	 * Window to open after this one closes; a later match in the same exec overwrites an earlier
	 * one, and it is opened and cleared at status 6.
	 */
	public int win_open;

	/**
	 * Handles compared against obj_tap in exec; every tap check also requires a nonzero handle, so
	 * 0 switches that check off.
	 */
	public int obj_bg;
	public int obj_scr;
	public int obj_icon;
	public int obj_icon_bg;
	public int obj_close;
	public int obj_close_r;
	public int obj_info1;

	/**
	 * Zeroed by init; exec compares no taps against these.
	 */
	public int obj_rp_bg;
	public int obj_rp_button;
	public int obj_rp_value;

	/**
	 * Per-slot handles indexed like sel_item: obj_item opens the detail window, obj_item_gacha
	 * starts a draw and obj_item_lineup opens the lineup list; exec does not read the other
	 * arrays.
	 */
	public int[] obj_item = new int[GACHA_TOP_ITEM_MAX];
	public int[] obj_item_b = new int[GACHA_TOP_ITEM_MAX];
	public int[] obj_item_figure = new int[GACHA_TOP_ITEM_MAX];
	public int[] obj_item_frame = new int[GACHA_TOP_ITEM_MAX];
	public int[] obj_item_price = new int[GACHA_TOP_ITEM_MAX];
	public int[] obj_item_price_ic = new int[GACHA_TOP_ITEM_MAX];
	public int[] obj_item_gacha = new int[GACHA_TOP_ITEM_MAX];
	public int[] obj_item_lineup = new int[GACHA_TOP_ITEM_MAX];

	/**
	 * The slots are allocated before init because init calls clear on each one.
	 */
	public wGachaTop() {
		for (int _ictr = 0; _ictr < sel_item.length; _ictr++) {
			sel_item[_ictr] = new SelectGachaTop();
		}
		init();
	}

	/**
	 * Returns every field to zero and sel_type to NONE, keeping the existing slot objects; after
	 * it, exec builds no buttons until sel_modify is raised again.
	 */
	public void init() {
		sel_modify = false;
		sel_from = 0;
		sel_type = GACHA_TOP_TYPE_NONE;
		sel_free = 0;
		sel_ftidx = 0;

		for (int _ictr = 0; _ictr < sel_item.length; _ictr++) {
			sel_item[_ictr].clear();
		}
		sel_count = 0;

		status = 0;

		objfx_req = 0;

		win_open = 0;

		obj_bg = 0;
		obj_scr = 0;
		obj_icon = 0;
		obj_icon_bg = 0;
		obj_close = 0;
		obj_close_r = 0;
		obj_info1 = 0;

		obj_rp_bg = 0;
		obj_rp_button = 0;
		obj_rp_value = 0;

		for (int i = 0; i < GACHA_TOP_ITEM_MAX; i++) {
			obj_item[i] = 0;
			obj_item_b[i] = 0;
			obj_item_figure[i] = 0;
			obj_item_frame[i] = 0;
			obj_item_price[i] = 0;
			obj_item_price_ic[i] = 0;
			obj_item_gacha[i] = 0;
			obj_item_lineup[i] = 0;
		}
	}

	/**
	 * Runs once per frame with the tapped handle. A single call either rebuilds the slots or
	 * handles taps, never both, and the status-6 close check runs only on the tap path.
	 */
	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap) {
		// While isReqStatus reports true for the current status, the tap is dropped, so no button
		// acts during that state.
		if (Play.win_mgr.win_fnc.isReqStatus(status)) {
			obj_tap = 0;
		}

		// Fallback costs used when the gacha list table is absent; a present table replaces all
		// five.
		int sg_cost = 250;
		int g11_cost = 2500;
		int rg1_cost = 100;
		int rg2_cost = 200;
		int rg3_cost = 300;
		Table.GachaListTable glt = Table.GetGachaListTable();
		if (glt != null) {
			sg_cost = glt.sg_cost;
			g11_cost = glt.g11_cost;
			rg1_cost = glt.rg1_cost;
			rg2_cost = glt.rg2_cost;
			rg3_cost = glt.rg3_cost;
		}

		// With order 0 or below, nothing happens; with a positive order, pd.field_hold is also set
		// every frame.
		if (order > 0) {
			// モーダル
			pd.field_hold = true;

			if (sel_modify) {
				// パラメータ変更（初期化）

				// 無料ガチャの残り時間判定
				sel_free = 0;
				// For a stored time of 1000 and a current time of 86000, the difference is 85000,
				// which is above 84600, so sel_free becomes 1; at exactly 84600 it stays 0.
				double fgt = Play.play_mgr.getFreeGachaTime();
				if (84600.0 < Play.play_mgr.getAbsoluteTime() - fgt)
				{
					sel_free = 1;
				}

				// ボタン生成
				if (sel_type == GACHA_TOP_TYPE_LEGULAR) {
					// Slot 0 is the single draw: with sel_free set it shows the free button at
					// zero cost, otherwise the normal button at 100. Slots 1 and 2 take the table
					// costs sg_cost and g11_cost, and slot 2 gets the 11-draw button.
					sel_item[0].type = GACHA_TOP_TYPE_LEGULAR; // 通常ガチャ1
					sel_item[0].cost_type = sel_free != 0 ? 0 : 4;
					sel_item[0].cost_count = sel_free != 0 ? 0 : 100;
					sel_item[0].button = sel_free != 0 ? 1 : 2;
					sel_item[1].type = GACHA_TOP_TYPE_LEGULAR + 1; // 通常ガチャ2
					sel_item[1].cost_type = 2;
					sel_item[1].cost_count = sg_cost;
					sel_item[1].button = 2;
					sel_item[2].type = GACHA_TOP_TYPE_LEGULAR + 2; // 通常ガチャ3
					sel_item[2].cost_type = 2;
					sel_item[2].cost_count = g11_cost;
					sel_item[2].button = 3;
					sel_count = 3;
				} else if (sel_type == GACHA_TOP_TYPE_EVENT) {
					// Event slots cost nothing; their buttons are set only when the event status
					// table exists, otherwise they keep their earlier values.
					sel_item[0].type = GACHA_TOP_TYPE_EVENT + 1; // イベントガチャ1
					sel_item[0].cost_type = 0;
					sel_item[0].cost_count = 0;
					sel_item[1].type = GACHA_TOP_TYPE_EVENT + 2; // イベントガチャ2
					sel_item[1].cost_type = 0;
					sel_item[1].cost_count = 0;
					sel_item[2].type = GACHA_TOP_TYPE_EVENT + 3; // イベントガチャ3
					sel_item[2].cost_type = 0;
					sel_item[2].cost_count = 0;

					Table.EventStatusTable s = Table.GetEventStatusTable();
					if( null != s )
					{
						int stage_clear_cnt = Play.play_mgr.getEventClear(s.idx);
						
						// クリア数に合わせてボタン生成
						if (51 <= stage_clear_cnt-1)
						{
							sel_item[0].button = 4;
							sel_item[1].button = 4;
							sel_item[2].button = 2;
						} else if (21 <= stage_clear_cnt-1)
						{
							sel_item[0].button = 4;
							sel_item[1].button = 2;
							sel_item[2].button = 4;
						} else
						{
							sel_item[0].button = 2;
							sel_item[1].button = 4;
							sel_item[2].button = 4;
						}
					}
					
					sel_count = 3;
				} else if (sel_type == GACHA_TOP_TYPE_RECORD) {
					// Record types are 7 to 9. Below, each preset button becomes 4 when current RP
					// is below that slot's cost; with 150 RP and the default costs 100, 200 and
					// 300, only slot 0 stays usable.
					sel_item[0].type = 7; // レコードガチャ1
					sel_item[0].cost_type = 0;
					sel_item[0].cost_count = rg1_cost;
					sel_item[0].button = 2;
					sel_item[1].type = 8; // レコードガチャ2
					sel_item[1].cost_type = 0;
					sel_item[1].cost_count = rg2_cost;
					sel_item[1].button = 2;
					sel_item[2].type = 9; // レコードガチャ3
					sel_item[2].cost_type = 0;
					sel_item[2].cost_count = rg3_cost;
					sel_item[2].button = 2;

					if (Play.play_mgr.getRp() < rg1_cost) {
						sel_item[0].button = 4;
					} else {
						sel_item[0].button = 2;
					}
					if (Play.play_mgr.getRp() < rg2_cost) {
						sel_item[1].button = 4;
					} else {
						sel_item[1].button = 2;
					}
					if (Play.play_mgr.getRp() < rg3_cost) {
						sel_item[2].button = 4;
					} else {
						sel_item[2].button = 2;
					}
					sel_count = 3;
				} else {
					// Unknown modes get no slots.
					sel_count = 0;
				}

				sel_modify = false;

				// The first build after init moves status from 0 to 1 and clears objfx_req; a
				// rebuild while already shown sets 3.
				if (status == 0) {
					status = 1;
					objfx_req = 0;
				} else {
					status = 3;
				}
			} else {

				// ボタン操作確認

				if (obj_close != 0 && obj_tap == obj_close) {
					// ウィンドウ閉じる
					status = 5;
					// The plain close only requests status 5 and leaves win_open as it was.
					objfx_req = obj_close;
				}
				// The alternative close also queues a return window: the record window in record
				// mode, and the menu in every other mode, each flagged to rebuild.
				if (obj_close_r != 0 && obj_tap == obj_close_r) {
					// ウィンドウ閉じる
					status = 5;
					objfx_req = obj_close_r;
					// ウィンドウ開く
					if (sel_type == GACHA_TOP_TYPE_RECORD) {
						// レコード
						win_open = WinMgr.WINMGR_WIN_RECORD;
						Play.win_mgr.record.sel_modify = true;
					} else {
						// メニュー
						win_open = WinMgr.WINMGR_WIN_MENU;
						Play.win_mgr.menu.sel_modify = true;
					}
				}
				// Plays the decision animation and calls the launcher view without touching
				// status, so this window stays open.
				if (obj_info1 != 0 && obj_tap == obj_info1) {
					// ガチャ説明
					Play.win_mgr.win_fnc.anmDecisionTarget(obj_info1);
					Global.AlibLauncherView(1);
				}

				// Each slot is checked in turn. A pending yes/no result tagged with this slot's
				// flag is handled first; a fresh tap on the draw button counts only while
				// yesno.sel_flag is 0.
				if (sel_type == GACHA_TOP_TYPE_LEGULAR) {

					// 通常ガチャ1
					int master_result = 0;
					if (obj_item_gacha[0] != 0) {
						// Flag 1 marks the not-enough-GP notice this slot raises; once
						// checkLast(39) holds with that flag, the dialog state is reset and
						// nothing is drawn.
						if (Play.win_mgr.checkLast(39) && Play.win_mgr.yesno.sel_flag == 1) {
							Play.win_mgr.resetStat(39);
						} else if (obj_tap == obj_item_gacha[0] && Play.win_mgr.yesno.sel_flag == 0) {
							// master_result is set first and cleared again on the short-GP path,
							// so only the free and paid branches reach the draw.
							master_result = 1;

							// The free draw charges nothing but records the current absolute time,
							// so the next sel_modify pass computes sel_free 0 until more than
							// 84600 has passed again.
							if (sel_free > 0) {
								// 無料
								Play.play_mgr.setFreeGachaTime(Play.play_mgr.getAbsoluteTime());
							} else if (Play.play_mgr.getGp() < 100) {
								// GP足りないとき
								Play.win_mgr.win_fnc.anmDecisionTarget(obj_item_gacha[0]);
								// With less than 100 GP, a notice with text 22 opens tagged with
								// flag 1, and the draw is cancelled.
								Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
								Play.win_mgr.yesno.sel_modify = true;
								Play.win_mgr.yesno.sel_type = 1;
								Play.win_mgr.yesno.sel_flag = 1;
								Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(22));
								master_result = 0;
							} else {
								// GP100消費
								Play.play_mgr.addGp(-100);
							}
						}
					}
					// A draw sets status 5, keeps the tapped handle in objfx_req and fills the
					// result window, which opens once status reaches 6.
					if (master_result > 0) {
						// 抽選
						status = 5;
						objfx_req = obj_item_gacha[0];

						// The buffers hold up to 11 results. gcnt goes in as 11, and the copy loop
						// uses gcnt[0] as it stands after DoGacha returns.
						int glst[] = new int[11]; // 抽選リスト
						int glst_new[] = new int[11]; // 新規フラグ
						int glst_rare[] = new int[11]; // レア度
						int gcnt[] = new int[1]; // 抽選数
						gcnt[0] = 11;
						Play.play_mgr.DoGacha(1, glst, glst_new, glst_rare, gcnt);

						for (int i = 0; i < gcnt[0]; i++) {
							// A positive id is a fish (what 1, rarity from its fish table, or 1 if
							// the table is absent). Zero or a negative id is an item with the id
							// negated (what 2, rarity 0); for glst[i] = -5 the entry gets idx 5.
							if (glst[i] > 0) {
								// 魚
								FishTable ft = Table.GetFishTable(glst[i]);
								Play.win_mgr.gacha_result.sel_item[i].what = 1;
								Play.win_mgr.gacha_result.sel_item[i].idx = glst[i];
								// flag is getItemFlg with category 1 for fish and 10 for items,
								// turned into 1 or 0.
								Play.win_mgr.gacha_result.sel_item[i].flag = Play.play_mgr.storage.getItemFlg(1, glst[i], 1)
										? 1
										: 0;
								Play.win_mgr.gacha_result.sel_item[i].rare = (ft != null) ? ft.rare : 1;
							} else {
								// アイテム
								Play.win_mgr.gacha_result.sel_item[i].what = 2;
								Play.win_mgr.gacha_result.sel_item[i].idx = -glst[i];
								Play.win_mgr.gacha_result.sel_item[i].flag = Play.play_mgr.storage
										.getItemFlg(10, -glst[i], 1) ? 1 : 0;
								Play.win_mgr.gacha_result.sel_item[i].rare = 0;
							}
						}
						Play.win_mgr.gacha_result.sel_count = gcnt[0];

						win_open = WinMgr.WINMGR_WIN_GACHA_RESULT;
						Play.win_mgr.gacha_result.sel_modify = true;
						Play.win_mgr.gacha_result.sel_type = 1;
					}

					// 詳細画面
					if (obj_item[0] != 0 && obj_tap == obj_item[0]) {
						// Detail button: requests close and queues the gacha detail window with
						// this slot's type, here 1.
						status = 5;
						objfx_req = obj_item[0];
						win_open = WinMgr.WINMGR_WIN_GACHA;
						Play.win_mgr.gacha.sel_modify = true;
						Play.win_mgr.gacha.sel_type = 1;
					}
					// 抽選リスト（lineup/一覧）
					if (obj_item_lineup[0] != 0 && obj_tap == obj_item_lineup[0]) {
						// Lineup button: queues the gacha list with sel_from 23 and this slot's
						// type.
						status = 5;
						objfx_req = obj_item_lineup[0];
						win_open = WinMgr.WINMGR_WIN_GACHA_LIST;
						Play.win_mgr.gacha_list.sel_from = 23;
						Play.win_mgr.gacha_list.sel_modify = true;
						Play.win_mgr.gacha_list.sel_type = 1;
					}

					// 通常ガチャ2
					master_result = 0;
					// Slot 1 is a paid purchase. A tap opens a type-2 confirmation tagged 22,
					// carrying the item id, texts, price sg_cost and quantity 1; a result of 1 on
					// that dialog triggers the draw on a later frame.
					if (obj_item_gacha[1] != 0) {
						// A dialog tagged 2 that returns 1 leads to the shop window on tab 1
						// instead of a draw; the dialog state is reset either way.
						if (Play.win_mgr.checkLast(39) && Play.win_mgr.yesno.sel_flag == 2) {
							if (Play.win_mgr.yesno.result == 1) {
								status = 5;
								objfx_req = 0;
								// ウィンドウ開く
								win_open = WinMgr.WINMGR_WIN_SHOP_T;
								Play.win_mgr.shop_t.sel_modify = true;
								Play.win_mgr.shop_t.sel_tab = 1;
								Play.win_mgr.shop_t.sel_flic_move = 0;
								Play.win_mgr.shop_t.sel_scroll = 0;
							}
							Play.win_mgr.resetStat(39);
						} else if (Play.win_mgr.checkLast(39) && Play.win_mgr.yesno.sel_flag == 22) {
							// Only result 1 on the flag-22 dialog draws; any other result just
							// resets the dialog.
							if (Play.win_mgr.yesno.result == 1) {
								master_result = 1;
							}
							Play.win_mgr.resetStat(39);
						} else if (obj_tap == obj_item_gacha[1] && Play.win_mgr.yesno.sel_flag == 0) {
							Play.win_mgr.win_fnc.anmDecisionTarget(obj_item_gacha[1]);
							// 購入確認
							Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
							Play.win_mgr.yesno.sel_modify = true;
							Play.win_mgr.yesno.sel_type = 2;
							Play.win_mgr.yesno.sel_flag = 22;
							Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(58));
							Play.win_mgr.yesno.sel_text2 = String.format("%s", Table.GetTextTable(59));
							Play.win_mgr.yesno.pay_item_id = String.format("%s", "super_roulette");
							Play.win_mgr.yesno.pay_item_name = String.format("%s", Table.GetTextTable(25));
							Play.win_mgr.yesno.pay_item_desc = String.format("%s", Table.GetTextTable(45));
							// The price shown is sg_cost, which is 250 when the gacha list table
							// is absent.
							Play.win_mgr.yesno.pay_price = sg_cost;
							Play.win_mgr.yesno.pay_quantity = 1;
							Play.win_mgr.yesno.pay_opt_msg = String.format("%s", "");
							// The image address uses the item id, with an _en suffix when the
							// language is not Japanese.
							if (Table.alib_is_lang_ja()) {
								Play.win_mgr.yesno.pay_image_url = String.format("%s%s%s", "http://contents.example/contents/",
										Play.win_mgr.yesno.pay_item_id, ".png");
							} else {
								Play.win_mgr.yesno.pay_image_url = String.format("%s%s_en%s", "http://contents.example/contents/",
										Play.win_mgr.yesno.pay_item_id, ".png");
							}
							Play.win_mgr.yesno.pay_cb_url = String.format("%s", "");
						}
					}
					if (master_result > 0) {
						// 抽選
						status = 5;
						objfx_req = obj_item_gacha[1];

						int glst[] = new int[11]; // 抽選リスト
						int glst_new[] = new int[11]; // 新規フラグ
						int glst_rare[] = new int[11]; // レア度
						int gcnt[] = new int[1]; // 抽選数
						gcnt[0] = 11;
						// Kind 2 matches sel_item[1].type and the result, detail and lineup types
						// for this slot.
						Play.play_mgr.DoGacha(2, glst, glst_new, glst_rare, gcnt);

						for (int i = 0; i < gcnt[0]; i++) {
							if (glst[i] > 0) {
								// 魚
								FishTable ft = Table.GetFishTable(glst[i]);
								Play.win_mgr.gacha_result.sel_item[i].what = 1;
								Play.win_mgr.gacha_result.sel_item[i].idx = glst[i];
								Play.win_mgr.gacha_result.sel_item[i].flag = Play.play_mgr.storage.getItemFlg(1, glst[i], 1)
										? 1
										: 0;
								Play.win_mgr.gacha_result.sel_item[i].rare = (ft != null) ? ft.rare : 1;
							} else {
								// アイテム
								Play.win_mgr.gacha_result.sel_item[i].what = 2;
								Play.win_mgr.gacha_result.sel_item[i].idx = -glst[i];
								Play.win_mgr.gacha_result.sel_item[i].flag = Play.play_mgr.storage
										.getItemFlg(10, -glst[i], 1) ? 1 : 0;
								Play.win_mgr.gacha_result.sel_item[i].rare = 0;
							}
						}
						Play.win_mgr.gacha_result.sel_count = gcnt[0];

						win_open = WinMgr.WINMGR_WIN_GACHA_RESULT;
						Play.win_mgr.gacha_result.sel_modify = true;
						Play.win_mgr.gacha_result.sel_type = 2;
					}

					// 詳細画面
					if (obj_item[1] != 0 && obj_tap == obj_item[1]) {
						status = 5;
						objfx_req = obj_item[1];
						win_open = WinMgr.WINMGR_WIN_GACHA;
						Play.win_mgr.gacha.sel_modify = true;
						Play.win_mgr.gacha.sel_type = 2;
					}
					// 抽選リスト（lineup/一覧）
					if (obj_item_lineup[1] != 0 && obj_tap == obj_item_lineup[1]) {
						status = 5;
						objfx_req = obj_item_lineup[1];
						win_open = WinMgr.WINMGR_WIN_GACHA_LIST;
						Play.win_mgr.gacha_list.sel_from = 23;
						Play.win_mgr.gacha_list.sel_modify = true;
						Play.win_mgr.gacha_list.sel_type = 2;
					}

					// 通常ガチャ3
					master_result = 0;
					// Slot 2 repeats slot 1's flow with flags 33 and 3, price g11_cost and DoGacha
					// kind 3.
					if (obj_item_gacha[2] != 0) {
						if (Play.win_mgr.checkLast(39) && Play.win_mgr.yesno.sel_flag == 3) {
							if (Play.win_mgr.yesno.result == 1) {
								status = 5;
								objfx_req = 0;
								// ウィンドウ開く
								win_open = WinMgr.WINMGR_WIN_SHOP_T;
								Play.win_mgr.shop_t.sel_modify = true;
								Play.win_mgr.shop_t.sel_tab = 1;
								Play.win_mgr.shop_t.sel_flic_move = 0;
								Play.win_mgr.shop_t.sel_scroll = 0;
							}
							Play.win_mgr.resetStat(39);
						} else if (Play.win_mgr.checkLast(39) && Play.win_mgr.yesno.sel_flag == 33) {
							if (Play.win_mgr.yesno.result == 1) {
								master_result = 1;
							}
							Play.win_mgr.resetStat(39);
						} else if (obj_tap == obj_item_gacha[2] && Play.win_mgr.yesno.sel_flag == 0) {
							Play.win_mgr.win_fnc.anmDecisionTarget(obj_item_gacha[2]);
							// 購入確認
							Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
							Play.win_mgr.yesno.sel_modify = true;
							Play.win_mgr.yesno.sel_type = 2;
							Play.win_mgr.yesno.sel_flag = 33;
							Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(58));
							Play.win_mgr.yesno.sel_text2 = String.format("%s", Table.GetTextTable(59));
							Play.win_mgr.yesno.pay_item_id = String.format("%s", "11consecutive_roulette");
							Play.win_mgr.yesno.pay_item_name = String.format("%s", Table.GetTextTable(26));
							Play.win_mgr.yesno.pay_item_desc = String.format("%s", Table.GetTextTable(46));
							Play.win_mgr.yesno.pay_price = g11_cost;
							Play.win_mgr.yesno.pay_quantity = 1;
							Play.win_mgr.yesno.pay_opt_msg = String.format("%s", "");
							if (Table.alib_is_lang_ja()) {
								Play.win_mgr.yesno.pay_image_url = String.format("%s%s%s", "http://contents.example/contents/",
										Play.win_mgr.yesno.pay_item_id, ".png");
							} else {
								Play.win_mgr.yesno.pay_image_url = String.format("%s%s_en%s", "http://contents.example/contents/",
										Play.win_mgr.yesno.pay_item_id, ".png");
							}
							Play.win_mgr.yesno.pay_cb_url = String.format("%s", "");
						}
					}
					if (master_result > 0) {
						// 抽選
						status = 5;
						objfx_req = obj_item_gacha[2];

						int glst[] = new int[11]; // 抽選リスト
						int glst_new[] = new int[11]; // 新規フラグ
						int glst_rare[] = new int[11]; // レア度
						int gcnt[] = new int[1]; // 抽選数
						gcnt[0] = 11;
						Play.play_mgr.DoGacha(3, glst, glst_new, glst_rare, gcnt);

						for (int i = 0; i < gcnt[0]; i++) {
							if (glst[i] > 0) {
								// 魚
								FishTable ft = Table.GetFishTable(glst[i]);
								Play.win_mgr.gacha_result.sel_item[i].what = 1;
								Play.win_mgr.gacha_result.sel_item[i].idx = glst[i];
								Play.win_mgr.gacha_result.sel_item[i].flag = Play.play_mgr.storage.getItemFlg(1, glst[i], 1)
										? 1
										: 0;
								Play.win_mgr.gacha_result.sel_item[i].rare = (ft != null) ? ft.rare : 1;
							} else {
								// アイテム
								Play.win_mgr.gacha_result.sel_item[i].what = 2;
								Play.win_mgr.gacha_result.sel_item[i].idx = -glst[i];
								Play.win_mgr.gacha_result.sel_item[i].flag = Play.play_mgr.storage
										.getItemFlg(10, -glst[i], 1) ? 1 : 0;
								Play.win_mgr.gacha_result.sel_item[i].rare = 0;
							}
						}
						Play.win_mgr.gacha_result.sel_count = gcnt[0];

						// Of the draw paths here, only this 11-draw one saves play data straight
						// after filling the results.
						win_open = WinMgr.WINMGR_WIN_GACHA_RESULT;
						Play.win_mgr.gacha_result.sel_modify = true;
						Play.win_mgr.gacha_result.sel_type = 3;

						// データ保存
						Play.play_mgr.save(false);
					}

					// 詳細画面
					if (obj_item[2] != 0 && obj_tap == obj_item[2]) {
						status = 5;
						objfx_req = obj_item[2];
						win_open = WinMgr.WINMGR_WIN_GACHA;
						Play.win_mgr.gacha.sel_modify = true;
						Play.win_mgr.gacha.sel_type = 3;
					}
					// 抽選リスト（lineup/一覧）
					if (obj_item_lineup[2] != 0 && obj_tap == obj_item_lineup[2]) {
						status = 5;
						objfx_req = obj_item_lineup[2];
						win_open = WinMgr.WINMGR_WIN_GACHA_LIST;
						Play.win_mgr.gacha_list.sel_from = 23;
						Play.win_mgr.gacha_list.sel_modify = true;
						Play.win_mgr.gacha_list.sel_type = 3;
					}
				} else if (sel_type == GACHA_TOP_TYPE_RECORD) {

					// レコードガチャ1
					int master_result = 0;
					// Record slots follow regular slot 0 but charge RP equal to the slot's
					// cost_count. They use flags 1, 2 and 3 for the short-RP notice with text 100,
					// and draw kinds 7 to 9.
					if (obj_item_gacha[0] != 0) {
						if (Play.win_mgr.checkLast(39) && Play.win_mgr.yesno.sel_flag == 1) {
							Play.win_mgr.resetStat(39);
						} else if (obj_tap == obj_item_gacha[0] && Play.win_mgr.yesno.sel_flag == 0) {
							master_result = 1;

							// RP足りないとき
							if (Play.play_mgr.getRp() < sel_item[0].cost_count) {
								// Affordability is checked again against current RP at tap time,
								// not taken from the button state; with 150 RP, tapping slot 1
								// (cost 200) opens the notice.
								Play.win_mgr.win_fnc.anmDecisionTarget(obj_item_gacha[0]);
								Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
								Play.win_mgr.yesno.sel_modify = true;
								Play.win_mgr.yesno.sel_type = 1;
								Play.win_mgr.yesno.sel_flag = 1;
								Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(100));
								master_result = 0;
							} else {
								// RP消費
								Play.play_mgr.addRp(-sel_item[0].cost_count);
							}
						}
					}
					if (master_result > 0) {
						// 抽選
						status = 5;
						objfx_req = obj_item_gacha[0];

						int glst[] = new int[11]; // 抽選リスト
						int glst_new[] = new int[11]; // 新規フラグ
						int glst_rare[] = new int[11]; // レア度
						int gcnt[] = new int[1]; // 抽選数
						gcnt[0] = 11;
						// Kind 7 matches sel_item[0].type and the detail and lineup types below.
						Play.play_mgr.DoGacha(7, glst, glst_new, glst_rare, gcnt);

						for (int i = 0; i < gcnt[0]; i++) {
							if (glst[i] > 0) {
								// 魚
								FishTable ft = Table.GetFishTable(glst[i]);
								Play.win_mgr.gacha_result.sel_item[i].what = 1;
								Play.win_mgr.gacha_result.sel_item[i].idx = glst[i];
								Play.win_mgr.gacha_result.sel_item[i].flag = Play.play_mgr.storage.getItemFlg(1, glst[i], 1)
										? 1
										: 0;
								Play.win_mgr.gacha_result.sel_item[i].rare = (ft != null) ? ft.rare : 1;
							} else {
								// アイテム
								Play.win_mgr.gacha_result.sel_item[i].what = 2;
								Play.win_mgr.gacha_result.sel_item[i].idx = -glst[i];
								Play.win_mgr.gacha_result.sel_item[i].flag = Play.play_mgr.storage
										.getItemFlg(10, -glst[i], 1) ? 1 : 0;
								Play.win_mgr.gacha_result.sel_item[i].rare = 0;
							}
						}
						Play.win_mgr.gacha_result.sel_count = gcnt[0];

						win_open = WinMgr.WINMGR_WIN_GACHA_RESULT;
						Play.win_mgr.gacha_result.sel_modify = true;
						Play.win_mgr.gacha_result.sel_type = 7;
					}

					// 詳細画面
					if (obj_item[0] != 0 && obj_tap == obj_item[0]) {
						status = 5;
						objfx_req = obj_item[0];
						win_open = WinMgr.WINMGR_WIN_GACHA;
						Play.win_mgr.gacha.sel_modify = true;
						Play.win_mgr.gacha.sel_type = 7;
					}
					// 抽選リスト（lineup/一覧）
					if (obj_item_lineup[0] != 0 && obj_tap == obj_item_lineup[0]) {
						status = 5;
						objfx_req = obj_item_lineup[0];
						win_open = WinMgr.WINMGR_WIN_GACHA_LIST;
						Play.win_mgr.gacha_list.sel_from = 23;
						Play.win_mgr.gacha_list.sel_modify = true;
						Play.win_mgr.gacha_list.sel_type = 7;
					}

					// レコードガチャ2
					master_result = 0;
					// Second record slot: flag 2 and cost from sel_item[1], drawn as kind 8.
					if (obj_item_gacha[1] != 0) {
						if (Play.win_mgr.checkLast(39) && Play.win_mgr.yesno.sel_flag == 2) {
							Play.win_mgr.resetStat(39);
						} else if (obj_tap == obj_item_gacha[1] && Play.win_mgr.yesno.sel_flag == 0) {
							master_result = 1;

							// RP足りないとき
							if (Play.play_mgr.getRp() < sel_item[1].cost_count) {
								Play.win_mgr.win_fnc.anmDecisionTarget(obj_item_gacha[1]);
								Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
								Play.win_mgr.yesno.sel_modify = true;
								Play.win_mgr.yesno.sel_type = 1;
								Play.win_mgr.yesno.sel_flag = 2;
								Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(100));
								master_result = 0;
							} else {
								// RP消費
								Play.play_mgr.addRp(-sel_item[1].cost_count);
							}
						}
					}
					if (master_result > 0) {
						// 抽選
						status = 5;
						objfx_req = obj_item_gacha[1];

						int glst[] = new int[11]; // 抽選リスト
						int glst_new[] = new int[11]; // 新規フラグ
						int glst_rare[] = new int[11]; // レア度
						int gcnt[] = new int[1]; // 抽選数
						gcnt[0] = 11;
						Play.play_mgr.DoGacha(8, glst, glst_new, glst_rare, gcnt);

						for (int i = 0; i < gcnt[0]; i++) {
							if (glst[i] > 0) {
								// 魚
								FishTable ft = Table.GetFishTable(glst[i]);
								Play.win_mgr.gacha_result.sel_item[i].what = 1;
								Play.win_mgr.gacha_result.sel_item[i].idx = glst[i];
								Play.win_mgr.gacha_result.sel_item[i].flag = Play.play_mgr.storage.getItemFlg(1, glst[i], 1)
										? 1
										: 0;
								Play.win_mgr.gacha_result.sel_item[i].rare = (ft != null) ? ft.rare : 1;
							} else {
								// アイテム
								Play.win_mgr.gacha_result.sel_item[i].what = 2;
								Play.win_mgr.gacha_result.sel_item[i].idx = -glst[i];
								Play.win_mgr.gacha_result.sel_item[i].flag = Play.play_mgr.storage
										.getItemFlg(10, -glst[i], 1) ? 1 : 0;
								Play.win_mgr.gacha_result.sel_item[i].rare = 0;
							}
						}
						Play.win_mgr.gacha_result.sel_count = gcnt[0];

						win_open = WinMgr.WINMGR_WIN_GACHA_RESULT;
						Play.win_mgr.gacha_result.sel_modify = true;
						Play.win_mgr.gacha_result.sel_type = 8;
					}

					// 詳細画面
					if (obj_item[1] != 0 && obj_tap == obj_item[1]) {
						status = 5;
						objfx_req = obj_item[1];
						win_open = WinMgr.WINMGR_WIN_GACHA;
						Play.win_mgr.gacha.sel_modify = true;
						Play.win_mgr.gacha.sel_type = 8;
					}
					// 抽選リスト（lineup/一覧）
					if (obj_item_lineup[1] != 0 && obj_tap == obj_item_lineup[1]) {
						status = 5;
						objfx_req = obj_item_lineup[1];
						win_open = WinMgr.WINMGR_WIN_GACHA_LIST;
						Play.win_mgr.gacha_list.sel_from = 23;
						Play.win_mgr.gacha_list.sel_modify = true;
						Play.win_mgr.gacha_list.sel_type = 8;
					}

					// レコードガチャ3
					master_result = 0;
					// Third record slot: flag 3 and cost from sel_item[2], drawn as kind 9.
					if (obj_item_gacha[2] != 0) {
						if (Play.win_mgr.checkLast(39) && Play.win_mgr.yesno.sel_flag == 3) {
							Play.win_mgr.resetStat(39);
						} else if (obj_tap == obj_item_gacha[2] && Play.win_mgr.yesno.sel_flag == 0) {
							master_result = 1;

							// RP足りないとき
							if (Play.play_mgr.getRp() < sel_item[2].cost_count) {
								Play.win_mgr.win_fnc.anmDecisionTarget(obj_item_gacha[2]);
								Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
								Play.win_mgr.yesno.sel_modify = true;
								Play.win_mgr.yesno.sel_type = 1;
								Play.win_mgr.yesno.sel_flag = 3;
								Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(100));
								master_result = 0;
							} else {
								// RP消費
								Play.play_mgr.addRp(-sel_item[2].cost_count);
							}
						}
					}
					if (master_result > 0) {
						// 抽選
						status = 5;
						objfx_req = obj_item_gacha[2];

						int glst[] = new int[11]; // 抽選リスト
						int glst_new[] = new int[11]; // 新規フラグ
						int glst_rare[] = new int[11]; // レア度
						int gcnt[] = new int[1]; // 抽選数
						gcnt[0] = 11;
						Play.play_mgr.DoGacha(9, glst, glst_new, glst_rare, gcnt);

						for (int i = 0; i < gcnt[0]; i++) {
							if (glst[i] > 0) {
								// 魚
								FishTable ft = Table.GetFishTable(glst[i]);
								Play.win_mgr.gacha_result.sel_item[i].what = 1;
								Play.win_mgr.gacha_result.sel_item[i].idx = glst[i];
								Play.win_mgr.gacha_result.sel_item[i].flag = Play.play_mgr.storage.getItemFlg(1, glst[i], 1)
										? 1
										: 0;
								Play.win_mgr.gacha_result.sel_item[i].rare = (ft != null) ? ft.rare : 1;
							} else {
								// アイテム
								Play.win_mgr.gacha_result.sel_item[i].what = 2;
								Play.win_mgr.gacha_result.sel_item[i].idx = -glst[i];
								Play.win_mgr.gacha_result.sel_item[i].flag = Play.play_mgr.storage
										.getItemFlg(10, -glst[i], 1) ? 1 : 0;
								Play.win_mgr.gacha_result.sel_item[i].rare = 0;
							}
						}
						Play.win_mgr.gacha_result.sel_count = gcnt[0];

						win_open = WinMgr.WINMGR_WIN_GACHA_RESULT;
						Play.win_mgr.gacha_result.sel_modify = true;
						Play.win_mgr.gacha_result.sel_type = 9;
					}

					// 詳細画面
					if (obj_item[2] != 0 && obj_tap == obj_item[2]) {
						status = 5;
						objfx_req = obj_item[2];
						win_open = WinMgr.WINMGR_WIN_GACHA;
						Play.win_mgr.gacha.sel_modify = true;
						Play.win_mgr.gacha.sel_type = 9;
					}
					// 抽選リスト（lineup/一覧）
					if (obj_item_lineup[2] != 0 && obj_tap == obj_item_lineup[2]) {
						status = 5;
						objfx_req = obj_item_lineup[2];
						win_open = WinMgr.WINMGR_WIN_GACHA_LIST;
						Play.win_mgr.gacha_list.sel_from = 23;
						Play.win_mgr.gacha_list.sel_modify = true;
						Play.win_mgr.gacha_list.sel_type = 9;
					}
				} else {
					// イベントガチャ1
					if (obj_item_gacha[0] != 0 && obj_tap == obj_item_gacha[0]) {
						// Event taps cost nothing and call no DoGacha. The single prize comes from
						// the event status table: a fish when gacha_what is 3, otherwise an item,
						// with its id used unchanged.
						status = 5;
						objfx_req = obj_item_gacha[0];

						Table.EventStatusTable s = Table.GetEventStatusTable();
						// If the table is absent, the result entries and count keep their earlier
						// values, yet the result window is still queued.
						if (s != null) {
							if (s.gacha_what == 3) {
								// 魚
								FishTable ft = Table.GetFishTable(s.gacha_idx);
								Play.win_mgr.gacha_result.sel_item[0].what = 1;
								Play.win_mgr.gacha_result.sel_item[0].idx = s.gacha_idx;
								Play.win_mgr.gacha_result.sel_item[0].flag = Play.play_mgr.storage
										.getItemFlg(1, s.gacha_idx, 1) ? 1 : 0;
								Play.win_mgr.gacha_result.sel_item[0].rare = (ft != null) ? ft.rare : 1;
							} else {
								// アイテム
								Play.win_mgr.gacha_result.sel_item[0].what = 2;
								Play.win_mgr.gacha_result.sel_item[0].idx = s.gacha_idx;
								Play.win_mgr.gacha_result.sel_item[0].flag = Play.play_mgr.storage
										.getItemFlg(10, s.gacha_idx, 1) ? 1 : 0;
								Play.win_mgr.gacha_result.sel_item[0].rare = 0;
							}
							// Count 1, because only entry 0 is written.
							Play.win_mgr.gacha_result.sel_count = 1;
						}

						win_open = WinMgr.WINMGR_WIN_GACHA_RESULT;
						Play.win_mgr.gacha_result.sel_modify = true;
						Play.win_mgr.gacha_result.sel_type = 4;
					}

					// 詳細画面
					if (obj_item[0] != 0 && obj_tap == obj_item[0]) {
						status = 5;
						objfx_req = obj_item[0];
						win_open = WinMgr.WINMGR_WIN_GACHA;
						Play.win_mgr.gacha.sel_modify = true;
						Play.win_mgr.gacha.sel_type = 4;
					}
					// 抽選リスト（lineup/一覧）
					if (obj_item_lineup[0] != 0 && obj_tap == obj_item_lineup[0]) {
						status = 5;
						objfx_req = obj_item_lineup[0];
						win_open = WinMgr.WINMGR_WIN_GACHA_LIST;
						Play.win_mgr.gacha_list.sel_from = 23;
						Play.win_mgr.gacha_list.sel_modify = true;
						Play.win_mgr.gacha_list.sel_type = 4;
					}

					// イベントガチャ2
					if (obj_item_gacha[1] != 0 && obj_tap == obj_item_gacha[1]) {
						// Slots 1 and 2 give the same prize as slot 0 and differ only in the type
						// passed on, 5 and 6.
						status = 5;
						objfx_req = obj_item_gacha[1];

						Table.EventStatusTable s = Table.GetEventStatusTable();
						if (s != null) {
							if (s.gacha_what == 3) {
								// 魚
								FishTable ft = Table.GetFishTable(s.gacha_idx);
								Play.win_mgr.gacha_result.sel_item[0].what = 1;
								Play.win_mgr.gacha_result.sel_item[0].idx = s.gacha_idx;
								Play.win_mgr.gacha_result.sel_item[0].flag = Play.play_mgr.storage
										.getItemFlg(1, s.gacha_idx, 1) ? 1 : 0;
								Play.win_mgr.gacha_result.sel_item[0].rare = (ft != null) ? ft.rare : 1;
							} else {
								// アイテム
								Play.win_mgr.gacha_result.sel_item[0].what = 2;
								Play.win_mgr.gacha_result.sel_item[0].idx = s.gacha_idx;
								Play.win_mgr.gacha_result.sel_item[0].flag = Play.play_mgr.storage
										.getItemFlg(10, s.gacha_idx, 1) ? 1 : 0;
								Play.win_mgr.gacha_result.sel_item[0].rare = 0;
							}
							Play.win_mgr.gacha_result.sel_count = 1;
						}

						win_open = WinMgr.WINMGR_WIN_GACHA_RESULT;
						Play.win_mgr.gacha_result.sel_modify = true;
						Play.win_mgr.gacha_result.sel_type = 5;
					}

					// 詳細画面
					if (obj_item[1] != 0 && obj_tap == obj_item[1]) {
						status = 5;
						objfx_req = obj_item[1];
						win_open = WinMgr.WINMGR_WIN_GACHA;
						Play.win_mgr.gacha.sel_modify = true;
						Play.win_mgr.gacha.sel_type = 5;
					}
					// 抽選リスト（lineup/一覧）
					if (obj_item_lineup[1] != 0 && obj_tap == obj_item_lineup[1]) {
						status = 5;
						objfx_req = obj_item_lineup[1];
						win_open = WinMgr.WINMGR_WIN_GACHA_LIST;
						Play.win_mgr.gacha_list.sel_from = 23;
						Play.win_mgr.gacha_list.sel_modify = true;
						Play.win_mgr.gacha_list.sel_type = 5;
					}

					// イベントガチャ3
					if (obj_item_gacha[2] != 0 && obj_tap == obj_item_gacha[2]) {
						status = 5;
						objfx_req = obj_item_gacha[2];

						Table.EventStatusTable s = Table.GetEventStatusTable();
						if (s != null) {
							if (s.gacha_what == 3) {
								// 魚
								FishTable ft = Table.GetFishTable(s.gacha_idx);
								Play.win_mgr.gacha_result.sel_item[0].what = 1;
								Play.win_mgr.gacha_result.sel_item[0].idx = s.gacha_idx;
								Play.win_mgr.gacha_result.sel_item[0].flag = Play.play_mgr.storage
										.getItemFlg(1, s.gacha_idx, 1) ? 1 : 0;
								Play.win_mgr.gacha_result.sel_item[0].rare = (ft != null) ? ft.rare : 1;
							} else {
								// アイテム
								Play.win_mgr.gacha_result.sel_item[0].what = 2;
								Play.win_mgr.gacha_result.sel_item[0].idx = s.gacha_idx;
								Play.win_mgr.gacha_result.sel_item[0].flag = Play.play_mgr.storage
										.getItemFlg(10, s.gacha_idx, 1) ? 1 : 0;
								Play.win_mgr.gacha_result.sel_item[0].rare = 0;
							}
							Play.win_mgr.gacha_result.sel_count = 1;
						}

						win_open = WinMgr.WINMGR_WIN_GACHA_RESULT;
						Play.win_mgr.gacha_result.sel_modify = true;
						// This slot passes sel_type 6 to the result window, as its detail and
						// lineup windows receive 6.
						Play.win_mgr.gacha_result.sel_type = 6;
					}

					// 詳細画面
					if (obj_item[2] != 0 && obj_tap == obj_item[2]) {
						status = 5;
						objfx_req = obj_item[2];
						win_open = WinMgr.WINMGR_WIN_GACHA;
						Play.win_mgr.gacha.sel_modify = true;
						Play.win_mgr.gacha.sel_type = 6;
					}
					// 抽選リスト（lineup/一覧）
					if (obj_item_lineup[2] != 0 && obj_tap == obj_item_lineup[2]) {
						status = 5;
						objfx_req = obj_item_lineup[2];
						win_open = WinMgr.WINMGR_WIN_GACHA_LIST;
						Play.win_mgr.gacha_list.sel_from = 23;
						Play.win_mgr.gacha_list.sel_modify = true;
						Play.win_mgr.gacha_list.sel_type = 6;
					}
				}

				// Once status holds 6, the window closes, the queued window opens, and status,
				// objfx_req, sel_from and win_open return to 0. A call that rebuilds slots never
				// reaches this check.
				if (status == 6) {
					// 自身を閉じる
					Play.win_mgr.close(WinMgr.WINMGR_WIN_GACHA_TOP);
					// 戻す
					status = 0;
					objfx_req = 0;
					sel_from = 0;
					// win_open 0 means a plain close with nothing to open.
					if (win_open > 0) {
						Play.win_mgr.open(win_open);
						win_open = 0;
					}
				}
			}

		}
	}

}
