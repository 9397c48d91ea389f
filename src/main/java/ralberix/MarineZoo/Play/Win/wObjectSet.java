/*
 * Runs the dialog that places a new object taken from storage, driven by one exec call per frame.
 * A modify request creates a temporary object for sel_si at the centre of the screen, and dragging
 * moves it while JudgeObjectPlace controls whether the OK button exists. OK registers a real
 * object at the normalized position, records quest progress, and sets build timing or grants
 * experience. It then removes the temporary object and takes one item out of storage. CANCEL or
 * losing focus only removes the temporary object, and exit releases the button objects and images.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Global;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.ObjectAct;
import ralberix.MarineZoo.Play.ObjectTable;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.QuestTable;
import ralberix.MarineZoo.Play.Storage;
import ralberix.MarineZoo.Play.Table;
import ralberix.MarineZoo.libs.AlibPos;

public class wObjectSet implements Game_h {
	// status
	public int		status = 0;	// 汎用ステータス

	// request
	public int		objfx_req;	// 演出オブジェクトリクエストID
	public int		win_open;	// ウィンドウオープンリクエスト

	// img
	public int		imh_btn_ok;	// 共通ファイルハンドラ

	// obj
	public int		obj_btn_ok;

	public int		imh_btn_ng;	// 共通ファイルハンドラ

	public int		obj_btn_ng;


	// params
	public boolean		sel_modify; 
	public int			sel_from;
	/**
	 * Storage item being placed; its idx becomes the otidx of both the temporary and the final
	 * object, and is what storage is debited by.
	 */
	public Storage.StorageItem sel_si;
	public int			sel_drag;

	/**
	 * Set to -1 by a modify request, otherwise the last placement judgement; the OK button is only
	 * built while it is 0.
	 */
	public int			sel_state;


	// contructor
	public wObjectSet() {
		sel_si = new Storage.StorageItem();

		// 初期化
		init();
	}

	// 終了
	public void exit() {
		// 各種ウィンドウオブジェクトをクリア
		Obj.destroy(obj_btn_ok);
		// Zeroing lets the next exec rebuild the buttons lazily from a clean state.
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
	 * Clears sel_si in place, so the instance created in the constructor is reused rather than
	 * replaced.
	 */
	public void init() {
		// 各種処理パラメータ
		sel_modify = false;
		sel_from = 0;
		sel_si.clear();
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

	// wObjectSet 制御処理
	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap) {
		// Order 0 or below tears the buttons down through exit.
		if (order > 0) {
			// リクエストがある場合は終了をいったん待つ

			// 演出終了待ち＆ウィンドウ状態待ち
			if (objfx_req > 0 && Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) {
				// リクエスト消化
				if (win_open > 0) {
					Play.win_mgr.open(win_open);
					win_open = 0;
				} else {
					Play.win_mgr.close(WinMgr.WINMGR_WIN_OBJECT_SET);
				}
				objfx_req = 0;

				sel_from = 0;
			}

			// ウィンドウ変更 -----------------------------------------------------------------
			if (sel_modify) {
				// オブジェクト作成
				final AlibPos _pos = new AlibPos();
				
				// Screen centre (240, 160) is converted by transDxyScrObj into scroll coordinates,
				// so the new object appears where the player is looking.
				_pos.px = 480 / 2;
				_pos.py = 320 / 2;
				
				Obj.transDxyScrObj(_pos);

				final ralberix.MarineZoo.Play.Object.ObjectEntry _oe = new ralberix.MarineZoo.Play.Object.ObjectEntry();
				
				_oe.oid = 0;
				_oe.otidx = sel_si.idx;
				_oe.in_pid = 1;
				_oe.px = _pos.px;
				_oe.py = _pos.py;
				
				Play.play_mgr.entryObjectTmp(_oe);

				// 変更完了
				sel_state = -1;
				sel_drag = 0;

				ObjectAct _oa = Play.play_mgr.getObjectTmp();
				if (_oa != null) {
					_oa.setTmp(true);
					_oa.setPrio(880000);
					_oa.setTarget(1);
				}
				
				sel_modify = false;
			}

			// Fetched after the modify block so that the temporary object created this frame is
			// already visible here.
			ObjectAct _oa = Play.play_mgr.getObjectTmp();

			// 操作許可設定
			pd.field_object_hold = true;

			// タップ処理ー＞操作対象を選択
			if (sel_state == 0) {
				// OKボタン 生成
				if (obj_btn_ok == 0) {
					if (imh_btn_ok == 0) {
						imh_btn_ok = Img.dynamicLoad("cg/sys/sys_ok_ico.png");
					}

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
					
					// オブジェクト確定
					if (_oa != null) {
						// 座標を正規化
						final int[] _pid = new int[]{1};
						// Final position comes from the temporary drag coordinates, normalized
						// from page 1 exactly as during dragging.
						final int[] _px = new int[]{(int)_oa.tmp_px};
						final int[] _py = new int[]{(int)_oa.tmp_py};
						
						Play.play_mgr.NormalizePixy(_pid, _px, _py);

						final ralberix.MarineZoo.Play.Object.ObjectEntry _oe = new ralberix.MarineZoo.Play.Object.ObjectEntry();

						_oe.oid = 0;
						_oe.otidx = sel_si.idx;
						_oe.in_pid = _pid[0];
						_oe.px = _px[0];
						_oe.py = _py[0];

						// oid 0 is sent to entryObject, and afterwards the new object is looked up
						// by _oe.oid.
						Play.play_mgr.entryObject(_oe);
						
						// クエスト 目標達成
						Play.play_mgr.GoalQuest(15, _oe.otidx, 0, 0, 0);

						// エイド設定制御
						final ObjectAct _oa_new = Play.play_mgr.getObject(_oe.oid);
						
						if (_oa_new != null) {
							final ObjectTable _ot_new = Table.GetObjectTable(_oa_new.otidx);
							if (_ot_new != null) {
								// Types 2 and 6 get no build timer; the others start now and
								// finish 5.0 later in the tutorial, e.g. start 100.0 gives 105.0,
								// or build_span later otherwise.
								if (_ot_new.type != 2 && _ot_new.type != 6) {
									_oa_new.setStartTime(Play.play_mgr.getAbsoluteTime());
									if(Play.play_mgr.IsTutorial()!=0){
									_oa_new.setBuildTime(_oa_new.start_time + 5.0);}
									else{
										_oa_new.setBuildTime(_oa_new.start_time + _ot_new.build_span);
									}
								}
							}
						}

						// The temporary object is removed only after the real object has been
						// entered and its timers set.
						Play.play_mgr.killObjectTmp();

						// 経験値獲得
						final ObjectTable _ot = Table.GetObjectTable(_oe.otidx);
						// Experience is granted at once only for objects with no build span.
						if (_ot != null && _ot.build_span == 0.0) {
							Play.play_mgr.addExp(_ot.exp);

							Play.win_mgr.win_fnc.sePlayGetExp();
						}

						Storage _st = Play.play_mgr.getStorage();
						if (_st != null) {
							// Exactly one unit of the placed item leaves storage, and only when
							// the OK path reached a temporary object.
							_st.itemOut(10, sel_si.idx, 1);
						}
					}
				}
			} else {
				Obj.destroy(obj_btn_ok);
				obj_btn_ok = 0;
			}

			// CANCELボタン 生成
			if (obj_btn_ng == 0) {
				if (imh_btn_ng == 0) {
					imh_btn_ng = Img.dynamicLoad("cg/sys/sys_ng_ico.png");
				}
				
				// Uses the same position scheme as the OK button, 56 pixels to its right, with the
				// same order-based priority.
				obj_btn_ng = Obj.entryAlibImage(424, 264, 52, 52, Img.dynamicGet(imh_btn_ng), 0, 0, -1, -1, 0, -1, 300000 - order * 10000 + 0, 0, Play.PLAY_OBJLEV_WINDOW);
				
				// クエストダイアログ初期配置物インストール後は選択不可
				if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.OBJECTSET_NG)) {
					Obj.setCollision(obj_btn_ng, true);

					if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.OBJECTSET_NG)) {
						Play.win_mgr.win_fnc.setTapGuide(0, 424, 264, 52, 52);
					}
				} else {
					Obj.setColor(obj_btn_ng, 0x60 << 24);
				}
			} else if (obj_tap == obj_btn_ng && Play.win_mgr.win_fnc.anmIsFinished(obj_btn_ng)) {
				pd.field_object_hold = true;

				// ウィンドウ クローズアニメーション
				Play.win_mgr.win_fnc.bubbleAction(obj_btn_ng);
				objfx_req = obj_btn_ng;

				// オブジェクト破棄
				if (_oa != null) {
					// Cancel removes the temporary object without touching storage, so the item
					// stays available.
					Play.play_mgr.killObjectTmp();
				}
			}

			// フォーカスが外れたらウィンドウクローズ
			if (!focus) {
				Play.win_mgr.close(WinMgr.WINMGR_WIN_OBJECT_SET);

				// Focus loss discards the unplaced object immediately without waiting for the
				// button animation.
				Play.play_mgr.killObjectTmp();
			} else {
				// ドラッグ開始／解除
				if (sel_drag == 0) {
					if ((Global.game_touch.stat & 0x20000000) != 0) {
						final int obj_touch = Obj.chkCollision(Global.game_touch.tpos[0]);
						// A drag starts only if the touched collision belongs to the temporary
						// object itself.
						if (_oa.isCollisionObj(obj_touch)) {
							sel_drag = 1;
						}
					}
				} else if ((Global.game_touch.stat & 0x10000000) == 0) {
					sel_drag = 0;
				}

				// ドラッグ処理
				if ((sel_drag) > 0) {
					final AlibPos _pos = new AlibPos();
					
					_pos.px = Global.game_touch.tpos[0].px;
					_pos.py = Global.game_touch.tpos[0].py;
					
					Obj.transDxyScrObj(_pos);

					if (_oa != null) {
						// Page offset removal as in dragging, e.g. in_pid 1 leaves px unchanged.
						final int _tx = _pos.px - (_oa.in_pid - 1) * 1440;
						final int _ty = _pos.py;
						
						_oa.setTmpPxy(_tx, _ty);
												
						pd.field_hold = true;
					}

					// 座標を正規化
					final int[] _pid = new int[]{1};
					final int[] _px = new int[]{_pos.px};
					final int[] _py = new int[]{_pos.py};
					
					Play.play_mgr.NormalizePixy(_pid, _px, _py);

					// 配置状態の評価
					final int new_sel_state = Play.play_mgr.JudgeObjectPlace(_pid[0], _px[0], _py[0], -sel_si.idx);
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
