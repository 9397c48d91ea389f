/*
 * Builds and animates an event progress window from the current event status table and its event
 * table. On each exec call, a status-driven state machine runs. Status 1 waits for the opening
 * animation, draws the window with disp(first_flg=true), then moves to status 2. Status 3 plays a
 * decision animation on objfx_req, redraws with disp(false) to show the advance to the next area,
 * then moves to status 4. Status 5 runs the close animations, frees everything through kill() and
 * moves to status 6. disp schedules delayed sound effects in frame counters, which exec counts
 * down, and remembers in obj_modify the last button it created so exec can wait for that button's
 * animation.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;
import ralberix.MarineZoo.libs.AlibEtc;

/**
 * The window-object fields, sel_trouble, status and objfx_req used here are inherited from wEvent;
 * this class only fills, animates and destroys them.
 */
public class wEventAct extends wEvent implements Game_h {
	/**
	 * Animation lengths in frames, used as durations and as offsets when staggering start frames
	 * inside disp.
	 */
	private static final int W_EVENT_ACT_ANM_ITEM_B_APPEAR_FRAME    = 15;
	private static final int W_EVENT_ACT_ANM_ITEM_B_EFFECT_FRAME    = 15;
	private static final int W_EVENT_ACT_ANM_ITEM_S_MOVE_FRAME      =  5;
	private static final int W_EVENT_ACT_ANM_ITEM_S_EFFECT_FRAME    =  5;
	private static final int W_EVENT_ACT_ANM_ITEM_S_DELAY_FRAME     =  1;
	private static final int W_EVENT_ACT_ANM_ITEM_C_EFFECT_FRAME    = 10;
	private static final int W_EVENT_ACT_ANM_ITEM_C_CTR             =  3;
	private static final int W_EVENT_ACT_ANM_ITEM_C_DELAY_FRAME     =  3;
	private static final int W_EVENT_ACT_ANM_VEHICLE_MOVE_FRAME     = 20;
	private static final int W_EVENT_ACT_ANM_VEHICLE_INOUT_FRAME    = 15;
	private static final int W_EVENT_ACT_ANM_TARGET_FRAME          =   6;

	/**
	 * Slots in img_handle for each dynamically loaded image; a slot holding 0 means nothing is
	 * loaded yet.
	 */
	private static final int W_EVENT_ACT_IMG_HANDLE_BG             =  0;
	private static final int W_EVENT_ACT_IMG_HANDLE_AREA_BG        =  1;
	private static final int W_EVENT_ACT_IMG_HANDLE_SUPPORT_BG     =  2;
	private static final int W_EVENT_ACT_IMG_HANDLE_CAPTION        =  3;
	private static final int W_EVENT_ACT_IMG_HANDLE_SUPPORT_FISH   =  4;
	private static final int W_EVENT_ACT_IMG_HANDLE_SUPPORT_OBJECT =  5;
	private static final int W_EVENT_ACT_IMG_HANDLE_END1           =  6;
	private static final int W_EVENT_ACT_IMG_HANDLE_END2           =  7;
	private static final int W_EVENT_ACT_IMG_HANDLE_NEXT           =  8;
	private static final int W_EVENT_ACT_IMG_HANDLE_REPAIR         =  9;
	private static final int W_EVENT_ACT_IMG_HANDLE_GACHA          = 10;
	private static final int W_EVENT_ACT_IMG_HANDLE_VEHICLE        = 11;
	/**
	 * Fifteen slots for the big item icons, indexed 12 + area*3 + item, so area 4 item 2 gives
	 * slot 26, the last one before ITEM_S.
	 */
	private static final int W_EVENT_ACT_IMG_HANDLE_ITEM_B         = 12;
	/**
	 * Fifteen slots for the small item icons, 27 + area*3 + item, ending at slot 41, so MAX of 42
	 * covers exactly both blocks.
	 */
	private static final int W_EVENT_ACT_IMG_HANDLE_ITEM_S         = 27;
	private static final int W_EVENT_ACT_IMG_HANDLE_MAX            = 42;
	/**
	 * Image cache: each image is loaded the first time disp needs it and kept until kill()
	 * releases every slot.
	 */
	private int []	img_handle = new int [W_EVENT_ACT_IMG_HANDLE_MAX];

	/**
	 * Last status seen by exec; when status is changed from outside, the mismatch resets mode so
	 * the new status starts at its first step.
	 */
	private int		status_old = 0;
	/**
	 * Sub-step within the current status, advanced by exec and reset to 0 by setStatus or by a
	 * status change.
	 */
	private int		mode = 0;

	/**
	 * The button created last by disp; exec waits until its animation finishes before moving to
	 * the next status.
	 */
	private int		obj_modify;
	/**
	 * sel_vehicle value the vehicle image was last built for, so disp rebuilds the vehicle only
	 * when the selection changes.
	 */
	private int		keep_sel_vehicle;

	/**
	 * Frame countdowns for delayed sound effects: 0 means idle, a positive value is decremented
	 * once per exec call and the sound plays when it reaches 0.
	 */
	private	int		se_play_clear_event_ctr;
	private	int		se_play_event_step1_ctr;
	private	int		se_play_event_step2_ctr;
	private	int		se_play_event_step3_ctr;

	public wEventAct()
	{
		for (int _ictr=0; _ictr<img_handle.length; _ictr++)
			img_handle[_ictr] = 0;
		obj_modify = 0;
		keep_sel_vehicle = 0;
		se_play_clear_event_ctr = 0;
		se_play_event_step1_ctr = 0;
		se_play_event_step2_ctr = 0;
		se_play_event_step3_ctr = 0;
	}

	/**
	 * Tears down every object and image immediately, skipping the close animations that status 5
	 * plays.
	 */
	public void exit()
	{
		kill();
	}

	/**
	 * Delays a button's appearance to frame _frm (0 leaves its start frame unchanged) and adds a
	 * 1.1 scale animation over 3 frames.
	 */
	private void setBtnAnm(int _obj, int _frm)
	{
		if (_frm != 0) Obj.setStf(_obj, _frm);
		Obj.anmEntrySca(_obj, 1.1f, 3, 1, 0, true, Obj.OBJ_ACT.NONE);
	}

	/**
	 * Creates one of the three large icons for area _a_idx and item _i_idx at x = 42 + item*150, y
	 * = 42, size 96x96, and returns its object id, or 0 when there is no status table.
	 */
	private int entryItemB(Table.EventStatusTable _est, int _a_idx, int _i_idx, int _prio, int _frm)
	{
		int	i;
		if (_est == null) i = 0;
		else {
			int _img_idx = W_EVENT_ACT_IMG_HANDLE_ITEM_B + _a_idx * 3 + _i_idx;
			// Items of kind 6 have their cached image dropped and reloaded on every call; the
			// other kinds reuse whatever the slot already holds.
			if (_est.item_what[_a_idx][_i_idx] == 6) {	// 壊れたもは都度、画像読み込み
				Img.dynamicDestroy(img_handle[_img_idx]);
				img_handle[_img_idx] = 0;
			}
			if (img_handle[_img_idx] == 0) {
				String _buf_txt;
				// Kinds 1, 2, 5 and 6 use fixed mark icons; kind 3 uses a fish icon numbered by
				// item_idx; any other kind uses an object icon numbered by item_idx.
				switch (_est.item_what[_a_idx][_i_idx]) {
				case 1: _buf_txt = String.format("cg/sys/sys_event_mark2_ico.png"); break;		// やっつけ
				case 2: _buf_txt = String.format("cg/sys/sys_event_mark3_ico.png"); break;
				case 3: _buf_txt = String.format("cg/sys/sys_fish%03d_ico.png", _est.item_idx[_a_idx][_i_idx]); break;
				case 5: _buf_txt = String.format("cg/sys/sys_event_mark5_ico.png"); break;
				case 6: _buf_txt = String.format("cg/sys/sys_event_mark4_ico.png"); break;
				default: _buf_txt = String.format("cg/sys/sys_object%03d_ico.png", _est.item_idx[_a_idx][_i_idx]); break;
				}
				img_handle[_img_idx] = Img.dynamicLoad(_buf_txt);
			}
			i = Obj.entryAlibImage(
						42 + _i_idx * 150, 42,		// 座標
						96, 96,															// 表示サイズ
						Img.dynamicGet(img_handle[_img_idx]),
						0, 0, -1, -1, 0, -1,		// リソース
						_prio, _frm, Play.PLAY_OBJLEV_WINDOW);
		}
		return i;
	}

	/**
	 * Creates the 24x24 small icon for a passed item at x = area*90 + item*30 + 18, y = 205; for
	 * example area 2, item 1 lands at x = 228.
	 */
	private int entryItemS(Table.EventStatusTable _est, int _a_idx, int _i_idx, int _prio, int _frm)
	{
		int	i;
		if (_est == null) i = 0;
		else {
			int _img_idx = W_EVENT_ACT_IMG_HANDLE_ITEM_S + _a_idx * 3 + _i_idx;
			// Unlike entryItemB, this caches the image for every kind, and any kind other than 1,
			// 2, 5 or 6 shares one generic mark icon.
			if (img_handle[_img_idx] == 0) {
				String _buf_txt;
				switch (_est.item_what[_a_idx][_i_idx]) {
				case 1: _buf_txt = String.format("cg/sys/sys_event_mark2_ico.png"); break;		// やっつけ
				case 2: _buf_txt = String.format("cg/sys/sys_event_mark3_ico.png"); break;
				case 5: _buf_txt = String.format("cg/sys/sys_event_mark5_ico.png"); break;
				case 6: _buf_txt = String.format("cg/sys/sys_event_mark4_ico.png"); break;
				default: _buf_txt = String.format("cg/sys/sys_event_mark1_ico.png"); break;
				}
				img_handle[_img_idx] = Img.dynamicLoad(_buf_txt);
			}
			i = Obj.entryAlibImage(
						_a_idx * 90 + _i_idx * 30 + 18,		// 座標
						205,																	// 座標
						24, 24,														// 表示サイズ
						Img.dynamicGet(img_handle[_img_idx]),
						0, 0, -1, -1, 0, -1,	// リソース
						_prio, _frm, Play.PLAY_OBJLEV_WINDOW);
		}
		return i;
	}

	/**
	 * Updates status_old together with status so the next exec call does not treat this change as
	 * an external one and reset mode again.
	 */
	private void setStatus(int _stat)
	{
		status = _stat;
		status_old = _stat;
		mode = 0;
	}

	/**
	 * Destroys every window object, zeroes its id, frees every image slot and clears the pending
	 * sound countdowns, so a later disp(first) starts from nothing.
	 */
	private void kill()
	{
		Obj.destroy(obj_scr);
		obj_scr = 0;
		Obj.destroy(obj_bg);
		obj_bg = 0;
		Obj.destroy(obj_area_bg);
		obj_area_bg = 0;
			
		Obj.destroy(obj_support_bg);
		obj_support_bg = 0;
			
		Obj.destroy(obj_caption);
		obj_caption = 0;
		for (int _ictr=0; _ictr<3; _ictr++) {
			Obj.destroy(obj_item_b[_ictr]);
			obj_item_b[_ictr] = 0;
		}
		for (int _ictr=0; _ictr<5; _ictr++) {
			for (int _jctr=0; _jctr<3; _jctr++) {
				Obj.destroy(obj_item_s[_ictr][_jctr]);
				obj_item_s[_ictr][_jctr] = 0;
			}
		}
			
		Obj.destroy(obj_vehicle);
		obj_vehicle = 0;
			
		Obj.destroy(obj_support_fish);
		obj_support_fish = 0;
			
		Obj.destroy(obj_support_object);
		obj_support_object = 0;
			
		Obj.destroy(obj_end);
		obj_end = 0;
			
		Obj.destroy(obj_next);
		obj_next = 0;
			
		Obj.destroy(obj_repaier);
		obj_repaier = 0;
			
		Obj.destroy(obj_gacha);
		obj_gacha = 0;

		for (int _ictr=0; _ictr<img_handle.length; _ictr++) {
			Img.dynamicDestroy(img_handle[_ictr]);
			img_handle[_ictr] = 0;
		}

		se_play_clear_event_ctr = 0;
		se_play_event_step1_ctr = 0;
		se_play_event_step2_ctr = 0;
		se_play_event_step3_ctr = 0;
	}

	/**
	 * Lays out the window for the current event state. With first_flg true it builds the static
	 * frame and support icons; with it false it animates the step from the previous area to the
	 * current one. After each piece it advances _frm, so later animations start after earlier ones
	 * finish.
	 */
	private void disp(Play.PlayData pd, int order, boolean focus, int obj_tap, boolean first_flg)
	{
		// Each window order gets a band of 10000 priorities, for example order 1 gives 290000; the
		// offsets of -1 to -40 below layer the parts inside that band.
		int	prio = 300000 - order * 10000;

		Table.EventStatusTable _est = Table.GetEventStatusTable();
		// Without a status table or a matching event table, nothing is drawn and obj_modify keeps
		// its previous value.
		if (_est == null) return;

		Table.EventTable _et = Table.GetEventTable(_est.idx);
		if (_et == null) return;

		if (first_flg) {
			Obj.destroy(obj_scr);
			obj_scr = 0;
			// A full-screen 480x320 rectangle with collision enabled, placed behind the window.
			obj_scr = Obj.entryFillRect(0, 0, 480, 320, -1, prio, 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_scr, true);
		
			Play.win_mgr.win_fnc.anmOpenWall(obj_scr);

			Obj.destroy(obj_bg);
			obj_bg = 0;
			if (img_handle[W_EVENT_ACT_IMG_HANDLE_BG] == 0) img_handle[W_EVENT_ACT_IMG_HANDLE_BG] = Img.dynamicLoad("cg/sys/sys_menu_win.png");
			obj_bg = Obj.entryAlibImage(
							0, 9,		// 座標
							480, 290,	// 表示サイズ
							Img.dynamicGet(img_handle[W_EVENT_ACT_IMG_HANDLE_BG]),
							0, 0, -1, -1,	// リソース
							0, -1,			// タッチ to アラームのスルー間隔
							prio - 1,		// prio
							0,			// frm
							Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenWindow(obj_bg);
		
			Obj.destroy(obj_area_bg);
			obj_area_bg = 0;
			// The area strip image is chosen by event type but cached, so it is loaded only once
			// until kill().
			String buf_txt = String.format("cg/sys/sys_event_bg%02d_plt.png", _et.type);			// やっつけ
			if (img_handle[W_EVENT_ACT_IMG_HANDLE_AREA_BG] == 0) img_handle[W_EVENT_ACT_IMG_HANDLE_AREA_BG] = Img.dynamicLoad(buf_txt);
			obj_area_bg = Obj.entryAlibImage(
							10, 145,		// 座標
							460, 90,		// 表示サイズ
							Img.dynamicGet(img_handle[W_EVENT_ACT_IMG_HANDLE_AREA_BG]),
							0, 0, -1, -1,	// リソース
							0, -1,			// タッチ to アラームのスルー間隔
							prio - 20,		// prio
							0,			// frm
							Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenObject(obj_area_bg);
		
			Obj.destroy(obj_support_bg);
			obj_support_bg = 0;
			if (img_handle[W_EVENT_ACT_IMG_HANDLE_SUPPORT_BG] == 0) img_handle[W_EVENT_ACT_IMG_HANDLE_SUPPORT_BG] = Img.dynamicLoad("cg/sys/sys_event_support_win.png");
			obj_support_bg = Obj.entryAlibImage(
							30, 240,		// 座標
							110, 70,		// 表示サイズ
							Img.dynamicGet(img_handle[W_EVENT_ACT_IMG_HANDLE_SUPPORT_BG]),
							0, 0, -1, -1,	// リソース
							0, -1,			// タッチ to アラームのスルー間隔
							prio - 10,		// prio
							0,			// frm
							Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenObject(obj_support_bg);

			Obj.destroy(obj_support_fish);
			obj_support_fish = 0;
			buf_txt = String.format("cg/sys/sys_fish%03d_ico.png", _et.help_ftidx);
			if (img_handle[W_EVENT_ACT_IMG_HANDLE_SUPPORT_FISH] == 0) img_handle[W_EVENT_ACT_IMG_HANDLE_SUPPORT_FISH] = Img.dynamicLoad(buf_txt);
			obj_support_fish = Obj.entryAlibImage(
							35, 245,		// 座標
							45, 45,		// 表示サイズ
							Img.dynamicGet(img_handle[W_EVENT_ACT_IMG_HANDLE_SUPPORT_FISH]),
							0, 0, -1, -1,	// リソース
							0, -1,			// タッチ to アラームのスルー間隔
							prio - 20,		// prio
							0,			// frm
							Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenObject(obj_support_fish);

			Obj.destroy(obj_support_object);
			obj_support_object = 0;
			buf_txt = String.format("cg/sys/sys_object%03d_ico.png", _et.help_otidx);
			if (img_handle[W_EVENT_ACT_IMG_HANDLE_SUPPORT_OBJECT] == 0) img_handle[W_EVENT_ACT_IMG_HANDLE_SUPPORT_OBJECT] = Img.dynamicLoad(buf_txt);
			obj_support_object = Obj.entryAlibImage(
							90, 245,		// 座標
							45, 45,		// 表示サイズ
							Img.dynamicGet(img_handle[W_EVENT_ACT_IMG_HANDLE_SUPPORT_OBJECT]),
							0, 0, -1, -1,	// リソース
							0, -1,			// タッチ to アラームのスルー間隔
							prio - 20,		// prio
							0,			// frm
							Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenObject(obj_support_object);
		}

		// Running start frame used to chain animations; each block adds its duration so the next
		// one begins after it.
		int	_frm = 0;
		// area appears to count from 1 for the current section and goes above 5 once all sections
		// are cleared; the index is clamped to 0..4, so area 3 gives 2 and area 7 gives 4.
		int	_area_idx = AlibEtc.ALIB_ETC_RANGE((int)(_est.area) - 1, 0, 4);

		if (first_flg == false) {
			// Index of the area just left, one below the current one, also clamped to 0..4.
			int	_area_idx_to = AlibEtc.ALIB_ETC_RANGE(((int)(_est.area)) - 2, 0, 4);
			for (int _ictr=0; _ictr<3; _ictr++) {
				Obj.destroy(obj_item_b[_ictr]);
				obj_item_b[_ictr] = 0;

				// Each big icon is re-created at the previous area's data, then shrunk to 24x24
				// and slid into its small-icon slot over 5 frames, and then killed.
				obj_item_b[_ictr] = entryItemB(_est, _area_idx_to, _ictr, prio - 40, 0);
				Obj.anmEntryDwh(obj_item_b[_ictr], 24, 24, W_EVENT_ACT_ANM_ITEM_S_MOVE_FRAME, 1, _frm, false, Obj.OBJ_ACT.NONE);
				Obj.anmEntryDxy(obj_item_b[_ictr],
									_area_idx_to * 90 + _ictr * 30 + 18,
									205,
									W_EVENT_ACT_ANM_ITEM_S_MOVE_FRAME, 1, _frm, false, Obj.OBJ_ACT.KILL);
				// The id is cleared without destroying the object, because the KILL action set
				// above removes it when the slide ends.
				obj_item_b[_ictr] = 0;

				// The small icon appears when the slide finishes, at _frm + 5, and pulses to 1.5
				// scale.
				obj_item_s[_area_idx_to][_ictr] = entryItemS(_est, _area_idx_to, _ictr, prio - 30, _frm + W_EVENT_ACT_ANM_ITEM_S_MOVE_FRAME);
				Obj.anmEntrySca(obj_item_s[_area_idx_to][_ictr], 1.5f, W_EVENT_ACT_ANM_ITEM_S_EFFECT_FRAME, 1, 0, true, Obj.OBJ_ACT.NONE);
				// Each item starts one frame after the previous one, so three items take _frm from
				// 0 to 3; adding 5 then gives 8 before the vehicle moves.
				_frm++;
			}
			_frm += W_EVENT_ACT_ANM_ITEM_S_MOVE_FRAME;
		}
		else {
			// On the first display every later animation is delayed by 8 frames.
			_frm += 8;		// 開始を遅らせる

			if (_area_idx > 0) {
				// Shows small icons for every area before the current one: area 3 fills areas 0
				// and 1, and a cleared area such as 6 fills all five.
				int	_idx_max = AlibEtc.ALIB_ETC_RANGE(((int)(_est.area)) - 1, 0, 5);
				for (int _idx=0; _idx<_idx_max; _idx++) {
					for (int _ictr=0; _ictr<3; _ictr++) {
						obj_item_s[_idx][_ictr] = entryItemS(_est, _idx, _ictr, prio - 30, _frm);
					}
				}
			}
		}

		// Rebuilds the vehicle on first display or when the selected vehicle changed, because the
		// image path depends on the event type and the selection.
		if (first_flg || keep_sel_vehicle != ((int)(_est.sel_vehicle))) {
			keep_sel_vehicle = ((int)(_est.sel_vehicle));
			// Default x puts the vehicle over the current area at 91 px per area, for example area
			// 3 gives 23 + 2*91 = 205.
			int	_dx = 23 + _area_idx * 91;
			// An existing vehicle keeps its on-screen x, so a vehicle change does not skip the
			// move animation below.
			if (Obj.isExist(obj_vehicle)) {
				_dx = Obj.getDx(obj_vehicle);
				Obj.destroy(obj_vehicle);
				obj_vehicle = 0;
			}
			Img.dynamicDestroy(img_handle[W_EVENT_ACT_IMG_HANDLE_VEHICLE]);
			img_handle[W_EVENT_ACT_IMG_HANDLE_VEHICLE] = 0;
			String buf_txt = String.format("cg/sys/sys_event_minivehicle%02d_%d_ico.png", _et.type, _est.sel_vehicle);	// やっつけ
			img_handle[W_EVENT_ACT_IMG_HANDLE_VEHICLE] = Img.dynamicLoad(buf_txt);
			obj_vehicle = Obj.entryAlibImage(
							_dx,
							145,		// 座標
							70, 50,		// 表示サイズ
							Img.dynamicGet(img_handle[W_EVENT_ACT_IMG_HANDLE_VEHICLE]),
							0, 0, -1, -1,	// リソース
							0, -1,			// タッチ to アラームのスルー間隔
							prio - 30,		// prio
							_frm,			// frm
							Play.PLAY_OBJLEV_WINDOW);
		}

		// For area 1 a clone enters from 91 px to the left, its colour animating from 0x00ffffff
		// to -1 while it slides over 15 frames; the real vehicle appears only when the clone is
		// killed.
		if (_est.area <= 1) {
			// エリア１なので出方を変える
			int	_obj_clone = Obj.entryClone(obj_vehicle, Obj.getPrio(obj_vehicle), _frm, Play.PLAY_OBJLEV_WINDOW);
			Obj.setDxy(_obj_clone, Obj.getDx(obj_vehicle) - 91, Obj.getDy(obj_vehicle));
			Obj.setColor(_obj_clone, 0x00ffffff);
			Obj.anmEntryCol(_obj_clone, -1, W_EVENT_ACT_ANM_VEHICLE_INOUT_FRAME, 1, 0, false, Obj.OBJ_ACT.NONE);
			Obj.anmEntryDxy(_obj_clone, Obj.getDx(obj_vehicle), Obj.getDy(obj_vehicle),  W_EVENT_ACT_ANM_VEHICLE_INOUT_FRAME, 1, 0, false, Obj.OBJ_ACT.KILL);
			_frm += W_EVENT_ACT_ANM_VEHICLE_INOUT_FRAME;

			Obj.setStf(obj_vehicle, _frm);
		}
		else if (5 < _est.area) {
			// Once all areas are cleared, the vehicle fades to 0x00ffffff while driving 91 px
			// right off the last area.
			Obj.anmEntryCol(obj_vehicle, 0x00ffffff, W_EVENT_ACT_ANM_VEHICLE_INOUT_FRAME, 1, _frm, false, Obj.OBJ_ACT.NONE);
			Obj.anmEntryDxy(obj_vehicle, Obj.getDx(obj_vehicle) + 91, Obj.getDy(obj_vehicle), W_EVENT_ACT_ANM_VEHICLE_INOUT_FRAME, 1, _frm, false, Obj.OBJ_ACT.NONE);
			_frm += W_EVENT_ACT_ANM_VEHICLE_INOUT_FRAME;
		}
		else if (first_flg == false) {
			// On an advance, a clone drives 91 px right over 20 frames while the real vehicle is
			// hidden until then and moved to the new x, so the two swap when the clone is killed.
			int	_obj_clone = Obj.entryClone(obj_vehicle, Obj.getPrio(obj_vehicle), 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.anmEntryDxy(_obj_clone, Obj.getDx(obj_vehicle) + 91, Obj.getDy(obj_vehicle), W_EVENT_ACT_ANM_VEHICLE_MOVE_FRAME, 1, _frm, false, Obj.OBJ_ACT.KILL);
			_frm += W_EVENT_ACT_ANM_VEHICLE_MOVE_FRAME;

			Obj.setStf(obj_vehicle, _frm);
			Obj.setDxy(obj_vehicle, Obj.getDx(obj_vehicle) + 91, 145);
		}

		// Shows the three big icons for the current area. Each flashes with a fading 1.5x clone
		// only on an advance or in the first area, and each flash schedules its own step sound.
		if (_est.area > 0 && _est.area <= 5) {			// 現在区間
			for (int _ictr=0; _ictr<3; _ictr++) {
				obj_item_b[_ictr] = entryItemB(_est, _area_idx, _ictr, prio - 40, _frm);
				if (first_flg == false || _area_idx == 0) {
					int	_obj_clone = Obj.entryClone(obj_item_b[_ictr], Obj.getPrio(obj_item_b[_ictr]), _frm, Play.PLAY_OBJLEV_WINDOW);
					Obj.anmEntrySca(_obj_clone, 1.5f, W_EVENT_ACT_ANM_ITEM_B_EFFECT_FRAME, 1, 0, false, Obj.OBJ_ACT.NONE);
					Obj.anmEntryCol(_obj_clone, 0x00ffffff, W_EVENT_ACT_ANM_ITEM_B_EFFECT_FRAME, 1, 0, false, Obj.OBJ_ACT.KILL);

					// Each countdown is set to the frame its flash starts; for example an advance
					// into area 3 gives 28, 43 and 58.
					switch (_ictr) {
					case 0:
						se_play_event_step1_ctr = _frm; break;
					case 1:
						se_play_event_step2_ctr = _frm; break;
					case 2:
						se_play_event_step3_ctr = _frm; break;
					default: break;
					}
					_frm += W_EVENT_ACT_ANM_ITEM_B_EFFECT_FRAME;				// ID表示
				}
			}
		}
		else if (5 < _est.area) {
			// Cleared event: a caption image with three clones, each started 3 frames after the
			// last, that scale to 1.25 and fade over 10 frames.
			Obj.destroy(obj_caption);
			obj_caption = 0;
			if (img_handle[W_EVENT_ACT_IMG_HANDLE_CAPTION] == 0) img_handle[W_EVENT_ACT_IMG_HANDLE_CAPTION] = Img.dynamicLoad("cg/sys/sys_event_clear_cg.png");
			obj_caption = Obj.entryAlibImage(
							42, 42,		// 座標
							396, 96,		// 表示サイズ
							Img.dynamicGet(img_handle[W_EVENT_ACT_IMG_HANDLE_CAPTION]),
							0, 0, -1, -1,	// リソース
							0, -1,			// タッチ to アラームのスルー間隔
							prio - 10,		// prio
							_frm,			// frm
							Play.PLAY_OBJLEV_WINDOW);

			// 連続で派手に
			for (int _ictr=0; _ictr<W_EVENT_ACT_ANM_ITEM_C_CTR; _ictr++) {
				int	_obj_clone = Obj.entryClone(obj_caption, Obj.getPrio(obj_caption), _ictr * W_EVENT_ACT_ANM_ITEM_C_DELAY_FRAME + _frm, Play.PLAY_OBJLEV_WINDOW);
				Obj.anmEntrySca(_obj_clone, 1.25f, W_EVENT_ACT_ANM_ITEM_C_EFFECT_FRAME, 1, 0, false, Obj.OBJ_ACT.NONE);
				Obj.anmEntryCol(_obj_clone, 0x00ffffff, W_EVENT_ACT_ANM_ITEM_C_EFFECT_FRAME, 1, 0, false, Obj.OBJ_ACT.KILL);
			}
			se_play_clear_event_ctr = _frm;
			// Skips past the whole burst: 3*3 + 10 = 19 frames.
			_frm += W_EVENT_ACT_ANM_ITEM_C_CTR * W_EVENT_ACT_ANM_ITEM_C_DELAY_FRAME + W_EVENT_ACT_ANM_ITEM_C_EFFECT_FRAME;		// 連続ID表示
		}

		// 進む
		if (_est.area > 0 && _est.area <= 5) {			// 現在区間
			// An item of kind 5 in the current area switches the buttons to return and repair
			// instead of return and next.
			boolean _trouble_flg = false;
			for (int _ictr=0; _ictr<3; _ictr++) {
				if (_est.item_what[_area_idx][_ictr] == 5) {
					_trouble_flg = true;
					break;
				}
			}
			// Both buttons appear at _frm, after all animations above; obj_modify points at repair
			// so exec waits for it.
			if (_trouble_flg) {
				// トラブル発生
				Obj.destroy(obj_end);
				obj_end = 0;
				// 戻る
				if (img_handle[W_EVENT_ACT_IMG_HANDLE_END2] == 0) img_handle[W_EVENT_ACT_IMG_HANDLE_END2] = Img.dynamicLoad("cg/sys/sys_event_return2_btn.png");
				obj_end = Obj.entryAlibImage(
								200, 255,		// 座標
								125, 65,		// 表示サイズ
								Img.dynamicGet(img_handle[W_EVENT_ACT_IMG_HANDLE_END2]),
								0, 0, -1, -1,	// リソース
								0, -1,			// タッチ to アラームのスルー間隔
								prio - 10,		// prio
								0,			// frm
								Play.PLAY_OBJLEV_WINDOW);
				Obj.setCollision(obj_end, true);
				setBtnAnm(obj_end, _frm);

				Obj.destroy(obj_next);
				obj_next = 0;
				Obj.destroy(obj_repaier);
				obj_repaier = 0;
				if (img_handle[W_EVENT_ACT_IMG_HANDLE_REPAIR] == 0) img_handle[W_EVENT_ACT_IMG_HANDLE_REPAIR] = Img.dynamicLoad("cg/sys/sys_event_repair_btn.png");
				obj_repaier = Obj.entryAlibImage(
								335, 255,		// 座標
								125, 65,		// 表示サイズ
								Img.dynamicGet(img_handle[W_EVENT_ACT_IMG_HANDLE_REPAIR]),
								0, 0, -1, -1,	// リソース
								0, -1,			// タッチ to アラームのスルー間隔
								prio - 10,		// prio
								0,			// frm
								Play.PLAY_OBJLEV_WINDOW);
				Obj.setCollision(obj_repaier, true);
				setBtnAnm(obj_repaier, _frm);
				obj_modify = obj_repaier;

				Obj.destroy(obj_gacha);
				obj_gacha = 0;
				// The return here skips the next-button block below, so obj_next stays destroyed
				// in this branch.
				sel_trouble = 1;		// 直す
				return;
			}
			else if (_est.area == 5) {
				Obj.destroy(obj_end);
				obj_end = 0;
			}
			else {
				Obj.destroy(obj_end);
				obj_end = 0;
				// 戻る
				if (img_handle[W_EVENT_ACT_IMG_HANDLE_END1] == 0) img_handle[W_EVENT_ACT_IMG_HANDLE_END1] = Img.dynamicLoad("cg/sys/sys_event_return1_btn.png");
				obj_end = Obj.entryAlibImage(
								200, 255,		// 座標
								125, 65,		// 表示サイズ
								Img.dynamicGet(img_handle[W_EVENT_ACT_IMG_HANDLE_END1]),
								0, 0, -1, -1,	// リソース
								0, -1,			// タッチ to アラームのスルー間隔
								prio - 10,		// prio
								0,			// frm
								Play.PLAY_OBJLEV_WINDOW);
				Obj.setCollision(obj_end, true);
				setBtnAnm(obj_end, _frm);
			}

			// Next sits at the same position as repair and gacha, 335,255; only one of them exists
			// at a time.
			Obj.destroy(obj_next);
			obj_next = 0;
			if (img_handle[W_EVENT_ACT_IMG_HANDLE_NEXT] == 0) img_handle[W_EVENT_ACT_IMG_HANDLE_NEXT] = Img.dynamicLoad("cg/sys/sys_event_next_btn.png");
			obj_next = Obj.entryAlibImage(
							335, 255,		// 座標
							125, 65,		// 表示サイズ
							Img.dynamicGet(img_handle[W_EVENT_ACT_IMG_HANDLE_NEXT]),
							0, 0, -1, -1,	// リソース
							0, -1,			// タッチ to アラームのスルー間隔
							prio - 10,		// prio
							0,			// frm
							Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_next, true);
			setBtnAnm(obj_next, _frm);
			obj_modify = obj_next;

			Obj.destroy(obj_repaier);
			obj_repaier = 0;
			Obj.destroy(obj_gacha);
			obj_gacha = 0;
		}
		else if (5 < _est.area) {
			// Cleared event: all other buttons are removed and only the gacha button remains,
			// which obj_modify then tracks.
			Obj.destroy(obj_end);
			obj_end = 0;
			Obj.destroy(obj_next);
			obj_next = 0;
			Obj.destroy(obj_repaier);
			obj_repaier = 0;
			Obj.destroy(obj_gacha);
			obj_gacha = 0;
			if (img_handle[W_EVENT_ACT_IMG_HANDLE_GACHA] == 0) img_handle[W_EVENT_ACT_IMG_HANDLE_GACHA] = Img.dynamicLoad("cg/sys/sys_event_gacha_btn.png");
			obj_gacha = Obj.entryAlibImage(
							335, 255,		// 座標
							125, 65,		// 表示サイズ
							Img.dynamicGet(img_handle[W_EVENT_ACT_IMG_HANDLE_GACHA]),
							0, 0, -1, -1,	// リソース
							0, -1,			// タッチ to アラームのスルー間隔
							prio - 10,		// prio
							0,			// frm
							Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_gacha, true);
			setBtnAnm(obj_gacha, _frm);
			obj_modify = obj_gacha;
		}
	}

	/**
	 * Runs once per frame for this window, counting down the sound timers and then stepping the
	 * status machine. Statuses other than 1, 3 and 5 do nothing here.
	 */
	@Override
	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap)
	{
		super.exec(pd, order, focus, obj_tap);
		// With order 0 only the base class exec runs; the timers and the state machine are frozen.
		if (order == 0) return;

		if (status_old != status) {
			status_old = status;
			mode = 0;
		}

		// Each timer plays its sound on the call that brings it from 1 to 0; an idle timer at 0 is
		// left alone.
		if (se_play_clear_event_ctr != 0) {
			se_play_clear_event_ctr--;
			if (se_play_clear_event_ctr == 0) Play.win_mgr.win_fnc.sePlayClearEvent();
		}
		if (se_play_event_step1_ctr != 0) {
			se_play_event_step1_ctr--;
			if (se_play_event_step1_ctr == 0) Play.win_mgr.win_fnc.sePlayEventStep1();
		}
		if (se_play_event_step2_ctr != 0) {
			se_play_event_step2_ctr--;
			if (se_play_event_step2_ctr == 0) Play.win_mgr.win_fnc.sePlayEventStep2();
		}
		if (se_play_event_step3_ctr != 0) {
			se_play_event_step3_ctr--;
			if (se_play_event_step3_ctr == 0) Play.win_mgr.win_fnc.sePlayEventStep3();
		}

		switch (status) {
		case 1:		// 初期化待ち
			if (mode == 0) {
				// Building the window is postponed until the animation checked with id 0 has
				// finished.
				if (!Play.win_mgr.win_fnc.anmIsFinished(0)) break;
				Play.win_mgr.win_fnc.bgOpen(WinMgr.WINMGR_WIN_EVENT);
				disp(pd, order, focus, obj_tap, true);
				mode++;
			}
			// After the build the status stays at 1 until the last button's entrance animation
			// ends; this check also runs on the same call as disp.
			if (Play.win_mgr.win_fnc.anmIsFinished(obj_modify)) setStatus(2);
			break;
		case 3:		// 対象設定
			if (mode == 0) {
				// A decision animation plays only when objfx_req is positive; the redraw in mode 1
				// still waits on anmIsFinished(objfx_req).
				if (objfx_req > 0) Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
				mode++;
			}
			switch (mode) {
			case 1:
				if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) {
					disp(pd, order, focus, obj_tap, false);
					mode++;
				}
				break;
			case 2:
				// Status 4 is entered only after the newly created button has finished appearing.
				if (Play.win_mgr.win_fnc.anmIsFinished(obj_modify)) setStatus(4);
				break;
			default: break;
			}
			break;
		case 5:		// 終了
			if (mode == 0) {
				if (objfx_req > 0) Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
				mode++;
			}
			switch (mode) {
			case 1:
				if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) {
					// Every object gets a close animation, including ids already set to 0 for
					// parts that were never created.
					Play.win_mgr.win_fnc.anmCloseWall(obj_scr);
					Play.win_mgr.win_fnc.anmCloseWindow(obj_bg);
					Play.win_mgr.win_fnc.anmCloseObject(obj_area_bg);
					Play.win_mgr.win_fnc.anmCloseObject(obj_support_bg);
					Play.win_mgr.win_fnc.anmCloseObject(obj_caption);
					for (int _ictr=0; _ictr<3; _ictr++) Play.win_mgr.win_fnc.anmCloseObject(obj_item_b[_ictr]);
					for (int _ictr=0; _ictr<5; _ictr++) {
						for (int _jctr=0; _jctr<3; _jctr++) Play.win_mgr.win_fnc.anmCloseObject(obj_item_s[_ictr][_jctr]);
					}
					Play.win_mgr.win_fnc.anmCloseObject(obj_vehicle);
					Play.win_mgr.win_fnc.anmCloseObject(obj_support_fish);
					Play.win_mgr.win_fnc.anmCloseObject(obj_support_object);
					Play.win_mgr.win_fnc.anmCloseObject(obj_end);
					Play.win_mgr.win_fnc.anmCloseObject(obj_next);
					Play.win_mgr.win_fnc.anmCloseObject(obj_repaier);
					Play.win_mgr.win_fnc.anmCloseObject(obj_gacha);
					mode++;
				}
				break;
			case 2:
				// Objects are freed only after the window frame finishes closing. bgClose(WinMgr.WINMGR_WIN_EVENT)
				// pairs with bgOpen(WinMgr.WINMGR_WIN_EVENT) in status 1.
				if (Play.win_mgr.win_fnc.anmIsFinished(obj_bg)) {
					kill();
					setStatus(6);
					Play.win_mgr.win_fnc.bgClose(WinMgr.WINMGR_WIN_EVENT);
				}
				break;
			default: break;
			}
			break;
		default: break;
		}
	}
}
