/*
 * Lets the player move a live tank fish to another object. When first asked, it marks the objects
 * that can take the fish's table entry. Each frame it then handles a cancel button, a loss of
 * focus and a touch on a marked object. Cancelling or losing focus clears the marks, and touching
 * a marked object rehomes the fish there. The cancel button and its image are built lazily and
 * freed by exit once order is 0 or less.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Global;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.FishAct;
import ralberix.MarineZoo.Play.ObjectAct;
import ralberix.MarineZoo.Play.Play;

public class wFishMove {
	public int sel_from;
	public int sel_object;
	public int sel_fish;
	public int status;
	public int objfx_req;
	public int win_open;
	public int imh_btn_ng;
	public int obj_btn_ng;
	
	public boolean sel_modify;

	public wFishMove() {
		status = 0;
		init();
	}

	/**
	 * Destroys the button object before its image and zeroes both handles, so the next showing
	 * rebuilds them.
	 */
	public void exit() {
		Obj.destroy(obj_btn_ng);
		obj_btn_ng = 0;
		Img.dynamicDestroy(imh_btn_ng);
		imh_btn_ng = 0;
		win_open = 0;
		objfx_req = 0;
		sel_from = 0;
	}
	
	public void init() {
		sel_modify = false;
		sel_from = 0;
		sel_object = 0;
		sel_fish = 0;
		status = 0;
		objfx_req = 0;
		win_open = 0;
		imh_btn_ng = 0;
		obj_btn_ng = 0;
	}

	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap) {
		if (order > 0) { //表示する順序があるなら
			// After the cancel button's bubble animation ends, the queued window opens, or this
			// window closes if none is queued.
			if (objfx_req > 0) { //アクション中なら
				if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) { //終わったら
					if (win_open > 0) {
						Play.win_mgr.open(win_open);
						win_open = 0;
					} else {
						Play.win_mgr.close(WinMgr.WINMGR_WIN_FISH_MOVE);
					}
					objfx_req = 0;
					sel_from = 0;
				}
			}
			FishAct f = null;
			f = Play.play_mgr.getFish(sel_fish);
			// Marks are set once per request; the flag is cleared straight after.
			if (sel_modify) { //フラグが立っていたら
				Play.play_mgr.MarkObjectType(1, sel_object, true, 1, f.ftidx);
				sel_modify = false;
			}
			pd.field_object_hold = true;
			if (obj_btn_ng == 0) { //ボタンがないなら
				if (imh_btn_ng == 0) { //画像がないなら
					imh_btn_ng = Img.dynamicLoad("cg/sys/sys_ng_ico.png");
				}
				// Draw depth falls as order rises: for example, order 2 gives 300000-20000=280000.
				obj_btn_ng = Obj.entryAlibImage(434-10, 264, 52, 52, Img.dynamicGet(imh_btn_ng), 0, 0, -1, -1, 0, 0xFF000000, 300000-order*10000+0, 0, Play.PLAY_OBJLEV_WINDOW);
				Obj.setCollision(obj_btn_ng, true);
			} else {
				// Taps are ignored while the button's own animation is still running.
				if ((obj_tap == obj_btn_ng) && (Play.win_mgr.win_fnc.anmIsFinished(obj_btn_ng))) { //ボタンが押されていた場合
					pd.field_object_hold = true;
					Play.win_mgr.win_fnc.bubbleAction(obj_btn_ng);
					objfx_req = obj_btn_ng;

					Play.play_mgr.MarkObjectType(1, sel_object, false, 0, 0); //マークを外す
					
					win_open = WinMgr.WINMGR_WIN_HABI;
					Play.win_mgr.habi.sel_modify = true;
					Play.win_mgr.habi.sel_object = sel_object;
				}
			}
			if (!focus) { //焦点がなかったらリタイヤ
				Play.win_mgr.close(WinMgr.WINMGR_WIN_FISH_MOVE);
				Play.play_mgr.MarkObjectType(1, sel_object, false, 0, 0); //マークを外す
			} else {
				// Bit 0x20000000 of the touch status is taken as a press, and only the first touch
				// point is hit-tested.
				if ((Global.game_touch.stat & 0x20000000) != 0) { //タッチ押下
					int obj_touch = Obj.chkCollision(Global.game_touch.tpos[0]);
					int select = Play.play_mgr.JudgeCollisionObject(obj_touch);
					if (select > 0) {
						ObjectAct o = Play.play_mgr.getObject(select);
						if (o != null) {
							// Only objects with mark 1 accept the fish; its position is reset to
							// 0,0 inside the new object.
							if (o.mark == 1) {
								pd.field_object_hold = true;
								Play.win_mgr.close(WinMgr.WINMGR_WIN_FISH_MOVE);
								Play.play_mgr.MarkObjectType(1, sel_object, false, 0, 0); //マークを外す
								f.setPID(o.in_pid);
								f.setOID(o.oid);
								f.setPxy(0.0f, 0.0f);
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
