/*
 * Drives the event port window once per frame. exec first loads the current event status and its
 * event table, and returns early if either is missing. When order is positive it either refreshes
 * the selection after sel_modify, or reacts to the tapped object ID: end the event, step to the
 * next square, open gacha, or run repair. Repair is a round trip through the event dialog
 * (sel_type 2, sel_flag 1, result 1 for AP and 2 for jewels) and the yes/no dialog (sel_flag 1 for
 * the AP shortage notice, 3 for the jewel confirmation). Leaving sets status 5 and win_open; at
 * status 6 the window closes and opens win_open.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;

//
//	イベント巡回ポート画面
//
public class wEvent {
	//	ポップアップ系の選択状態
	public boolean		sel_modify;				//	選択状態変更
	public int			sel_from;				//	遷移元の画面ID
	public int			sel_area;				//	選択中のエリア
	public int			sel_trouble;			//	トラブル発生しているか

	//	画面状態系
	public int			status = 0;				//	画面ステータス
	public int			objfx_req;				//	戻る等が指定された時にタップ演出を行うエフェクトのID
	public int			win_open;				//	次に開く画面

	/**
	 * Object IDs stay 0 until set, and exec tests each button against 0 before comparing it with
	 * the tap id, so an id of 0 never triggers a button.
	 */
	public int			obj_bg;						//	背景
	public int			obj_area_bg;				//	背景(地名)
	public int			obj_support_bg;				//	背景(サポート)
	public int			obj_scr;					//	リスト
	public int			obj_caption;				//	タイトル
	public int[]		obj_item_b = new int[3];	//	項目の背景
	private static final int	EVENT_FN_MAX = 5;	//	項目数
	public int[][]		obj_item_s = new int[EVENT_FN_MAX][3];	// 項目

	public int			obj_vehicle;			//	乗船ボタン
	public int			obj_support_fish;		//	サポートボタン(サカナ)
	public int			obj_support_object;		//	サポートボタン(オブジェクト)
	public int			obj_end;				//	すごろく終了ボタン
	public int			obj_next;				//	次のすごろくマスへ進むボタン
	public int			obj_repaier;			//	修理ボタン
	public int			obj_gacha;				//	ガチャボタン

	public wEvent()
	{
		init();
	}

	/**
	 * Clears every selection, status and object ID to 0, so the instance starts with no buttons
	 * and no pending transition; the constructor calls it.
	 */
	public void init()
	{
		this.sel_modify = false;
		this.sel_from = 0;
		this.sel_area = 0;
		this.sel_trouble = 0;

		this.status = 0;
		this.objfx_req = 0;
		this.win_open = 0;

		this.obj_bg = 0;
		this.obj_area_bg = 0;
		this.obj_support_bg = 0;
		this.obj_scr = 0;
		this.obj_caption = 0;
		for(int i1=0; i1<3; i1++)
			this.obj_item_b[i1] = 0;
		for(int i2=0; i2<EVENT_FN_MAX; i2++) {
			for(int i3=0; i3<3; i3++)
				this.obj_item_s[i2][i3] = 0;
		}

		this.obj_vehicle = 0;
		this.obj_support_fish = 0;
		this.obj_support_object = 0;
		this.obj_end = 0;
		this.obj_next = 0;
		this.obj_repaier = 0;
		this.obj_gacha = 0;
	}
	public void exec(Play.PlayData pd, int order, boolean drag, int id)
	{
		Table.EventStatusTable est = Table.GetEventStatusTable();
		if(est == null) return;
		Table.EventTable et = Table.GetEventTable(est.idx);
		if(et == null) return;

		// While isReqStatus reports true for the current status, the tap id is cleared, so no
		// button branch below can match during that frame.
		if(Play.win_mgr.win_fnc.isReqStatus(status))
		{
			id = 0;
		}

		//	情報更新
		if(order > 0)
		{
			// Turns the clear count into a cost index from 0 to 2: 51 or more clears gives 3, then
			// 2 after the decrement; 21 to 50 gives index 1; fewer, or an idx of 0 or less, gives
			// index 0.
			int j_fn = 1;
			if(0 < est.idx)
			{
				//	クリア回数から段階を決める
				if(51 <= Play.play_mgr.getEventClear(est.idx) + 0)	j_fn = 3;
				else if(21 <= Play.play_mgr.getEventClear(est.idx) + 0)	j_fn = 2;
			}
			j_fn--;
			if(j_fn < 0)	j_fn = 0;

			pd.field_hold = true;
			if(this.sel_modify)
			{
				//	選択状態が変更された
				this.sel_area = est.area;
				// A window still at status 0 moves to 1 and drops any pending tap effect; one
				// already shown moves to 3.
				this.sel_trouble = 0;
				this.sel_modify = false;
				if(this.status == 0)
				{
					this.status = 1;
				this.objfx_req = 0;
				}else
				{
					this.status = 3;
				}
			}else
			{
				//	項目の処理
				if(this.obj_end != 0 && id == this.obj_end)
				{
					//	すごろく終了がタップされた(ステータス：完了用演出に決定)
					this.status = 5;
					this.objfx_req = this.obj_end;
					// The last argument is 3 when no repair button exists and 2 otherwise.
					Table.alib_report(Play.play_mgr.getAbsoluteTime(), 33, et.no, est.area, (this.obj_repaier == 0 ? 3 : 2));
					Play.play_mgr.QuitEvent();
					this.win_open = WinMgr.WINMGR_WIN_EVENT_RESULT;
					// Makes the result window rebuild its state when it is opened at status 6.
					Play.win_mgr.event_result.sel_modify = true;	//	完了選択状態を送信。
				}
				if(this.obj_next != 0 && id == this.obj_next)
				{
					//	次のすごろくマスへ進む
					this.objfx_req = this.obj_next;
					Play.play_mgr.StepEvent();
					// On the next frame the refresh branch re-reads est.area and moves status to
					// 3.
					this.sel_modify = true;
				}
				// The chain below is an else-if ladder, so each frame handles at most one pending
				// dialog answer or one repair-dialog open, and each handled answer is followed by
				// resetStat.
				if(this.obj_repaier != 0)
				{
					if(Play.win_mgr.checkLast(39) && Play.win_mgr.yesno.sel_flag == 1
						)
					{
						// sel_flag 1 is the AP shortage notice opened further down; it needs no
						// action beyond the reset.
						Play.win_mgr.resetStat(39);
					}else
					if(Play.win_mgr.checkLast(39) && Play.win_mgr.yesno.sel_flag == 2
						)
					{
						if(Play.win_mgr.yesno.result == 1)
						{
							//	ジェムショップへ遷移
							this.status = 5;
							this.objfx_req = 0;
							// Opens the shop on tab 1 with scroll reset, and sel_from set to 28
							// for this window.
							this.win_open = WinMgr.WINMGR_WIN_SHOP_T;
							Play.win_mgr.shop_t.sel_from = 28;
							Play.win_mgr.shop_t.sel_modify = true;
							Play.win_mgr.shop_t.sel_tab = 1;
							Play.win_mgr.shop_t.sel_flic_move = 0;
							Play.win_mgr.shop_t.sel_scroll = 0;
						}
						Play.win_mgr.resetStat(39);
					}else
					if(Play.win_mgr.checkLast(39) && Play.win_mgr.yesno.sel_flag == 3
						)
					{
						if(Play.win_mgr.yesno.result == 1)
						{
							//	ジュエルで修理
							Table.alib_report(Play.play_mgr.getAbsoluteTime(), 34, et.no, est.area, 2/*2=ジュエル消費により修理完了*/);
							// A confirmed jewel repair grades the event up and saves at once, then
							// refreshes this window on the next frame.
							Play.play_mgr.GradeupEvent();
							Play.play_mgr.save(false);
							this.sel_modify = true;
						}
						Play.win_mgr.resetStat(39);
					}else
					if(Play.win_mgr.checkLast(29) && Play.win_mgr.event_dlg.sel_flag == 1
						)
					{
						//	修理ＡＰ確認ダイアログ
						if(Play.win_mgr.event_dlg.result > 0)
						{
							boolean bDecision = false;
							if(Play.win_mgr.event_dlg.result == 1)
							{
								//	通常修理実行
								if(Play.play_mgr.getAp() < et.repair_ap[j_fn])
								{
									//	ＡＰ不足
									Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
									Play.win_mgr.yesno.sel_modify = true;
									Play.win_mgr.yesno.sel_type = 1;
									Play.win_mgr.yesno.sel_flag = 1;
									Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(0));
								}else
								{
									//	ＡＰ消費して修理
									Table.alib_report(Play.play_mgr.getAbsoluteTime(), 34, et.no, est.area, 1/*1=ＡＰ消費により修理完了*/);
									// AP is deducted before RepairEvent, and bDecision requests a
									// refresh only on this path.
									Play.play_mgr.addAp(-et.repair_ap[j_fn]);
									Play.play_mgr.RepairEvent();
									bDecision = true;
								}
							}else
							if(Play.win_mgr.event_dlg.result == 2)
							{
								//	ジュエルで修理実行（課金確認を行う）
								Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
								Play.win_mgr.yesno.sel_modify = true;
								Play.win_mgr.yesno.sel_type = 2;
								Play.win_mgr.yesno.sel_flag = 3;
								Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(58));
								Play.win_mgr.yesno.sel_text2 = String.format("%s", Table.GetTextTable(59));
								Play.win_mgr.yesno.pay_item_id = String.format("%s", "event_upgrade");
								Play.win_mgr.yesno.pay_item_name = String.format("%s", Table.GetTextTable(49));
								Play.win_mgr.yesno.pay_item_desc = String.format("%s", Table.GetTextTable(50));
								// The price uses the same index as the dialog's second item, so
								// the confirmed cost matches what the dialog showed.
								Play.win_mgr.yesno.pay_price = et.repair_gem[j_fn];
								Play.win_mgr.yesno.pay_quantity = 1;
								Play.win_mgr.yesno.pay_opt_msg = String.format("%s", "");
								Play.win_mgr.yesno.pay_image_url = String.format("%s%s%s", "http://contents.example/contents/" , Play.win_mgr.yesno.pay_item_id , ".png");
								Play.win_mgr.yesno.pay_cb_url = String.format("%s", "");

							}
							if(bDecision) this.sel_modify = true;
						}
						Play.win_mgr.resetStat(29);
					}else
					if(((id == this.obj_repaier) || (!Play.win_mgr.win_fnc.isReqStatus(this.status) && 0 < this.sel_trouble)) && Play.win_mgr.event_dlg.sel_flag == 0
						)
					{
						//	修理ＡＰ確認ダイアログ表示
						this.sel_trouble = 0;
						Play.win_mgr.win_fnc.anmDecisionTarget(this.obj_repaier);
						Play.win_mgr.open(WinMgr.WINMGR_WIN_EVENT_DLG);
						Play.win_mgr.event_dlg.sel_modify = true;
						Play.win_mgr.event_dlg.sel_type = 2;
						Play.win_mgr.event_dlg.sel_param = est.idx;
						Play.win_mgr.event_dlg.sel_flag = 1;
					}
				}
				if(this.obj_gacha != 0 && id == this.obj_gacha)
				{
					//	ガチャ画面遷移
					this.status = 5;
					this.objfx_req = this.obj_gacha;
					this.win_open = WinMgr.WINMGR_WIN_GACHA_TOP;
					Play.win_mgr.gacha_top.sel_modify = true;
					Play.win_mgr.gacha_top.sel_type = 3;
					Table.alib_report(Play.play_mgr.getAbsoluteTime(), 33, et.no, est.area, 1);
				}

				//	メイン画面を閉じる場合の処理（ステータス６で遷移）
				if(this.status == 6)
				{
					// Status 6 closes the window and resets its transition fields, then opens any
					// window queued in win_open.
					Play.win_mgr.close(WinMgr.WINMGR_WIN_EVENT);
					this.status = 0;
					this.objfx_req = 0;
					this.sel_from = 0;
					//	次に開く画面がある場合
					if(0 < this.win_open)
					{
						Play.win_mgr.open(this.win_open);
						this.win_open = 0;
					}
				}
			}
		}
	}
}
