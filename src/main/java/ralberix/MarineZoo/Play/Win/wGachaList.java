/*
 * Builds and runs a window that lists the fish and objects a chosen gacha can give. When exec sees
 * sel_modify set, it fills sel_item from the gacha list table (or from the event table for the
 * three event types) according to sel_type, records sel_count, moves status on and returns. On
 * other calls it handles taps on the top-right close button, the info button and the visible item
 * cells, and turns vertical touch drags into a scroll row. A tap that leaves sets status 5, stores
 * the next window in win_open and flags that window's sel_modify; once status reads 6, exec closes
 * this window and opens win_open.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Global;
import ralberix.MarineZoo.Play.FishTable;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;

//----------------------------------------------------------------------------------------------------
// ガチャ排出一覧
//----------------------------------------------------------------------------------------------------

public class wGachaList {
	// Data _define
	protected static final int GACHA_LIST_ITEM_DISP_ROW = 4;
	/**
	 * Four rows of six give 24 visible cells, which sizes each obj_item array; sel_scroll counts
	 * whole rows of six.
	 */
	protected static final int GACHA_LIST_ITEM_DISP_COL = 6;
	protected static final int GACHA_LIST_ITEM_DISP_MAX = GACHA_LIST_ITEM_DISP_ROW * GACHA_LIST_ITEM_DISP_COL;
	/**
	 * Capacity of sel_item. The fill loops in exec write one entry per table row, so a table's
	 * fish count plus object count must stay within 1056.
	 */
	protected static final int GACHA_LIST_ITEM_MAX = 1056;

	/**
	 * Values for SelectGachaList.what; a cleared entry reads as NONE, so cells past sel_count show
	 * nothing.
	 */
	protected static final int GACHA_LIST_ITEM_NONE = 0;
	protected static final int GACHA_LIST_ITEM_FISH = 1;
	protected static final int GACHA_LIST_ITEM_OBJECT = 2;

	/**
	 * Values for sel_type that choose which table lists exec copies; NONE, or any value not listed
	 * here, leaves the list empty with sel_count 0.
	 */
	public static final int GACHA_LIST_TYPE_NONE = 0;
	public static final int GACHA_LIST_TYPE_NORMAL = 1;
	public static final int GACHA_LIST_TYPE_SUPER = 2;
	public static final int GACHA_LIST_TYPE_11REN = 3;
	public static final int GACHA_LIST_TYPE_EVENT1 = 4;
	public static final int GACHA_LIST_TYPE_EVENT2 = 5;
	public static final int GACHA_LIST_TYPE_EVENT3 = 6;
	public static final int GACHA_LIST_TYPE_RECORD1 = 7;
	public static final int GACHA_LIST_TYPE_RECORD2 = 8;
	public static final int GACHA_LIST_TYPE_RECORD3 = 9;
	public static final int GACHA_LIST_TYPE_DECO = 10;

	/**
	 * One listed entry: its kind, its index into the fish or object table, its rarity (taken from
	 * FishTable for fish, fixed at 1 for objects), and flag, which is 1 when the source flag is 2.
	 */
	public static class SelectGachaList {
		protected int what;
		protected int idx;
		protected int rare;
		protected int flag;
		protected SelectGachaList() {
		}
		/**
		 * Zeroes every field so that entries left over from a longer earlier list read as NONE.
		 */
		protected void clear() {
			this.what = 0;
			this.idx = 0;
			this.rare = 0;
			this.flag = 0;
		}
	}

	// Data Variable
	public boolean sel_modify;
	/**
	 * Code of the window that opened this list; closing reopens the gacha top for 23, the gacha
	 * window for 24 and the event top for 27, and opens no window for any other value.
	 */
	public int sel_from;
	public int sel_type;
	/**
	 * Accumulated drag distance, 70 units per row of six; clamped in exec to 0 up to the last
	 * scrollable row.
	 */
	public int sel_flic_move;

	/**
	 * Every slot is allocated in the constructor, so exec and clear can write fields without null
	 * checks.
	 */
	public SelectGachaList[] sel_item = new SelectGachaList[GACHA_LIST_ITEM_MAX];
	public int sel_count;
	public int sel_scroll;

	/**
	 * Window state: 0 when idle, 1 after the first fill, 3 after a refill, 5 after a tap that
	 * leaves; a value of 6 makes exec close the window.
	 */
	public int status = 0;
	/**
	 * Id of the tapped object, recorded with status 5; reset to 0 on the first fill and on close.
	 */
	public int objfx_req;
	/**
	 * Window id to open once this window closes at status 6; 0 means none.
	 */
	public int win_open;

	// Object
	int obj_bg;
	int obj_bg_b;

	int obj_scr;
	int obj_icon;
	int obj_icon_bg;
	int obj_close;
	int obj_close_r;
	int obj_info2;
	int obj_scroll;
	int obj_scroll_bg;

	/**
	 * Object ids for the 24 visible cells; cell i shows sel_item[sel_scroll * 6 + i], and 0 marks
	 * a cell with no object, which no tap can match.
	 */
	int[] obj_item = new int[GACHA_LIST_ITEM_DISP_MAX];
	int[] obj_item_icon = new int[GACHA_LIST_ITEM_DISP_MAX];
	int[] obj_item_rare = new int[GACHA_LIST_ITEM_DISP_MAX];
	int[] obj_item_flag = new int[GACHA_LIST_ITEM_DISP_MAX];

	// Method
	public wGachaList() {
		// Entries must exist before init runs, because init calls clear on each of them.
		for (int _ictr = 0; _ictr < GACHA_LIST_ITEM_MAX; _ictr++) {
			sel_item[_ictr] = new SelectGachaList();
		}
		this.init();
	}
	/**
	 * Resets all state and object ids to zero while keeping the allocated sel_item entries for
	 * reuse.
	 */
	public void init() {
		this.sel_modify = false;
		this.sel_from = 0;
		this.sel_type = 0;
		this.sel_flic_move = 0;

		for (int _ictr = 0; _ictr < sel_item.length; _ictr++) {
			sel_item[_ictr].clear();
		}
		this.sel_count = 0;

		this.sel_scroll = 0;

		this.status = 0;
		this.objfx_req = 0;
		this.win_open = 0;

		this.obj_bg = 0;
		this.obj_bg_b = 0;

		this.obj_scr = 0;
		this.obj_icon = 0;
		this.obj_icon_bg = 0;
		this.obj_close = 0;
		this.obj_close_r = 0;
		this.obj_info2 = 0;
		this.obj_scroll = 0;
		this.obj_scroll_bg = 0;

		this.obj_close = 0;

		for (int i = 0; i < GACHA_LIST_ITEM_DISP_MAX; i++) {
			this.obj_item[i] = 0;
			this.obj_item_icon[i] = 0;
			this.obj_item_rare[i] = 0;
			this.obj_item_flag[i] = 0;
		}
	}

	/**
	 * Runs once per call for this window. The tap is dropped while a request is pending, and
	 * nothing else happens when order is 0 or less.
	 */
	public void exec(final Play.PlayData pd, final int order, final boolean focus, int obj_tap) {
		// While win_fnc reports a pending request for the current status, the tap is zeroed so
		// that no second close or open can start.
		if (Play.win_mgr.win_fnc.isReqStatus(this.status)) {
			obj_tap = 0;
		}
		if (order <= 0) return;
		// フィールドからの操作禁止
		pd.field_hold = true;
		//------------------------------------------------------------
		// 再設定
		//------------------------------------------------------------
		if (this.sel_modify) {
			// Clears the whole array first, so a shorter list does not keep entries from the
			// previous sel_type.
			for (int _ictr = 0; _ictr < this.sel_item.length; _ictr++) {
				this.sel_item[_ictr].clear();
			}
			int idx = 0;

			// Gacha
			final Table.GachaListTable glt = Table.GetGachaListTable();

			// Each branch copies the fish list first and then the object list, so fish take the
			// low indices and objects follow in table order.
			if (this.sel_type == GACHA_LIST_TYPE_NORMAL) {
				// Normal
				for (int i = 0; i < glt.ng_fcnt; i++) {
					this.sel_item[idx].what = GACHA_LIST_ITEM_FISH;
					this.sel_item[idx].idx = glt.ng_fish_i[i];
					// The rarity comes from the fish table; when that lookup gives null, rare
					// stays 0 from clear.
					final FishTable ft = Table.GetFishTable(this.sel_item[idx].idx);
					if (ft != null) {
						this.sel_item[idx].rare = ft.rare;
					}
					// A source flag of 2 becomes flag 1; any other source value leaves flag at 0.
					if (glt.ng_fish_f[i] == 2) {
						this.sel_item[idx].flag = 1;
					}
					idx++;
				}
				for (int i = 0; i < glt.ng_ocnt; i++) {
					this.sel_item[idx].what = GACHA_LIST_ITEM_OBJECT;
					this.sel_item[idx].idx = glt.ng_object_i[i];
					// Objects get no table lookup and always get rarity 1.
					this.sel_item[idx].rare = 1;
					if (glt.ng_object_f[i] == 2) {
						this.sel_item[idx].flag = 1;
					}
					idx++;
				}
			} else if (this.sel_type == GACHA_LIST_TYPE_SUPER) {
				// Super
				for (int i = 0; i < glt.sg_fcnt; i++) {
					this.sel_item[idx].what = GACHA_LIST_ITEM_FISH;
					this.sel_item[idx].idx = glt.sg_fish_i[i];
					final FishTable ft = Table.GetFishTable(this.sel_item[idx].idx);
					if (ft != null) {
						this.sel_item[idx].rare = ft.rare;
					}
					if (glt.sg_fish_f[i] == 2) {
						this.sel_item[idx].flag = 1;
					}
					idx++;
				}
				for (int i = 0; i < glt.sg_ocnt; i++) {
					this.sel_item[idx].what = GACHA_LIST_ITEM_OBJECT;
					this.sel_item[idx].idx = glt.sg_object_i[i];
					this.sel_item[idx].rare = 1;
					if (glt.sg_object_f[i] == 2) {
						this.sel_item[idx].flag = 1;
					}
					idx++;
				}
			} else if (this.sel_type == GACHA_LIST_TYPE_11REN) {
				// 11-Ren
				for (int i = 0; i < glt.g11_fcnt; i++) {
					this.sel_item[idx].what = GACHA_LIST_ITEM_FISH;
					this.sel_item[idx].idx = glt.g11_fish_i[i];
					final FishTable ft = Table.GetFishTable(this.sel_item[idx].idx);
					if (ft != null) {
						this.sel_item[idx].rare = ft.rare;
					}
					if (glt.g11_fish_f[i] == 2) {
						this.sel_item[idx].flag = 1;
					}
					idx++;
				}
				for (int i = 0; i < glt.g11_ocnt; i++) {
					this.sel_item[idx].what = GACHA_LIST_ITEM_OBJECT;
					this.sel_item[idx].idx = glt.g11_object_i[i];
					this.sel_item[idx].rare = 1;
					if (glt.g11_object_f[i] == 2) {
						this.sel_item[idx].flag = 1;
					}
					idx++;
				}
			} else if (this.sel_type == GACHA_LIST_TYPE_EVENT1) {
				// Event
				final Table.EventTable e = Table.GetEventTable(Play.win_mgr.event_top.sel_type);
				// The event types read the event table selected by event_top.sel_type; when it is
				// null, the list stays empty and sel_count becomes 0.
				if (e != null) {
					for (int i = 0; i < e.eg1_fcnt; i++) {
						this.sel_item[idx].what = GACHA_LIST_ITEM_FISH;
						this.sel_item[idx].idx = e.eg1_fish_i[i];
						final FishTable ft = Table.GetFishTable(this.sel_item[idx].idx);
						if (ft != null) {
							this.sel_item[idx].rare = ft.rare;
						}
						if (e.eg1_fish_f[i] == 2) {
							this.sel_item[idx].flag = 1;
						}
						idx++;
					}
					for (int i = 0; i < e.eg1_ocnt; i++) {
						this.sel_item[idx].what = GACHA_LIST_ITEM_OBJECT;
						this.sel_item[idx].idx = e.eg1_object_i[i];
						this.sel_item[idx].rare = 1;
						if (e.eg1_object_f[i] == 2) {
							this.sel_item[idx].flag = 1;
						}
						idx++;
					}
				}
			} else if (this.sel_type == GACHA_LIST_TYPE_EVENT2) {
				// Event2
				final Table.EventTable e = Table.GetEventTable(Play.win_mgr.event_top.sel_type);
				if (e != null) {
					for (int i = 0; i < e.eg2_fcnt; i++) {
						this.sel_item[idx].what = GACHA_LIST_ITEM_FISH;
						this.sel_item[idx].idx = e.eg2_fish_i[i];
						final FishTable ft = Table.GetFishTable(this.sel_item[idx].idx);
						if (ft != null) {
							this.sel_item[idx].rare = ft.rare;
						}
						if (e.eg2_fish_f[i] == 2) {
							this.sel_item[idx].flag = 1;
						}
						idx++;
					}
					for (int i = 0; i < e.eg2_ocnt; i++) {
						this.sel_item[idx].what = GACHA_LIST_ITEM_OBJECT;
						this.sel_item[idx].idx = e.eg2_object_i[i];
						this.sel_item[idx].rare = 1;
						if (e.eg2_object_f[i] == 2) {
							this.sel_item[idx].flag = 1;
						}
						idx++;
					}
				}
			} else if (this.sel_type == GACHA_LIST_TYPE_EVENT3) {
				// Event3
				final Table.EventTable e = Table.GetEventTable(Play.win_mgr.event_top.sel_type);
				if (e != null) {
					for (int i = 0; i < e.eg3_fcnt; i++) {
						this.sel_item[idx].what = GACHA_LIST_ITEM_FISH;
						this.sel_item[idx].idx = e.eg3_fish_i[i];
						final FishTable ft = Table.GetFishTable(this.sel_item[idx].idx);
						if (ft != null) {
							this.sel_item[idx].rare = ft.rare;
						}
						if (e.eg3_fish_f[i] == 2) {
							this.sel_item[idx].flag = 1;
						}
						idx++;
					}
					for (int i = 0; i < e.eg3_ocnt; i++) {
						this.sel_item[idx].what = GACHA_LIST_ITEM_OBJECT;
						this.sel_item[idx].idx = e.eg3_object_i[i];
						this.sel_item[idx].rare = 1;
						if (e.eg3_object_f[i] == 2) {
							this.sel_item[idx].flag = 1;
						}
						idx++;
					}
				}
			} else if (this.sel_type == GACHA_LIST_TYPE_RECORD1) {
				// Record1
				for (int i = 0; i < glt.rg1_fcnt; i++) {
					this.sel_item[idx].what = GACHA_LIST_ITEM_FISH;
					this.sel_item[idx].idx = glt.rg1_fish_i[i];
					final FishTable ft = Table.GetFishTable(this.sel_item[idx].idx);
					if (ft != null) {
						this.sel_item[idx].rare = ft.rare;
					}
					if (glt.rg1_fish_f[i] == 2) {
						this.sel_item[idx].flag = 1;
					}
					idx++;
				}
				for (int i = 0; i < glt.rg1_ocnt; i++) {
					this.sel_item[idx].what = GACHA_LIST_ITEM_OBJECT;
					this.sel_item[idx].idx = glt.rg1_object_i[i];
					this.sel_item[idx].rare = 1;
					if (glt.rg1_object_f[i] == 2) {
						this.sel_item[idx].flag = 1;
					}
					idx++;
				}
			} else if (this.sel_type == GACHA_LIST_TYPE_RECORD2) {
				// Record2
				for (int i = 0; i < glt.rg2_fcnt; i++) {
					this.sel_item[idx].what = GACHA_LIST_ITEM_FISH;
					this.sel_item[idx].idx = glt.rg2_fish_i[i];
					final FishTable ft = Table.GetFishTable(this.sel_item[idx].idx);
					if (ft != null) {
						this.sel_item[idx].rare = ft.rare;
					}
					if (glt.rg2_fish_f[i] == 2) {
						this.sel_item[idx].flag = 1;
					}
					idx++;
				}
				for (int i = 0; i < glt.rg2_ocnt; i++) {
					this.sel_item[idx].what = GACHA_LIST_ITEM_OBJECT;
					this.sel_item[idx].idx = glt.rg2_object_i[i];
					this.sel_item[idx].rare = 1;
					if (glt.rg2_object_f[i] == 2) {
						this.sel_item[idx].flag = 1;
					}
					idx++;
				}
			} else if (this.sel_type == GACHA_LIST_TYPE_RECORD3) {
				// Record3
				for (int i = 0; i < glt.rg3_fcnt; i++) {
					this.sel_item[idx].what = GACHA_LIST_ITEM_FISH;
					this.sel_item[idx].idx = glt.rg3_fish_i[i];
					final FishTable ft = Table.GetFishTable(this.sel_item[idx].idx);
					if (ft != null) {
						this.sel_item[idx].rare = ft.rare;
					}
					if (glt.rg3_fish_f[i] == 2) {
						this.sel_item[idx].flag = 1;
					}
					idx++;
				}
				for (int i = 0; i < glt.rg3_ocnt; i++) {
					this.sel_item[idx].what = GACHA_LIST_ITEM_OBJECT;
					this.sel_item[idx].idx = glt.rg3_object_i[i];
					this.sel_item[idx].rare = 1;
					if (glt.rg3_object_f[i] == 2) {
						this.sel_item[idx].flag = 1;
					}
					idx++;
				}
			} else if (this.sel_type == GACHA_LIST_TYPE_DECO) {
				// Deco
				for (int i = 0; i < glt.dg_fcnt; i++) {
					this.sel_item[idx].what = GACHA_LIST_ITEM_FISH;
					this.sel_item[idx].idx = glt.dg_fish_i[i];
					final FishTable ft = Table.GetFishTable(this.sel_item[idx].idx);
					if (ft != null) {
						this.sel_item[idx].rare = ft.rare;
					}
					if (glt.dg_fish_f[i] == 2) {
						this.sel_item[idx].flag = 1;
					}
					idx++;
				}
				for (int i = 0; i < glt.dg_ocnt; i++) {
					this.sel_item[idx].what = GACHA_LIST_ITEM_OBJECT;
					this.sel_item[idx].idx = glt.dg_object_i[i];
					this.sel_item[idx].rare = 1;
					if (glt.dg_object_f[i] == 2) {
						this.sel_item[idx].flag = 1;
					}
					idx++;
				}
			}

			// Entries fill indexes 0 to idx-1, so sel_count equals the number of rows copied.
			// Status 0 moves to 1 for the first display; any other status moves to 3 so the open
			// window redraws.
			this.sel_count = idx;
			this.sel_modify = false;
			if (this.status == 0) {
				this.status = 1;
				this.objfx_req = 0;
			} else {
				this.status = 3;
			}
			// Returning here means taps and drags in the same call as a refill are ignored.
			return;
		}
		//------------------------------------------------------------
		// 閉じる
		//------------------------------------------------------------
		if (this.obj_close != 0) {
		}
		// 右上X
		if (this.obj_close_r != 0 && obj_tap == this.obj_close_r) {
			// Status 5 starts the closing sequence; win_open and the flag on the target window are
			// acted on later, when status reads 6.
			this.status = 5;
			this.objfx_req = this.obj_close_r;
			if (this.sel_from == 23) {
				// ガチャ
				this.win_open = WinMgr.WINMGR_WIN_GACHA_TOP;
				// ガチャ表示要求
				Play.win_mgr.gacha_top.sel_modify = true;
			}
			else if (this.sel_from == 24) {
				// ガチャ一覧
				this.win_open = WinMgr.WINMGR_WIN_GACHA;
				// ガチャ表示要求
				Play.win_mgr.gacha.sel_modify = true;
			}
			else if (this.sel_from == 27) {
				// イベント
				this.win_open = WinMgr.WINMGR_WIN_EVENT_TOP;
				// イベント下段表示要求
				Play.win_mgr.event_top.sel_modify = true;
			}
			// Scroll resets so that the next opening starts at the top row.
			this.sel_flic_move = 0;
			this.sel_scroll = 0;
		}
		// インフォ
		if (this.obj_info2 != 0 && obj_tap == this.obj_info2) {
			// Each list type maps to its own launcher view id; DECO and NONE open none, though the
			// decision animation still plays.
			Play.win_mgr.win_fnc.anmDecisionTarget(this.obj_info2);
			if (this.sel_type == GACHA_LIST_TYPE_NORMAL) {
				Global.AlibLauncherView(21);
			} else if (this.sel_type == GACHA_LIST_TYPE_SUPER) {
				Global.AlibLauncherView(22);
			} else if (this.sel_type == GACHA_LIST_TYPE_11REN) {
				Global.AlibLauncherView(23);
			} else if (this.sel_type == GACHA_LIST_TYPE_EVENT1) {
				Global.AlibLauncherView(31);
			} else if (this.sel_type == GACHA_LIST_TYPE_EVENT2) {
				Global.AlibLauncherView(32);
			} else if (this.sel_type == GACHA_LIST_TYPE_EVENT3) {
				Global.AlibLauncherView(33);
			} else if (this.sel_type == GACHA_LIST_TYPE_RECORD1) {
				Global.AlibLauncherView(41);
			} else if (this.sel_type == GACHA_LIST_TYPE_RECORD2) {
				Global.AlibLauncherView(42);
			} else if (this.sel_type == GACHA_LIST_TYPE_RECORD3) {
				Global.AlibLauncherView(43);
			}
		}
		//------------------------------------------------------------
		// スクロール
		//------------------------------------------------------------
		// スクロール
		if ((Global.game_touch.stat & 0x200) != 0) {
			// The finger's vertical travel, doubled, is added; a drag from y 300 up to 260 adds
			// (300 - 260) * 2 = 80, so upward drags scroll down the list.
			this.sel_flic_move += ((Global.game_touch.pos_src[0].py - Global.game_touch.pos_dst[0].py) * 2);
			// The upper bound is (sel_count / 6 - 2) * 70 using integer division; for 40 entries
			// that is (6 - 2) * 70 = 280, so the top row can reach row 4. With fewer than 12
			// entries the bound is negative, and the next check lifts it to 0.
			if (((this.sel_count / GACHA_LIST_ITEM_DISP_COL) - (GACHA_LIST_ITEM_DISP_ROW - 2)) * 70 < this.sel_flic_move) {
				this.sel_flic_move = ((this.sel_count / GACHA_LIST_ITEM_DISP_COL) - (GACHA_LIST_ITEM_DISP_ROW - 2)) * 70;
			}
			if (this.sel_flic_move < 0) {
				this.sel_flic_move = 0;
			}
		}
		// Scroll rows change only while no request is pending. For example, a move of 150 gives
		// row 150 / 70 = 2, and a change of row sets sel_modify so the next call refills the list
		// and sets status 3 to redraw.
		if (!Play.win_mgr.win_fnc.isReqStatus(this.status)) {
			final int _sel_scroll_old = this.sel_scroll;
			// 6個毎に選択し位置を調整
			this.sel_scroll = this.sel_flic_move / 70;
			if (_sel_scroll_old != this.sel_scroll) {
				// スクロールに伴って再設定
				this.sel_modify = true;
			}
		}

		// その他
		for (int i = 0; i < GACHA_LIST_ITEM_DISP_MAX; i++) {
			// Guards the array bound: with scroll row r, cell i reads entry r * 6 + i, which must
			// be below 1056.
			if (this.sel_item.length > ((this.sel_scroll * GACHA_LIST_ITEM_DISP_COL) + i)) {
				final SelectGachaList item = this.sel_item[(this.sel_scroll * GACHA_LIST_ITEM_DISP_COL) + i];
				// A cell tap opens the item window with sel_from 25; a fish entry sets sel_type 2
				// and the fish index, and an object entry sets sel_type 1 and the object index.
				if (this.obj_item[i] != 0 && obj_tap == this.obj_item[i]) {
					this.status = 5;
					this.objfx_req = this.obj_item[i];
					this.win_open = WinMgr.WINMGR_WIN_ITEM;
					// 魚情報を表示
					Play.win_mgr.item.sel_from = 25;
					Play.win_mgr.item.sel_modify = true;
					if (item.what == GACHA_LIST_ITEM_FISH) {
						Play.win_mgr.item.sel_type = 2;
						Play.win_mgr.item.sel_ftidx = item.idx;
					}
					if (item.what == GACHA_LIST_ITEM_OBJECT) {
						Play.win_mgr.item.sel_type = 1;
						Play.win_mgr.item.sel_otidx = item.idx;
					}
				}
			}
		}

		// At status 6 the window closes, status and objfx_req return to 0, and any window stored
		// in win_open is opened; win_open is then cleared so it opens only once.
		if (this.status == 6) {
			Play.win_mgr.close(WinMgr.WINMGR_WIN_GACHA_LIST);
			this.status = 0;
			this.objfx_req = 0;
			//------------------------------------------------------------
			// ウィンドウを変更
			//------------------------------------------------------------
			if (this.win_open > 0) {
				Play.win_mgr.open(this.win_open);
				this.win_open = 0;
			}
		}
	}
}
