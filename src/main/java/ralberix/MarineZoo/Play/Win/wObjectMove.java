/*
 * Runs the relocation dialog for an existing field object, driven by one exec call per frame. A
 * modify request puts the object selected by sel_object into a temporary placement state. While
 * the window has focus, dragging that object moves its temporary position, and JudgeObjectPlace
 * decides whether the OK button may exist. OK copies the normalized temporary position onto the
 * object, while CANCEL or losing focus resets it to the old one. Once the tapped button's
 * animation finishes, the window closes or opens a queued window, and exit releases the button
 * objects and images when order drops to zero or below.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Global;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.ObjectAct;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.libs.AlibPos;

public class wObjectMove {
	// status
	public int			status = 0;	// 汎用ステータス

	// request
	public int		objfx_req;	// 演出オブジェクトリクエストID
	/**
	 * Window id to open once the button animation in objfx_req finishes; when it is 0, this window
	 * closes instead.
	 */
	public int			win_open;	// ウィンドウオープンリクエスト

	// img
	public int			imh_btn_ok;	// 共通ファイルハンドラ

	// obj
	public int			obj_btn_ok;

	public int			imh_btn_ng;	// 共通ファイルハンドラ

	public int			obj_btn_ng;

	// params
	public boolean		sel_modify;

	public int			sel_from;
	/**
	 * Object id passed to getObject each frame; it also selects which touched object may start a
	 * drag.
	 */
	public int			sel_object;
	public int			sel_drag;

	/**
	 * Set to -1 by a modify request, otherwise the last JudgeObjectPlace result; the OK button
	 * exists only while it is 0.
	 */
	public int			sel_state;

	// contructor
	public wObjectMove() {
		// 初期化
		init();
	}

	// 終了
	public void exit() {
		// 各種ウィンドウオブジェクトをクリア
		Obj.destroy(obj_btn_ok);
		// Handles are zeroed after destruction so the next exec with a positive order rebuilds the
		// buttons lazily.
		obj_btn_ok = 0;
		// 各種ウィンドウ画像をクリア
		Img.dynamicDestroy(imh_btn_ok);
		imh_btn_ok = 0;

		// 各種ウィンドウオブジェクトをクリア
		Obj.destroy(obj_btn_ng);
		obj_btn_ng = 0;
		// 各種ウィンドウ画像をクリア
		Img.dynamicDestroy(imh_btn_ng);
		imh_btn_ng = 0;

		// リクエスト
		win_open = 0;
		objfx_req = 0;

		// param
		sel_from = 0;
	}
	/**
	 * Only zeroes handles without destroying anything, so calling it while buttons exist would
	 * leave them allocated; exit must run first.
	 */
	public void init() {
		// 各種処理パラメータ
		sel_modify = false;
		sel_from = 0;
		sel_object = 0;
		sel_state = 0;
		sel_drag = 0;

		status = 0;

		// リクエスト
		objfx_req = 0;
		win_open = 0;

		// img
		imh_btn_ok = 0;

		// ダイアログ 使用オブジェクト
		obj_btn_ok = 0;

		imh_btn_ng = 0;

		obj_btn_ng = 0;
	}

	// wObjectMove 制御処理
	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap) {
		// A positive order means the window is on the stack; order also sets button draw priority
		// below.
		if (order > 0) {
			// リクエストがある場合は終了をいったん待つ

			// 演出終了待ち＆ウィンドウ状態待ち
			if (objfx_req > 0 && Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) {
				// リクエスト消化
				if (win_open > 0) {
					// The queued window opens only after the tapped button's bubble animation has
					// finished, and the pending request is consumed.
					Play.win_mgr.open(win_open);
					win_open = 0;
				} else {
					Play.win_mgr.close(WinMgr.WINMGR_WIN_OBJECT_MOVE);
				}
				objfx_req = 0;

				sel_from = 0;
			}

			// Looked up again every frame rather than cached, so a null result skips each object
			// update below.
			ObjectAct _oa = Play.play_mgr.getObject(sel_object);

			// ウィンドウ変更 -----------------------------------------------------------------
			if (sel_modify) {
				// 対象オブジェクトを仮配置状態にする
				if (_oa != null) {
					_oa.setTmp(true);
					_oa.setPrio(880000);
					_oa.setTarget(1);
				}

				// 変更完了
				sel_state = -1;
				sel_drag = 0;
				
				sel_modify = false;
			}

			// 操作許可設定
			pd.field_object_hold = true;

			// タップ処理ー＞操作対象を選択
			if (sel_state == 0) {
				// OKボタン 生成
				if (obj_btn_ok == 0) {
					if (imh_btn_ok == 0) {
						imh_btn_ok = Img.dynamicLoad("cg/sys/sys_ok_ico.png");
					}

					// Priority falls as order rises, e.g. order 1 gives 290000 and order 2 gives
					// 280000.
					obj_btn_ok = Obj.entryAlibImage(368, 264, 52, 52, Img.dynamicGet(imh_btn_ok), 0, 0, -1, -1, 0, -1, 300000 - order * 10000 + 0, 0, Play.PLAY_OBJLEV_WINDOW);
					Obj.setCollision(obj_btn_ok, true);
				}
				// OKボタン 操作
				else if (obj_tap == obj_btn_ok && Play.win_mgr.win_fnc.anmIsFinished(obj_btn_ok)) {
					pd.field_object_hold = true;
					
					// ウィンドウ クローズアニメーション
					Play.win_mgr.win_fnc.bubbleAction(obj_btn_ok);
					
					// リクエストオブジェクトを覚えておく クローズ後のオブジェクトロスト判定
					objfx_req = obj_btn_ok;

					// オブジェクト更新
					if (_oa != null) {
						// 座標を正規化
						final int[] _pid = new int[]{_oa.in_pid};
						// Starts from the temporary drag position and the object's current page
						// id, which NormalizePixy hands back adjusted through the one-element
						// arrays.
						final int[] _px = new int[]{(int)_oa.tmp_px};
						final int[] _py = new int[]{(int)_oa.tmp_py};
						Play.play_mgr.NormalizePixy(_pid, _px, _py);

						_oa.setPID(_pid[0]);
						_oa.setPxy(_px[0], _py[0]);

						_oa.setTmp(false);
						_oa.setPrio(0);
						_oa.setTarget(0);
					}
				}
			} else {
				// Any non-zero placement result removes the OK button, so an invalid spot cannot
				// be confirmed.
				Obj.destroy(obj_btn_ok);
				obj_btn_ok = 0;
			}

			// CANCELボタン 生成
			if (obj_btn_ng == 0) {
				if (imh_btn_ng == 0) {
					imh_btn_ng = Img.dynamicLoad("cg/sys/sys_ng_ico.png");
				}

				obj_btn_ng = Obj.entryAlibImage(424, 264, 52, 52, Img.dynamicGet(imh_btn_ng), 0, 0, -1, -1, 0, -1, 300000 - order * 10000 + 0, 0, Play.PLAY_OBJLEV_WINDOW);
				Obj.setCollision(obj_btn_ng, true);
			} else if (obj_tap == obj_btn_ng && Play.win_mgr.win_fnc.anmIsFinished(obj_btn_ng)) {
				pd.field_object_hold = true;
				
				// ウィンドウ クローズアニメーション
				Play.win_mgr.win_fnc.bubbleAction(obj_btn_ng);
				objfx_req = obj_btn_ng;
				
				if (_oa != null) {
					// Cancel discards the drag by copying the committed position back into the
					// temporary one before leaving temporary mode.
					_oa.setTmpPxy(_oa.px, _oa.py);
					
					_oa.setTmp(false);
					_oa.setPrio(0);
					_oa.setTarget(0);
				}
			}

			// フォーカスが外れたらウィンドウクローズ
			if (!focus) {
				// Losing focus closes at once without waiting for an animation, and reverts the
				// object the same way as CANCEL.
				Play.win_mgr.close(WinMgr.WINMGR_WIN_OBJECT_MOVE);
				
				if (_oa != null) {
					_oa.setTmpPxy(_oa.px, _oa.py);

					_oa.setTmp(false);
					_oa.setPrio(0);
					_oa.setTarget(0);
				}
			} else {
				// ドラッグ開始／解除
				if (sel_drag == 0) {
					if ((Global.game_touch.stat & 0x20000000) != 0) {
						final int obj_touch = Obj.chkCollision(Global.game_touch.tpos[0]);
						final int select = Play.play_mgr.JudgeCollisionObject(obj_touch);

						// A drag starts only when the touched collision maps to this same object,
						// and select must be above 0.
						if (select > 0 && select == sel_object) {
							sel_drag = 1;
						}
					}
				} else if ((Global.game_touch.stat & 0x10000000) == 0) {
					// The drag ends once bit 0x10000000 of the touch status clears.
					sel_drag = 0;
				}

				// ドラッグ処理
				if ((sel_drag) > 0) {
					final AlibPos _pos = new AlibPos();
					
					_pos.px = Global.game_touch.tpos[0].px;
					_pos.py = Global.game_touch.tpos[0].py;
					
					Obj.transDxyScrObj(_pos);

					if (_oa != null) {
						// Subtracts the page offset from the screen-to-scroll position, e.g.
						// in_pid 2 and px 1600 give tx 160.
						int _tx = _pos.px - (_oa.in_pid - 1) * 1440;
						int _ty = _pos.py;
						
						_oa.setTmpPxy(_tx, _ty);
						
						pd.field_hold = true;
					}

					// 座標を正規化
					final int[] _pid = new int[]{1};
					final int[] _px = new int[]{_pos.px};
					final int[] _py = new int[]{_pos.py};
					Play.play_mgr.NormalizePixy(_pid, _px, _py);

					// 配置状態の評価
					final int new_sel_state = Play.play_mgr.JudgeObjectPlace(_pid[0], _px[0], _py[0], sel_object);
					// Results 0 to 3 map to targets 1 to 4; any other value is still stored but
					// leaves the target unchanged.
					if (sel_state != new_sel_state) {
						// OK / NG / BAD 画像を決定
						if (new_sel_state == 0) {
							_oa.setTarget(1);
						} else if (new_sel_state == 1) {
							_oa.setTarget(2);
						} else if (new_sel_state == 2) {
							_oa.setTarget(3);
						} else if (new_sel_state == 3) {
							_oa.setTarget(4);
						}

						// 状態保存
						sel_state = new_sel_state;
					}
				}
			}
		} else {
			exit();
		}

	}
}
