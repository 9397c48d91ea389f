/*
 * Runs the panel for one selected habitat object, called once per frame through exec. The panel
 * turns taps on its buttons into actions: it opens other windows, runs yes/no confirmations, and
 * applies upgrades, build shortening, maintenance, deletion and income collection to the object.
 * Setting sel_modify makes exec reload its cached fish, completion and pollution values and return
 * early, so the buttons are handled again on the next frame. Button fields hold ids that are
 * compared with the tapped id, and a zero id skips that button. Confirmations share the yes/no
 * window: sel_flag records which action asked, and a later frame reads result when window 39 is
 * last and then resets it.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Play.FishAct;
import ralberix.MarineZoo.Play.ObjectAct;
import ralberix.MarineZoo.Play.ObjectTable;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;
import ralberix.MarineZoo.Play.Object.ObjectEntry;

public class wHabi implements Game_h{
	public boolean sel_modify;						//trueで表示データを再取得する
	public int sel_object;							//選択されたオブジェクトのindex
	/**
	 * Values exec uses: 0 before the first refresh, 1 after a refresh from 0, 3 after any later
	 * refresh, 5 while a popup from this panel is open (only marks are updated), and 6 to close
	 * the panel.
	 */
	public int status;								//制御メモリ
	public int obj_btn_move;
	public int obj_btn_upgrade;
	public int obj_btn_finish;
	public int obj_btn_info;
	public int obj_btn_mainte;
	public int obj_btn_delete;
	public int obj_btn_income;						//収益ボタン
	public int obj_income_bg;						//収益ボタンの背景
	public int obj_income_ic;						//収益ボタンのアイコン領域
	public int obj_income_tx;						//収益ボタンのテキスト領域
	public int obj_mainte_tx;						//メンテナンスボタンの作業テキスト
	
	/**
	 * Each fish array has four slots, matching the loop bound of 4 in init and exec.
	 */
	public int[] imh_btn_fish;						//再居住ボタン
	public int[] obj_btn_fish;						//生き物アイコン
	public int[] obj_btn_fish_st;					//アイコンステータス
	public FishAct[] now_fish;						//現在の生き物
	public int[] now_fish_status;					//現在の生き物のステータス

	/**
	 * Window id to open once status 6 closes this panel; 0 means none.
	 */
	public int win_open;							//クローズ後にウィンドウをオープンする
	/**
	 * Id of the button last acted on, or 0 when the action is not tied to a button.
	 */
	public int objfx_req;
	
	public double now_comp_flag;					//設置済みの建築物の最終時刻
	public int now_fish_count;						//現在の生き物の数
	
	public int now_upgrade_finish_bidx;
	public int now_delete_mainte_bidx;
	
	public float now_pollution;						//建築物の汚染量のキャッシュ
	public boolean now_pollution_update;			//建築物の汚染量のキャッシュが更新された場合の制御
	
	public int now_income_bidx;
	public int now_income;							//建築物の未処理金額のキャッシュ
	public boolean now_income_update;				//建築物の未処理金額のキャッシュが更新された場合の制御
	
	/**
	 * The arrays must be allocated before init, because init writes into every slot.
	 */
	public wHabi(){
		imh_btn_fish = new int[4];
		obj_btn_fish = new int[4];
		obj_btn_fish_st = new int[4];
		now_fish = new FishAct[4];
		now_fish_status = new int[4];
		init();
	}
	
	public void init() {
		sel_modify = false;
		sel_object = 0;
		status = 0;
		objfx_req = 0;
		obj_btn_move = 0;
		obj_btn_upgrade = 0;
		obj_btn_finish = 0;
		now_upgrade_finish_bidx = 0;
		now_comp_flag = 0;
		now_fish_count = 0;
		int i = 0;
		while(i < 4) {
			imh_btn_fish[i] = 0;
			obj_btn_fish[i] = 0;
			obj_btn_fish_st[i] = 0;
			now_fish[i] = null;
			now_fish_status[i] = 0;
			i++;
		}
		obj_btn_info = 0;
		obj_btn_delete = 0;
		obj_btn_mainte = 0;
		now_delete_mainte_bidx = 0;
		now_pollution = 0;
		now_pollution_update = false;
		obj_btn_income = 0;
		now_income_bidx = 0;
		now_income = 0;
		now_income_update = false;
		obj_income_bg = 0;
		obj_income_ic = 0;
		obj_income_tx = 0;
		obj_mainte_tx = 0;
	}
	
	/**
	 * Does nothing unless order is positive; obj_tap is the id of the button tapped this frame.
	 */
	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap) {
		if(0 < order){
			ObjectAct obj = Play.play_mgr.getObject(sel_object);
			ObjectTable otab = Table.GetObjectTable(obj.otidx);
			//ポップアップ表示中はマーク更新のみ
			if(status == 5) {
				Play.play_mgr.MarkObjectType(1, 0, false, 0, 0);
				return;
			}
			//終了指示
			if(status == 6) {
				// Status 6 does not return, so the rest of this frame still runs after the close
				// and the queued open.
				Play.win_mgr.close(WinMgr.WINMGR_WIN_HABI);
				status = 0;
				objfx_req = 0;
				if(0 < win_open) {
					Play.win_mgr.open(win_open);
					win_open = 0;
				}
			}
			//表示データに変更領域がある場合にここで変更予約
			if(sel_modify) {
				// Slots are cleared first; getFishInObject fills at most 4 of them and returns the
				// count used.
				int i = 0;
				while(i < 4) {
					now_fish[i] = null;
					now_fish_status[i] = 0;
					i++;
				}
				now_fish_count = Play.play_mgr.getFishInObject(sel_object, now_fish, 4);
				Play.play_mgr.MarkObjectType(1, 0, false, 0, 0);
				// Type-1 marks are cleared before the selected object gets mark 2, so only it
				// stays marked.
				obj.setMark(2);
				now_comp_flag = obj.comp_flag;
				now_pollution = obj.pollution;
				// Set to -1 so the income comparison on the next frame sees a change and raises
				// now_income_update, unless hold_ap is exactly -1.
				now_income = -1;
				sel_modify = false;
				if(status == 0){
					status = 1;
					objfx_req = 0;
				}
				else{
					status = 3;
				}
				// Returns here so no button is handled against the data that was just replaced.
				return;
			}
			int i = 0;
			while(i < 4) {
				//生き物ボタン
				if(i < now_fish_count) {
					if(obj_btn_fish[i] != 0 && obj_tap == obj_btn_fish[i]) {
						pd.field_object_hold = true;
						status = 5;
						objfx_req = obj_btn_fish[i];
						Play.win_mgr.open(WinMgr.WINMGR_WIN_FISH_DLG);
						Play.win_mgr.fish_dlg.sel_from = 3;
						Play.win_mgr.fish_dlg.sel_modify = true;
						Play.win_mgr.fish_dlg.sel_object = sel_object;
						Play.win_mgr.fish_dlg.sel_fish = now_fish[i].fid;
					}
					// A change in any shown fish's status forces a refresh on the next frame.
					if(now_fish_status[i] != now_fish[i].status) {
						sel_modify = true;
						objfx_req = obj_btn_fish[i];
						now_fish_status[i] = now_fish[i].status;
					}
				}
				else if(i == now_fish_count) {
					//アイコンなしのボタン
					if(obj_btn_fish[i] != 0 && obj_tap == obj_btn_fish[i]) {
						pd.field_object_hold = true;
						status = 5;
						objfx_req = obj_btn_fish[i];
						// The shop is not opened here; it is queued in win_open and opened when
						// status 6 closes this panel.
						win_open = WinMgr.WINMGR_WIN_SHOP_F;
						Play.win_mgr.shop_f.sel_modify = true;
						// Tab is the object's attr, capped at 8: attr 3 gives tab 3, attr 12 gives
						// tab 8.
						Play.win_mgr.shop_f.sel_tab = otab.attr<8 ? otab.attr : 8;
						Play.win_mgr.shop_f.sel_flic_move = 0;
						Play.win_mgr.shop_f.sel_scroll = 0;
					}
				}
				if(now_fish_count < i){
					if(obj_btn_fish[i] != 0 && obj_tap == obj_btn_fish[i]) {
						pd.field_object_hold = true;
					}
				}
				i++;
			}
			//オブジェクトの移動ボタン
			if(obj_btn_move != 0 && obj_tap == obj_btn_move) {
				pd.field_object_hold = true;
				status = 5;
				objfx_req = obj_btn_move;
				
				//移動メニューを開く
				Play.win_mgr.open(WinMgr.WINMGR_WIN_OBJECT_MOVE);
				Play.win_mgr.object_move.sel_modify = true;
				Play.win_mgr.object_move.sel_object = sel_object;
			}
			//オブジェクトのアップグレードボタン
			if(obj_btn_upgrade != 0) {
				ObjectTable nxtb = Table.GetObjectTable(otab.next_otidx);
				//アップグレードボタンのYESよりも先に制御する
				if(Play.win_mgr.checkLast(39) && Play.win_mgr.yesno.sel_flag == 2) {
					if(Play.win_mgr.yesno.result == 1) {
						// The new entry keeps the id, parent and position and swaps in the next
						// table index.
						ObjectEntry entry = new ObjectEntry();
						entry.oid = obj.oid;
						entry.otidx = otab.next_otidx;
						entry.in_pid = obj.in_pid;
						entry.px = obj.px;
						entry.py = obj.py;
						//アップグレード開始
						obj.entry(entry);
						obj.setSaveFlag(1);
						obj.setStartTime(Play.play_mgr.getAbsoluteTime());
						//必要構築時間を設定する
						if(Play.play_mgr.IsTutorial() != 0) {
							// In the tutorial the build takes 5.0 time units instead of the next
							// table's build_span.
							obj.setBuildTime(obj.start_time + 5.0);
						}
						else {
							obj.setBuildTime(obj.start_time + (double)nxtb.build_span);
						}
						//ACから引いた分の報告
						Play.play_mgr.addAp(-nxtb.cost_ap);
						sel_modify = true;
						objfx_req = 0;
					}
					Play.win_mgr.resetStat(39);
				}
				else if(Play.win_mgr.checkLast(39) && Play.win_mgr.yesno.sel_flag == 21) {
					//YESNO制御をリセットする
					Play.win_mgr.resetStat(39);
				}
				else if(obj_tap == obj_btn_upgrade && Play.win_mgr.yesno.sel_flag == 0) {
					pd.field_object_hold = true;
					Play.win_mgr.win_fnc.bubbleAction(obj_btn_upgrade);
					//Acが足りない場合
					if(Play.play_mgr.getAp() < nxtb.cost_ap) {
						Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
						Play.win_mgr.yesno.sel_modify = true;
						Play.win_mgr.yesno.sel_type = 1;
						Play.win_mgr.yesno.sel_flag = 21;
						Play.win_mgr.yesno.sel_text1 = String.format(
								"%s\n%s%d",
								Table.GetTextTable(0),
								Table.GetTextTable(2),
								nxtb.cost_ap
								);
					}
					else {
						Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
						Play.win_mgr.yesno.sel_modify = true;
						Play.win_mgr.yesno.sel_type = 0;
						Play.win_mgr.yesno.sel_flag = 2;
						Play.win_mgr.yesno.sel_text1 = String.format(
								"%s\n%s%d",
								Table.GetTextTable(1),
								Table.GetTextTable(2),
								nxtb.cost_ap
								);
					}
				}
			}
			//オブジェクトの処理完了ボタン
			if(obj_btn_finish != 0) {
				// The remaining time is truncated to int before dividing by 3600, then 1 is added:
				// 5400 left gives 1+1 = 2, and 100 left gives 0+1 = 1.
				int pay = (int)(obj.build_time - Play.play_mgr.getAbsoluteTime()) / 3600 + 1;
				if(Play.win_mgr.checkLast(39) && Play.win_mgr.yesno.sel_flag == 3) {
					if(Play.win_mgr.yesno.result == 1) {
						// Moving build_time to now ends the build; save flag 1, which the upgrade
						// path sets, selects quest 8, otherwise quest 7.
						obj.setBuildTime(Play.play_mgr.getAbsoluteTime());
						Play.play_mgr.save(false);
						if(obj.getSaveFlag(1)) {
							Play.play_mgr.GoalQuest(8, obj.otidx, 0, 0, 0);
						}
						else {
							Play.play_mgr.GoalQuest(7, obj.otidx, 0, 0, 0);
						}
					}
					Play.win_mgr.resetStat(39);
				}
				else if(Play.win_mgr.checkLast(39) && Play.win_mgr.yesno.sel_flag == 31) {
					// A yes answer to flag 31 queues the shop on tab 1 through win_open, and
					// status 5 holds the panel while it waits.
					if(Play.win_mgr.yesno.result == 1) {
						//VIPSHOPに飛ばす処理
						status = 5;
						objfx_req = 0;
						win_open = WinMgr.WINMGR_WIN_SHOP_T;
						Play.win_mgr.shop_t.sel_modify = true;
						Play.win_mgr.shop_t.sel_tab = 1;
						Play.win_mgr.shop_t.sel_flic_move = 0;
						Play.win_mgr.shop_t.sel_scroll = 0;
					}
					Play.win_mgr.resetStat(39);
				}
				else if(obj_tap == obj_btn_finish && Play.win_mgr.yesno.sel_flag == 0) {
					pd.field_object_hold = true;
					Play.win_mgr.win_fnc.bubbleAction(obj_btn_finish);
					Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
					Play.win_mgr.yesno.sel_modify = true;
					Play.win_mgr.yesno.sel_type = 2;
					Play.win_mgr.yesno.sel_flag = 3;
					Play.win_mgr.yesno.sel_text1 = String.format(
							"%s",
							Table.GetTextTable(58)
							);
					Play.win_mgr.yesno.sel_text2 = String.format(
							"%s",
							Table.GetTextTable(59)
							);
					Play.win_mgr.yesno.pay_item_id = String.format(
							"shorten_construction"
							);
					Play.win_mgr.yesno.pay_item_name = String.format(
							"%s",
							Table.GetTextTable(51)
							);
					Play.win_mgr.yesno.pay_item_desc = String.format(
							"%s",
							Table.GetTextTable(4)
							);
					Play.win_mgr.yesno.pay_price = 1;
					Play.win_mgr.yesno.pay_quantity = pay;
					Play.win_mgr.yesno.pay_opt_msg = String.format(
							"%s",
							""
							);
					Play.win_mgr.yesno.pay_image_url = String.format(
							"%s%s%s",
							"http://assets.example/contents/",
							Play.win_mgr.yesno.pay_item_id,
							".png"
							);
					Play.win_mgr.yesno.pay_cb_url = String.format(
							"%s",
							""
							);
				}
			}
			//検査用の処理は次のフレームでやる
			if(now_comp_flag != obj.comp_flag) {
				sel_modify = true;
				objfx_req = 0;
				now_comp_flag = obj.comp_flag;
			}
			//情報ボタン
			if(obj_btn_info != 0 && obj_tap == obj_btn_info) {
				pd.field_object_hold = true;
				status = 5;
				objfx_req = obj_btn_info;
				
				Play.win_mgr.open(WinMgr.WINMGR_WIN_OBJECT_DLG);
				Play.win_mgr.object_dlg.sel_modify = true;
				Play.win_mgr.object_dlg.sel_from = 3;
				Play.win_mgr.object_dlg.sel_object = sel_object;
			}
			//メンテナンスボタン
			if(obj_btn_mainte != 0 && obj_tap == obj_btn_mainte) {
				// Taps are ignored until the button's animation has finished, which blocks repeat
				// taps.
				if(Play.win_mgr.win_fnc.anmIsFinished(obj_btn_mainte)) {
					pd.field_object_hold = true;
					Play.win_mgr.win_fnc.bubbleAction(obj_btn_mainte);
					obj.playMainteEffect(0);
					//現在の汚染量だけ経験値を加算（上限100）
					Play.play_mgr.addExp((int)Math.min(obj.pollution, 100.0f));
					obj.setPollution(0.0f);
					Play.win_mgr.win_fnc.sePlayMaintenance();
				}
			}
			//オブジェクトの削除ボタン
			if(obj_btn_delete != 0) {
				if(Play.win_mgr.checkLast(39) && Play.win_mgr.yesno.sel_flag == 1) {
					if(Play.win_mgr.yesno.result == 1) {
						status = 5;
						objfx_req = obj_btn_delete;
						// Only objects with no gem cost refund half their AP cost, for example a
						// cost of 40 refunds 20.
						if(otab.cost_gem == 0) {
							Play.play_mgr.addAp((int)(otab.cost_ap/2));
						}
						//建築物を削除
						Play.play_mgr.killObject(sel_object);
						//アライブサンプリング
						Table.alib_report(Play.play_mgr.getAbsoluteTime(), 20, 0, 2, obj.otidx); 
					}
					Play.win_mgr.resetStat(39);
				}
				else if(Play.win_mgr.checkLast(39) && Play.win_mgr.yesno.sel_flag == 12) {
					//YESNO制御をリセットする
					Play.win_mgr.resetStat(39);
				}
				else if(obj_tap == obj_btn_delete && Play.win_mgr.yesno.sel_flag == 0) {
					pd.field_object_hold = true;
					Play.win_mgr.win_fnc.bubbleAction(obj_btn_delete);
					//オブジェクト内に魚が居る場合, 特殊警告文表示
					FishAct[] fish = new FishAct[1];
					// When fish live inside, the warning uses flag 12, and a flag 12 answer only
					// resets.
					if(Play.play_mgr.getFishInObject(obj.oid, fish, 1) > 0) {
						Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
						Play.win_mgr.yesno.sel_modify = true;
						Play.win_mgr.yesno.sel_type = 1;
						Play.win_mgr.yesno.sel_flag = 12;
						if(otab.cost_gem == 0) {
							Play.win_mgr.yesno.sel_text1 = String.format(
									"%s",
									Table.GetTextTable(54)
									);
						}
						else {
							Play.win_mgr.yesno.sel_text1 = String.format(
									"%s",
									Table.GetTextTable(55)
									);
						}
					}
					else {
						Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
						Play.win_mgr.yesno.sel_modify = true;
						Play.win_mgr.yesno.sel_type = 0;
						Play.win_mgr.yesno.sel_flag = 1;
						if(otab.cost_gem == 0) {
							Play.win_mgr.yesno.sel_text1 = String.format(
									"%s\n%s%d",
									Table.GetTextTable(6),
									Table.GetTextTable(7),
									(int)(otab.cost_ap/2)
									);
						}
						else {
							Play.win_mgr.yesno.sel_text1 = String.format(
									"%s",
									Table.GetTextTable(8)
									);
						}
					}
				}
			}
			//PolutionLevelに応じたGUI制御処理
			if(now_pollution != obj.pollution) {
				//汚染量が0になった場合にメンテナンスボタンを再表示して欲しい
				if(obj.pollution == 0.0f) {
					sel_modify = true;
					objfx_req = obj_btn_mainte;
				}
				//汚染量が33以上に変化した場合
				if(now_pollution < 33.0f && 33.0f <= obj.pollution) {
					sel_modify = true;
					objfx_req = obj_btn_delete;
				}
				now_pollution = obj.pollution;
				now_pollution_update = true;
			}
			//収益処理ボタン
			if(obj_btn_income != 0 && obj_tap == obj_btn_income) {
				if(Play.win_mgr.win_fnc.anmIsFinished(obj_btn_income)) {
					pd.field_object_hold = true;
					// Income is collected only above 1.0; the truncated amount is added, so 3.9
					// adds 3, and hold_ap is then set to 0.
					if(1.0f < obj.hold_ap) {
						Play.win_mgr.win_fnc.bubbleAction(obj_btn_income);
						obj.playIncomeEffect((int)(obj.hold_ap));
						Play.play_mgr.addAp((int)(obj.hold_ap));
						obj.setHoldAp(0.0f);
						Play.win_mgr.win_fnc.sePlayCollect();
					}
				}
			}
			//収益データが更新された場合
			if(now_income != obj.hold_ap) {
				// The cache keeps the truncated amount, and the update flag tells the display to
				// redraw it.
				now_income = (int)obj.hold_ap;
				now_income_update = true;
			}
			//YESNO制御が無効なタイミング
			if(Play.win_mgr.checkLast(39) && Play.win_mgr.yesno.sel_flag != 0) {
				//YESNO制御をリセットする
				Play.win_mgr.resetStat(39);
			}
		}
	}
}
