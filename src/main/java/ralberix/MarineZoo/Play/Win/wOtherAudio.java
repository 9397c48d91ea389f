/*
 * Runs the audio settings window, whose two sliders set config values 0 and 1 from touch position
 * each frame. exec handles the close buttons, converts a held touch inside either slider band into
 * a value, and flags sel_modify so the next frame advances status. Status 6 triggers the actual
 * close and any queued window open, while taps are ignored while isReqStatus reports status as
 * pending.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Global;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.libs.AlibEtc;

public class wOtherAudio {
	/**
	 * Number of sliders; sizes every per-slider array and loop.
	 */
	protected static final int OTHER_AUDIO_ITEM_MAX = 2;

	// status
	public int status = 0;	// 汎用ステータス

	// request
	public int objfx_req;	// 演出オブジェクトリクエストID
	public int win_open;	// ウィンドウオープンリクエスト


	// params
	public boolean		sel_modify;
	public int[] sel_tap 		= new int[OTHER_AUDIO_ITEM_MAX];

	// obj
	public int		obj_bg;
	public int		obj_scr;

	public int		obj_icon;
	public int		obj_icon_bg;

	public int		obj_close;
	public int		obj_close_r;
	public int		obj_title;

	public int		obj_left;

	// ctr
	public int[] obj_ctr_min = new int[OTHER_AUDIO_ITEM_MAX];
	public int[] obj_ctr_max = new int[OTHER_AUDIO_ITEM_MAX];

	public int[] obj_ctr_bar = new int[OTHER_AUDIO_ITEM_MAX];
	public int[] obj_ctr_area = new int[OTHER_AUDIO_ITEM_MAX];
	public int[] obj_ctr_knob = new int[OTHER_AUDIO_ITEM_MAX];

	// contructor
	public wOtherAudio() {
		init();
	}

	// 初期化
	public void init() {
		// 各種処理パラメータ
		sel_modify = false;
		for (int _ictr = 0; _ictr < OTHER_AUDIO_ITEM_MAX; _ictr++) {
			sel_tap[_ictr] = 0;
		}

		status = 0;

		// リクエスト
		objfx_req = 0;
		win_open = 0;

		// ダイアログ 使用オブジェクト
		obj_bg = 0;
		obj_scr = 0;
		obj_icon = 0;
		obj_icon_bg = 0;
		obj_close = 0;
		obj_close_r = 0;
		obj_title = 0;
		obj_left = 0;

		for (int _ictr = 0; _ictr < OTHER_AUDIO_ITEM_MAX; _ictr++) {
			obj_ctr_min[_ictr] = 0;
			obj_ctr_max[_ictr] = 0;

			obj_ctr_bar[_ictr] = 0;
			obj_ctr_area[_ictr] = 0;
			obj_ctr_knob[_ictr] = 0;
		}
	}

	// wOtherAudio 制御処理
	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap) {
		// Tap input is dropped while the status is still in a requested transition, so buttons
		// cannot fire mid-animation.
		if (Play.win_mgr.win_fnc.isReqStatus(status)) {
			obj_tap = 0;
		}

		if (order > 0) {
			// 操作許可設定
			pd.field_hold = true;

			// ウィンドウ変更 -----------------------------------------------------------------
			if (sel_modify) {
				sel_modify = false;

				// ステータス設定
				if (status == 0) {
					// The first modify moves status 0 to 1 and clears any pending effect object;
					// later modifies, such as slider moves, move it to 3.
					status = 1;
					objfx_req = 0;
				} else {
					status = 3;
				}
			} else {
				// 戻る
				if (obj_close != 0 && obj_tap == obj_close) {
					// Closing records the button in objfx_req and sets status 5; the window itself
					// closes only once status reaches 6.
					status = 5;
					objfx_req = obj_close;
				}

				// 戻る
				if (obj_close_r != 0 && obj_tap == obj_close_r) {
					status = 5;
					objfx_req = obj_close_r;

					// This close path queues the other menu window and flags it to rebuild when it
					// opens.
					win_open = WinMgr.WINMGR_WIN_OTHER_MENU;
					Play.win_mgr.other_menu.sel_modify = true;
				}

				// タッチ中のスライダー操作
				if ((Global.game_touch.stat & 0x10000000) != 0) {
					// part1
					if (183 <= Global.game_touch.tpos[0].px && Global.game_touch.tpos[0].px <= 183 + 272 && 145 <= Global.game_touch.tpos[0].py && Global.game_touch.tpos[0].py <= 145 + 74) {
						// Maps x to a slider value before clamping, e.g. px 319 gives
						// (319-265)*1000/108 = 500, and px 183 gives -759, which is passed with
						// bounds 0 and 1000.
						Play.play_mgr.setCfgValue(0, AlibEtc.AlibEtcValMinMax(((Global.game_touch.tpos[0].px - 22 - 243) * 1000 / 108), 0, 1000));
						sel_modify = true;
					}

					// part2
					if (183 <= Global.game_touch.tpos[0].px && Global.game_touch.tpos[0].px <= 183 + 272 && 225 <= Global.game_touch.tpos[0].py && Global.game_touch.tpos[0].py <= 225 + 74) {
						Play.play_mgr.setCfgValue(1, AlibEtc.AlibEtcValMinMax(((Global.game_touch.tpos[0].px - 22 - 243) * 1000 / 108), 0, 1000));
						sel_modify = true;
					}
				}

				// ステータス設定 -----------------------------------------------------------------
				if (status == 6) {
					// Status 6 closes this window, resets state, and then opens any queued window
					// exactly once by clearing win_open.
					Play.win_mgr.close(WinMgr.WINMGR_WIN_OTHER_AUDIO);

					status = 0;
					objfx_req = 0;

					if (win_open > 0) {
						Play.win_mgr.open(win_open);

						win_open = 0;
					}
				}
			}
		}
	}


}
