/*
 * Lets the player place a stored fish into the tank. It marks the objects that can take that fish
 * type and shows a cancel button, which the quest state may disable. A touch on a marked object
 * creates the fish there, grants its experience and takes one of that item out of storage. As in
 * the move window, the button is built lazily and freed by exit when order is 0 or less. A
 * finished button animation either opens win_open or closes the window.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Global;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Fish;
import ralberix.MarineZoo.Play.FishTable;
import ralberix.MarineZoo.Play.ObjectAct;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.QuestTable;
import ralberix.MarineZoo.Play.Storage;
import ralberix.MarineZoo.Play.Table;
import ralberix.MarineZoo.libs.AlibEtc;

public class wFishSet {
	/**
	 * Item to place; wFishDlg may replace this reference with its own.
	 */
	public Storage.StorageItem sel_si;
	public int sel_from;
	public int status;
	public int objfx_req;
	public int win_open;
	public int imh_btn_ng;
	public int obj_btn_ng;

	public boolean sel_modify;

	public wFishSet() {
		sel_si = new Storage.StorageItem();
		status = 0;
		init();
	}

	public void exit() {
		obj_btn_ng = Obj.destroy(obj_btn_ng);
		imh_btn_ng = Img.dynamicDestroy(imh_btn_ng);
		win_open = 0;
		objfx_req = 0;
		sel_from = 0;
	}

	public void init() {
		sel_modify = false;
		sel_from = 0;
		sel_si.clear();
		status = 0;
		objfx_req = 0;
		win_open = 0;
		imh_btn_ng = 0;
		obj_btn_ng = 0;
	}

	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap) {
		if (order > 0) { //表示する順序があるなら
			if (objfx_req > 0) { //アクション中なら
				if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) { //終わったら
					if (win_open > 0) {
						Play.win_mgr.open(win_open);
						win_open = 0;
					} else {
						Play.win_mgr.close(WinMgr.WINMGR_WIN_FISH_SET);
					}
					objfx_req = 0;
					sel_from = 0;
				}
			}
			if (sel_modify) { //フラグが立っていたら
				// The second argument is 0 here, unlike the move window, which passes its source
				// object.
				Play.play_mgr.MarkObjectType(1, 0, true, 1, sel_si.idx);
				sel_modify = false;
			}
			pd.field_object_hold = true;
			if (obj_btn_ng == 0) { //ボタンがないなら
				if (imh_btn_ng == 0) { //画像がないなら
					imh_btn_ng = Img.dynamicLoad("cg/sys/sys_ng_ico.png");
				}
				obj_btn_ng = Obj.entryAlibImage(424, 264, 52, 52, Img.dynamicGet(imh_btn_ng), 0, 0, -1, -1, 0, 0xFF000000, 300000-order*10000+0, 0, Play.PLAY_OBJLEV_WINDOW);
				// The cancel button is tappable only when the quest state allows it. Otherwise it
				// is dimmed with 0x60000000 and collision is not switched on, so tapping it does
				// nothing.
				if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.FISHSET_NG)) {
					Obj.setCollision(obj_btn_ng, true);
					if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.FISHSET_NG)) {
						// The tap guide uses the same rectangle as the button.
						Play.win_mgr.win_fnc.setTapGuide(0, 424, 264, 52, 52);
					}
				} else {
					Obj.setColor(obj_btn_ng, 0x60000000);
				}
			} else {
				if ((obj_tap == obj_btn_ng) && (Play.win_mgr.win_fnc.anmIsFinished(obj_btn_ng))) { //ボタンが押されていた場合
					pd.field_object_hold = true;
					Play.win_mgr.win_fnc.bubbleAction(obj_btn_ng);
					// win_open is never set in this window, so when the animation ends the window
					// simply closes.
					objfx_req = obj_btn_ng;

					Play.play_mgr.MarkObjectType(1, 0, false, 0, 0); //マークを外す
				}
			}
			if (!focus) { //焦点がなかったらリタイヤ
				Play.win_mgr.close(WinMgr.WINMGR_WIN_FISH_SET);
				Play.play_mgr.MarkObjectType(1, 0, false, 0, 0); //マークを外す
			} else {
				if ((Global.game_touch.stat & 0x20000000) != 0) { //タッチ押下
					int obj_touch = Obj.chkCollision(Global.game_touch.tpos[0]);
					int select = Play.play_mgr.JudgeCollisionObject(obj_touch);
					if (select > 0) {
						ObjectAct o = Play.play_mgr.getObject(select);
						if (o != null) {
							if (o.mark == 1) {
								pd.field_object_hold = true;
								Play.win_mgr.close(WinMgr.WINMGR_WIN_FISH_SET);
								Play.play_mgr.MarkObjectType(1, 0, false, 0, 0); //マークを外す
								// fid 0 is passed for the new fish, and the entry goes into the
								// touched object. Its x is a multiple of 10 from randLowHigh(-10,
								// 10), and its y comes from randLowHigh(10, 40).
								Fish.FishEntry fe = new Fish.FishEntry();
								fe.fid = 0;
								fe.ftidx = sel_si.idx;
								fe.in_pid = o.in_pid;
								fe.in_oid = select;
								fe.px = AlibEtc.randLowHigh(-10, 10) * 10;
								fe.py = AlibEtc.randLowHigh(10, 40);
								fe.pz = 0.0f;
								Play.play_mgr.entryFish(fe);
								FishTable ft = Table.GetFishTable(fe.ftidx);
								// Experience is added only when the table entry exists. The
								// storage item is still removed whenever a Storage is present.
								if (ft != null) {
									Play.play_mgr.addExp(ft.exp);
									Play.win_mgr.win_fnc.sePlayGetExp();
								}
								
								Storage s = Play.play_mgr.getStorage();
								if (s != null) {
									s.itemOut(1, sel_si.idx, 1);
								}
							}
						}
					}
				}
			}
		} else {
			exit();
		}
	}
}
