/*
 * Drives the treasure shop window once per frame. When sel_modify is set, exec rebuilds a filtered
 * list of sell-table rows into the fixed sel_item pool and returns. Otherwise it matches the
 * tapped object id against the close buttons, the tabs and the three visible row slots. The scroll
 * position comes from horizontal flicks at 142 units per row, and any change of row or tab sets
 * sel_modify so the next call rebuilds. Purchases go through the shared yes/no window, and its
 * answer is picked up on a later call by matching sel_flag. Closing goes through status 5, and
 * once status reads 6 the window closes and reopens the one stored in win_open.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Global;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;

public class wShopT
{
	/**
	 * Capacity of the sel_item pool, and the number of sell-table ids probed per rebuild (ids 1 to
	 * 64).
	 */
	protected static final int SHOP_T_ITEM_MAX = 64;
	/**
	 * Number of row slots shown at once; every obj_item_* array and the tap loop use this size.
	 */
	protected static final int SHOP_T_ITEM_DISP_MAX = 3;

	public static final int SHOP_T_TYPE_NORMAL = 0;
	
	/**
	 * Values for sel_tab: the rebuild keeps every row of nonzero type for ALL, only type 1 for GEM
	 * and only type 2 for FOOD.
	 */
	public static final int SHOP_T_TAB_ALL = 0;
	public static final int SHOP_T_TAB_GEM = 1;
	public static final int SHOP_T_TAB_FOOD = 2;
	
	/**
	 * One pooled list slot; a null t marks a slot past the end of the built list, and the tap loop
	 * skips it.
	 */
	public static class SelectShopT
	{
		protected Table.SellTreasureTable t;
		
		protected SelectShopT()
		{
		}

		protected void clear()
		{
			this.t = null;
		}
	}
	
	//! 変数
	public boolean sel_modify;
	/**
	 * Where the window was opened from; 27 and 28 choose which window the close buttons reopen,
	 * and it is reset to 0 when the window closes.
	 */
	public int sel_from;
	public int sel_type;
	/**
	 * Accumulated flick offset, clamped on each drag; dividing it by 142 gives sel_scroll.
	 */
	public int sel_flic_move;
	public SelectShopT[] sel_item = new SelectShopT[SHOP_T_ITEM_MAX];
	public int sel_count;
	public int sel_scroll;
	public int sel_tab;
	/**
	 * Window state: 0 idle, 1 after the first rebuild, 3 after later rebuilds, 5 after a close
	 * tap, and 6 makes exec close the window.
	 */
	public int status = 0;
	public int objfx_req;
	/**
	 * Window id to open after this one closes; 0 means none.
	 */
	public int win_open;
	/**
	 * Ids of display objects; 0 means the object is absent, and its tap check is skipped.
	 */
	public int obj_bg, obj_bg_b, obj_scr;
	public int obj_icon, obj_icon_bg;
	public int obj_tab_all, obj_tab_gem, obj_tab_food;
	public int obj_close, obj_close_r;
	public int obj_scroll, obj_scroll_bg;
	public int[] obj_item = new int[SHOP_T_ITEM_DISP_MAX];
	public int[] obj_item_b = new int[SHOP_T_ITEM_DISP_MAX];
	public int[] obj_item_figure = new int[SHOP_T_ITEM_DISP_MAX];
	public int[] obj_item_new = new int[SHOP_T_ITEM_DISP_MAX];
	public int[] obj_item_frame = new int[SHOP_T_ITEM_DISP_MAX];
	public int[] obj_item_name = new int[SHOP_T_ITEM_DISP_MAX];
	public int[] obj_item_name_ic = new int[SHOP_T_ITEM_DISP_MAX];
	public int[] obj_item_price = new int[SHOP_T_ITEM_DISP_MAX];
	public int[] obj_item_price_ic = new int[SHOP_T_ITEM_DISP_MAX];
	public int[] obj_item_count = new int[SHOP_T_ITEM_DISP_MAX];

	//! コンストラクタ
	public wShopT()
	{
		//! 子供クラス
		for (int _ictr = 0; _ictr < SHOP_T_ITEM_MAX; ++_ictr)
		{
			// Slots are allocated once; init and rebuilds only clear them.
			this.sel_item[_ictr] = new SelectShopT();
		}

		//! 初期化
		this.init();
	}

	//! 初期化
	public void init()
	{
		//! 変数
		this.sel_modify = false;
		this.sel_from = 0;
		this.sel_type = 0;
		this.sel_tab = 0;
		this.sel_flic_move = 0;
		for (int _ictr = 0; _ictr < SHOP_T_ITEM_MAX; ++_ictr)
		{
			this.sel_item[_ictr].clear();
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
		this.obj_tab_all = 0;
		this.obj_tab_gem = 0;
		this.obj_tab_food = 0;
		this.obj_close = 0;
		this.obj_close_r = 0;
		this.obj_scroll = 0;
		this.obj_scroll_bg = 0;
		this.obj_close = 0;
		for (int _ictr = 0; _ictr < SHOP_T_ITEM_DISP_MAX; ++_ictr)
		{
			this.obj_item[_ictr] = 0;
			this.obj_item_b[_ictr] = 0;
			this.obj_item_figure[_ictr] = 0;
			this.obj_item_new[_ictr] = 0;
			this.obj_item_frame[_ictr] = 0;
			this.obj_item_name[_ictr] = 0;
			this.obj_item_name_ic[_ictr] = 0;
			this.obj_item_price[_ictr] = 0;
			this.obj_item_price_ic[_ictr] = 0;
			this.obj_item_count[_ictr] = 0;
		}
	}

	//! 実行
	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap)
	{
		//! 拘束時処理
		if (Play.win_mgr.win_fnc.isReqStatus(this.status))
		{
			// Zeroing the tap makes every obj_tap comparison below fail, so no button, tab or row
			// reacts while the status is a request state.
			obj_tap = 0;
		}

		//! 変数
		int _idx;

		//! ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
		//!	描画順更新
		//! ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
		if (order > 0)
		{
			pd.field_hold = true;

			//! リストが変更された：項目リストを更新しスクロールを調整する
			if (this.sel_modify == true)
			{
				//! 初期化
				for (_idx = 0; _idx < SHOP_T_ITEM_MAX; ++_idx)
				{
					this.sel_item[_idx].clear();
				}

				//! 生成
				_idx = 0;
				// Walks ids 1 to 64 in order: the first null row ends the scan, type-0 rows are
				// skipped, and the rows kept are packed from index 0, so sel_count equals the
				// number kept. Example: on the FOOD tab with rows of type 1, 2, 0, 2 and then
				// null, slots 0 and 1 get the two type-2 rows and sel_count is 2.
				for (int _ictr = 0; _ictr < SHOP_T_ITEM_MAX; ++_ictr)
				{
					Table.SellTreasureTable _stt = Table.GetSellTreasureTable(_ictr + 1);
					if (_stt == null)
					{
						break;
					}
					if (_stt.type == 0)
					{
						continue;
					}
					if (this.sel_tab == wShopT.SHOP_T_TAB_GEM)
					{
						if (_stt.type == 1)
						{
						}
						else
						{
							continue;
						}
					}
					else if (this.sel_tab == wShopT.SHOP_T_TAB_FOOD)
					{
						if (_stt.type == 2)
						{
						}
						else
						{
							continue;
						}
					}
					this.sel_item[_idx].t = _stt;
					++_idx;
				}
				this.sel_count = _idx;

				//! フラグリセット
				this.sel_modify = false;

				//! 再生状態へ
				if (this.status == 0)
				{
					// A first build from idle moves to state 1 with no effect request, and a
					// rebuild of an open window moves to 3. The return that follows defers tap
					// handling to the next call, which sees the new list.
					this.status = 1;
					this.objfx_req = 0;
				}
				else
				{
					this.status = 3;
				}

				//! 処理を抜ける
				return;
			}

			//! ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
			//!	ボタンの解析
			//! ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
			//! 閉じるボタン
			if (this.obj_close != 0)
			{
				if (obj_tap == this.obj_close)
				{
					this.status = 5;
					this.objfx_req = this.obj_close;
					// The plain close picks a window to reopen only when opened from 27; otherwise
					// win_open keeps its value.
					if (this.sel_from == 27)
					{
						//! 戻り先の再オープン指定＆メニューの選択解除
						this.win_open = WinMgr.WINMGR_WIN_EVENT_TOP;
						Play.win_mgr.event_top.sel_modify = true;
					}
				}
			}

			//! 閉じる戻るボタン
			if (this.obj_close_r != 0)
			{
				if (obj_tap == this.obj_close_r)
				{
					// The back-close always sets a window to reopen: the event top for 27, the
					// event window for 28, otherwise the shop menu with its load index reset to
					// -1.
					this.status = 5;
					this.objfx_req = this.obj_close_r;
					if (this.sel_from == 27)
					{
						//! 戻り先の再オープン指定＆メニューの選択解除
						this.win_open = WinMgr.WINMGR_WIN_EVENT_TOP;
						Play.win_mgr.event_top.sel_modify = true;
					}
					else if (this.sel_from == 28)
					{
						//! 戻り先の再オープン指定＆メニューの選択解除
						this.win_open = WinMgr.WINMGR_WIN_EVENT;
						Play.win_mgr.event.sel_modify = true;
					}
					else
					{
						//! 戻り先の再オープン指定＆メニューの選択解除
						this.win_open = WinMgr.WINMGR_WIN_SHOP_MENU;
						Play.win_mgr.shop_menu.sel_modify = true;
						//! メニューアイテムのロードを初期化
						Play.win_mgr.shop_menu.sel_load = -1;
					}
				}
			}

			//! ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
			//!	フリック
			//! ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
			if ((Global.game_touch.stat & 0x200) != 0)
			{
				// The horizontal drag is doubled and clamped to (min(sel_count, 63) - 2) * 142. Example: 5
				// rows give a maximum of 426. The lower clamp runs second, so with fewer than 2
				// rows the offset stays at 0.
				this.sel_flic_move += (Global.game_touch.pos_src[0].px - Global.game_touch.pos_dst[0].px) * 2;
				if ((Math.min(this.sel_count, SHOP_T_ITEM_MAX - 1) - SHOP_T_ITEM_DISP_MAX + 1) * 142 < this.sel_flic_move)
				{
					this.sel_flic_move = (Math.min(this.sel_count, SHOP_T_ITEM_MAX - 1) - SHOP_T_ITEM_DISP_MAX + 1) * 142;
				}
				if (this.sel_flic_move < 0)
				{
					this.sel_flic_move = 0;
				}
			}

			//! ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
			//!	範囲選択
			//! ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
			if (Play.win_mgr.win_fnc.isReqStatus(this.status) == false)
			{
				//! スクロール位置決定
				int _sel_scroll_old = this.sel_scroll;
				// Integer division maps the offset to the first visible row; for example, 300
				// gives row 2. A changed row sets sel_modify, so the next call rebuilds and
				// returns before handling taps.
				this.sel_scroll = this.sel_flic_move / 142;
				if (_sel_scroll_old != this.sel_scroll)
				{
					this.sel_modify = true;
				}
			}

			//! ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
			//!	タブ
			//! ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
			//!	すべて
			if (this.obj_tab_all != 0)
			{
				if (obj_tap == this.obj_tab_all)
				{
					// Each tab tap resets scrolling to the top, and the list is rebuilt under the
					// new filter on the next call.
					this.sel_tab = 0;
					this.sel_flic_move = 0;
					this.sel_scroll = 0;
					this.sel_modify = true;
				}
			}

			//!	ジェム
			if (this.obj_tab_gem != 0)
			{
				if (obj_tap == this.obj_tab_gem)
				{
					this.sel_tab = 1;
					this.sel_flic_move = 0;
					this.sel_scroll = 0;
					this.sel_modify = true;
				}
			}

			//!	餌
			if (this.obj_tab_food != 0)
			{
				if (obj_tap == this.obj_tab_food)
				{
					this.sel_tab = 2;
					this.sel_flic_move = 0;
					this.sel_scroll = 0;
					this.sel_modify = true;
				}
			}

			//! ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
			//!	タッチ選択
			//! ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
			for (int _ictr = 0; _ictr < SHOP_T_ITEM_DISP_MAX; ++_ictr)
			{
				// The index stays inside the pool because the flick clamp caps sel_scroll at
				// min(sel_count, 63) - 2, so the largest index is 63. Slots past sel_count hold a
				// null t.
				SelectShopT _item = this.sel_item[this.sel_scroll + _ictr];
				if (_item.t != null)
				{
					if (this.obj_item[_ictr] != 0)
					{
						if (_item.t.type == 1)	//ジェム購入
						{
							// The answer is matched to this slot when the yes/no window is the
							// last one and its sel_flag equals the slot index plus 10;
							// resetStat(39) then clears the dialog state.
							if ((Play.win_mgr.checkLast(39) == true) && (Play.win_mgr.yesno.sel_flag == _ictr + 10))
							{
								int _result = Play.win_mgr.yesno.result;
								Play.win_mgr.resetStat(39);
							}
							else if ((obj_tap == this.obj_item[_ictr]))
							{
								// A dialog is opened only while yesno.sel_flag is 0, so a second
								// tap cannot replace a pending question.
								if (Play.win_mgr.yesno.sel_flag == 0)
								{
									Play.win_mgr.win_fnc.anmDecisionTarget(this.obj_item[_ictr]);
							
									//! はい・いいえをオープン
									Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
				
									//! メッセージをセット
									Play.win_mgr.yesno.sel_modify = true;
									Play.win_mgr.yesno.sel_type = 3;
									Play.win_mgr.yesno.sel_flag = _ictr + 10;
									Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(57));
									Play.win_mgr.yesno.sel_text2 = String.format("%s", "");
								}
							}
						}
						else if (_item.t.type == 2)	//餌購入
						{
							if ((Play.win_mgr.checkLast(39) == true) && (Play.win_mgr.yesno.sel_flag == _ictr + 10))
							{
								//! 餌購入
								if (Play.win_mgr.yesno.result == 1)
								{
									//! 餌を増やす
									Play.play_mgr.addFood(_item.t.count);

									//報告：アイテム購入（対象：エサ）
									Table.alib_report(Play.play_mgr.getAbsoluteTime(), 10, 100, 3, _item.t.type);
									
									Play.play_mgr.save(false);
								}

								Play.win_mgr.resetStat(39);
							}
							else if ((Play.win_mgr.checkLast(39) == true) && (Play.win_mgr.yesno.sel_flag == _ictr + 100))
							{
								//! ゲム購入移行
								if (Play.win_mgr.yesno.result == 1)
								{
									sel_tab = 1;
									sel_flic_move = 0;
									sel_scroll = 0;
									sel_modify = true;
								}

								Play.win_mgr.resetStat(39);
							}
							else if ((obj_tap == this.obj_item[_ictr]))
							{
								if (Play.win_mgr.yesno.sel_flag == 0)
								{
									Play.win_mgr.win_fnc.anmDecisionTarget(this.obj_item[_ictr]);
		
									//! はい・いいえをオープン
									Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);

									//! メッセージをセット
									Play.win_mgr.yesno.sel_modify = true;
									Play.win_mgr.yesno.sel_type = 2;
									// The tag ties the later answer to the visible slot, so the
									// answer is applied to whatever row sits in that slot when it
									// arrives.
									Play.win_mgr.yesno.sel_flag = _ictr + 10;
									Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(58));
									Play.win_mgr.yesno.sel_text2 = String.format("%s", Table.GetTextTable(59));
									// The payment fields describe the row: its id is built from
									// the row's order, the price from cost_gem, and the quantity
									// is 1.
									Play.win_mgr.yesno.pay_item_id = String.format("SellTreasureTable_%d", _item.t.order);
									Play.win_mgr.yesno.pay_item_name = String.format("%s", _item.t.name);
									Play.win_mgr.yesno.pay_item_desc = String.format("%s%s", Table.GetTextTable(60), _item.t.name);
									Play.win_mgr.yesno.pay_price = _item.t.cost_gem;
									Play.win_mgr.yesno.pay_quantity = 1;
									Play.win_mgr.yesno.pay_opt_msg = String.format("%s", "");
									Play.win_mgr.yesno.pay_image_url = String.format("%s%s%s", "http://storage.example/contents/", Play.win_mgr.yesno.pay_item_id, ".png");
									Play.win_mgr.yesno.pay_cb_url = String.format("%s", "");
								}
							}
						}
					}
				}
			}
			
			//! ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
			//!	イベントエフェクト監視：閉じる
			//! ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
			if (this.status == 6)
			{
				// State and origin are reset before win_open is opened, so the next opening of
				// this window starts from idle.
				Play.win_mgr.close(WinMgr.WINMGR_WIN_SHOP_T);
				this.status = 0;
				this.objfx_req = 0;
				this.sel_from = 0;
				if (this.win_open > 0)
				{
					Play.win_mgr.open(this.win_open);
					this.win_open = 0;
				}
			}
		}
	}
}
