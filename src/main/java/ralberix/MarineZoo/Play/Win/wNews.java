/*
 * Runs a news list window: each exec call with a positive order holds the field, rebuilds the row
 * list from the news table when sel_modify is set, and otherwise turns taps on the close, row and
 * link objects into status 5 plus a window to open next. Rows hold up to NEWS_ITEM_MAX entries,
 * and NEWS_ITEM_DISP_MAX of them are shown starting at sel_scroll. Vertical flicks build up in
 * sel_flic_move, where 70 units are one row. When status is 6, the window closes itself through
 * the window manager and then opens win_open if one was queued.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Global;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;

public class wNews {
	protected static final int NEWS_ITEM_MAX = 10;
	protected static final int NEWS_ITEM_DISP_MAX = 4;


	/**
	 * One news row; t is the table entry shown in it, or null when the slot is unused, and no its
	 * table number.
	 */
	public static class SelectNews {
		protected Table.NewsTable t;
		protected int no;

		protected SelectNews() {
		}


		protected void clear() {
			t = null;
		}
	}


	/**
	 * When true, the next exec rebuilds the rows and returns without handling taps; it is also set
	 * whenever the flick changes the top row.
	 */
	public boolean sel_modify;
	/**
	 * Flick offset in units of 70 per row, kept between 0 and (sel_count - NEWS_ITEM_DISP_MAX + 2)
	 * * 70.
	 */
	public int sel_flic_move;
	public int sel_scroll;
	public int sel_count;
	public SelectNews[] sel_item = new SelectNews[NEWS_ITEM_MAX];

	/**
	 * Set to 1 by the first rebuild, 3 by later rebuilds and 5 by a tap; a value of 6 makes exec
	 * close the window.
	 */
	public int status = 0;
	public int objfx_req;
	/**
	 * WinMgr window id to open once this window closes; 0 means none.
	 */
	public int win_open;

	/**
	 * Display object ids; 0 means no object, so the tap checks skip it.
	 */
	public int obj_bg;
	public int obj_scr;
	public int obj_icon;
	public int obj_icon_bg;
	public int obj_close;
	public int obj_close_r;
	public int obj_scroll;
	public int obj_scroll_bg;

	public int[] obj_item = new int[NEWS_ITEM_DISP_MAX];
	public int[] obj_item_icon = new int[NEWS_ITEM_DISP_MAX];
	public int[] obj_item_text = new int[NEWS_ITEM_DISP_MAX];
	public int[] obj_item_link = new int[NEWS_ITEM_DISP_MAX];


	/**
	 * The slots must exist before init, because init calls clear on each of them.
	 */
	public wNews() {
		for(int _ictr = 0 ; _ictr < NEWS_ITEM_MAX ; _ictr ++) {
			sel_item[_ictr] = new SelectNews();
		}
		init();
	}

	public void init() {
		sel_modify = false;
		sel_flic_move = 0;
		for(int _ictr = 0 ; _ictr < NEWS_ITEM_MAX ; _ictr ++) {
			sel_item[_ictr].clear();
		}
		sel_count = 0;
		sel_scroll = 0;
		status = 0;
		objfx_req = 0;
		win_open = 0;
		obj_bg = obj_scr = obj_icon = obj_icon_bg = obj_close = obj_close_r = 0;
		obj_scroll = obj_scroll_bg = 0;
		obj_close = 0;
		for(int _ictr = 0 ; _ictr < NEWS_ITEM_DISP_MAX ; _ictr ++) {
			obj_item[_ictr] = obj_item_icon[_ictr] = obj_item_text[_ictr] = obj_item_link[_ictr] = 0;
		}
	}

	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap) {
		int _ictr;
		// While the window manager reports a request status, taps are ignored.
		if(Play.win_mgr.win_fnc.isReqStatus(status)) {
			obj_tap = 0;
		}

		if(order > 0) {
			pd.field_hold = true;
			// Entries are read from table number 1 upward and stop at the first null, and type 0
			// entries are skipped; for example, types 1,0,2,1 followed by null give rows 1, 3 and
			// 4 and a sel_count of 3.
			if(sel_modify) {
				for(_ictr = 0 ; _ictr < NEWS_ITEM_MAX ; _ictr ++) {
					sel_item[_ictr].clear();
				}
				int _idx = 0;
				for(_ictr = 0 ; _ictr < NEWS_ITEM_MAX ; _ictr ++) {
					final Table.NewsTable _nt = Table.GetNewsTable(_ictr + 1);
					if(_nt == null) {
						break;
					}
					if(_nt.type != 0) {
						sel_item[_idx].t = _nt;
						sel_item[_idx].no = _ictr + 1;
						_idx ++;
					}
				}
				sel_count = _idx;
				sel_modify = false;
				// The first rebuild sets status 1 and later ones set 3; the early return delays
				// tap handling until the next call.
				if(status == 0) {
					status = 1;
					objfx_req = 0;
					return;
				}
				status = 3;
				return;
			}

			if(obj_close != 0 && obj_tap == obj_close) {
				status = 5;
				objfx_req = obj_close;
			}
			// Besides closing, this queues the other menu and marks it for a rebuild.
			if(obj_close_r != 0 && obj_tap == obj_close_r) {
				status = 5;
				objfx_req = obj_close_r;
				win_open = WinMgr.WINMGR_WIN_OTHER_MENU;
				Play.win_mgr.other_menu.sel_modify = true;
			}

			// flick gesture
			if((Global.game_touch.stat & 0x200) != 0) {
				// Adds twice the vertical drag distance; with a sel_count of 6 the limit is 280,
				// so sel_scroll can reach 4, and with a sel_count of 1 the limit is -70, which the
				// next check raises to 0.
				sel_flic_move += (Global.game_touch.pos_src[0].py - Global.game_touch.pos_dst[0].py) * 2;
				if((sel_count - NEWS_ITEM_DISP_MAX + 2) * 70 < sel_flic_move) {
					sel_flic_move = (sel_count - NEWS_ITEM_DISP_MAX + 2) * 70;
				}
				if(sel_flic_move < 0) {
					sel_flic_move = 0;
				}
			}
			if(!Play.win_mgr.win_fnc.isReqStatus(status)) {
				final int _sel_scroll_old = sel_scroll;
				// Integer division turns the offset into the index of the top row, so an offset of
				// 150 gives row 2.
				sel_scroll = sel_flic_move / 70;
				if(_sel_scroll_old != sel_scroll) {
					sel_modify = true;
				}
			}

			for(_ictr = 0 ; _ictr < NEWS_ITEM_DISP_MAX ; _ictr ++) {
				// Keeps the index inside sel_item when the view scrolls past the last slot.
				if(NEWS_ITEM_MAX <= (sel_scroll + _ictr)) {
					break;
				}
				final SelectNews _item = sel_item[sel_scroll + _ictr];
				if(_item.t == null) {
					continue;
				}

				// A row tap opens the description window for that row's table number.
				if(obj_item[_ictr] != 0 && obj_tap == obj_item[_ictr]) {
					status = 5;
					objfx_req = obj_item[_ictr];
					win_open = WinMgr.WINMGR_WIN_NEWS_DESC;
					Play.win_mgr.news_desc.sel_modify = true;
					Play.win_mgr.news_desc.sel_news = _item.no;
				}

				if(obj_item_link[_ictr] != 0 && obj_tap == obj_item_link[_ictr]) {
					// Link types outside 1 to 10 change nothing; type 9 calls the launcher and
					// queues no window.
					if(1 <= _item.t.link_type && _item.t.link_type <= 10) {
						status = 5;
						objfx_req = obj_item_link[_ictr];
						if(_item.t.link_type == 1) {
							win_open = WinMgr.WINMGR_WIN_SHOP_T;
							Play.win_mgr.shop_t.sel_modify = true;
							Play.win_mgr.shop_t.sel_type = 0;
							Play.win_mgr.shop_t.sel_tab = 0;
							Play.win_mgr.shop_t.sel_flic_move = 0;
							Play.win_mgr.shop_t.sel_scroll = 0;
						}
						else if(_item.t.link_type == 2) {
							win_open = WinMgr.WINMGR_WIN_SHOP_O;
							Play.win_mgr.shop_o.sel_modify = true;
							Play.win_mgr.shop_o.sel_type = 0;
							Play.win_mgr.shop_o.sel_tab = 0;
							Play.win_mgr.shop_o.sel_flic_move = 0;
							Play.win_mgr.shop_o.sel_scroll = 0;
						}
						else if(_item.t.link_type == 3) {
							win_open = WinMgr.WINMGR_WIN_SHOP_O;
							Play.win_mgr.shop_o.sel_modify = true;
							Play.win_mgr.shop_o.sel_type = 2;
							Play.win_mgr.shop_o.sel_tab = 0;
							Play.win_mgr.shop_o.sel_flic_move = 0;
							Play.win_mgr.shop_o.sel_scroll = 0;
						}
						else if(_item.t.link_type == 4) {
							win_open = WinMgr.WINMGR_WIN_SHOP_O;
							Play.win_mgr.shop_o.sel_modify = true;
							Play.win_mgr.shop_o.sel_type = 1;
							Play.win_mgr.shop_o.sel_tab = 0;
							Play.win_mgr.shop_o.sel_flic_move = 0;
							Play.win_mgr.shop_o.sel_scroll = 0;
						}
						else if(_item.t.link_type == 5) {
							win_open = WinMgr.WINMGR_WIN_SHOP_F;
							Play.win_mgr.shop_f.sel_modify = true;
							Play.win_mgr.shop_f.sel_type = 0;
							Play.win_mgr.shop_f.sel_tab = 0;
							Play.win_mgr.shop_f.sel_flic_move = 0;
							Play.win_mgr.shop_f.sel_scroll = 0;
						}
						else if(_item.t.link_type == 6) {
							win_open = WinMgr.WINMGR_WIN_SHOP_P;
							Play.win_mgr.shop_p.sel_modify = true;
							Play.win_mgr.shop_p.sel_type = 0;
							Play.win_mgr.shop_p.sel_tab = 0;
							Play.win_mgr.shop_p.sel_flic_move = 0;
							Play.win_mgr.shop_p.sel_scroll = 0;
						}
						else if(_item.t.link_type == 7) {
							win_open = WinMgr.WINMGR_WIN_EVENT_TOP;
							Play.win_mgr.event_top.sel_modify = true;
							Play.win_mgr.event_top.sel_type = 1;
						}
						else if(_item.t.link_type == 8) {
							win_open = WinMgr.WINMGR_WIN_GACHA_TOP;
							Play.win_mgr.gacha_top.sel_modify = true;
							Play.win_mgr.gacha_top.sel_type = 1;
						}
						else if(_item.t.link_type == 9) {
							Global.AlibLauncherView(-3);
						}
						else if(_item.t.link_type == 10) {
							win_open = WinMgr.WINMGR_WIN_RECORD;
							Play.win_mgr.record.sel_modify = true;
						}
					}
				}
			}

			if(status == 6) {
				Play.win_mgr.close(WinMgr.WINMGR_WIN_NEWS);
				status = 0;
				objfx_req = 0;
				if(win_open > 0) {
					Play.win_mgr.open(win_open);
					win_open = 0;
				}
			}
		}
	}
}
