/*
 * Drives a fish information dialog: disp() builds or refreshes its images, text and number
 * effects, and exec() steps through a status state machine that opens the dialog, reacts to a
 * tapped action and closes it. The fish data comes from one of two sources. When sel_from is 34 it
 * is a table row picked by sel_si.idx. Otherwise it is an owned fish looked up by sel_fish. The
 * img_handle cache, the obj_* handles and the status/status_old/mode trio are shared between the
 * two methods. exec calls disp(..., true) once while opening and disp(..., false) after each
 * action, and kill() or exit() releases everything.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.FeedTable;
import ralberix.MarineZoo.Play.Fish;
import ralberix.MarineZoo.Play.FishAct;
import ralberix.MarineZoo.Play.FishTable;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.QuestTable;
import ralberix.MarineZoo.Play.Table;

// 魚ダイアログ
public class wFishDlgAct extends wFishDlg implements Game_h
{
	/**
	 * Slot indices into img_handle, where each image handle is cached once loaded; ELEMENT01 is
	 * the first of four consecutive slots (1 to 4), addressed as ELEMENT01 + i for grow attribute
	 * i.
	 */
	private static final int W_FISH_DLG_ACT_IMG_HANDLE_FISH                  =  0;					// fish icon
	private static final int W_FISH_DLG_ACT_IMG_HANDLE_ELEMENT01              =  1;					// element icons (4)
	/**
	 * Length of img_handle; every slot constant used below must stay under this value or the array
	 * access throws.
	 */
	private static final int W_FISH_DLG_ACT_IMG_HANDLE_MAX                    = 25;
	// image
	private int[]								img_handle = new int[W_FISH_DLG_ACT_IMG_HANDLE_MAX];
	// work
	private int									status_old;
	/**
	 * Sub-step inside the current status. It starts at 0 whenever the status changes and is
	 * advanced with mode++ as each animation wait completes.
	 */
	private int									mode;
	/**
	 * Handle of the object whose animation case 3 of exec waits on after a refresh; 0 means
	 * nothing is pending.
	 */
	private int									obj_modify_no;
	
	/**
	 * The remaining image slots, each loaded lazily by disp the first time its slot still reads 0.
	 */
	private static final int W_FISH_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_INFO_WIN =  5;
	private static final int W_FISH_DLG_ACT_IMG_HANDLE_SYS_BACK_BTN           =  7;
	private static final int W_FISH_DLG_ACT_IMG_HANDLE_SYS_ICONBG_WIN         =  8;
	private static final int W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_EXP_ICO       =  9;
	private static final int W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_EXP_BAR       = 10;
	private static final int W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_CUSTOMER_ICO  = 11;
	private static final int W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_MAXSIZE_ICO   = 12;
	private static final int W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_SIZEx_ICO     = 13;
	private static final int W_FISH_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_FEED_ICO = 14;
	private static final int W_FISH_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_SELL_ICO = 15;
	private static final int W_FISH_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_AWAY_ICO = 16;
	private static final int W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_FOOD_ICO      = 17;
	private static final int W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_FOOD_CST      = 18;
	private static final int W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_MOVE_ICO      = 19;
	private static final int W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_SELL_ICO      = 20;
	private static final int W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_AWAY_ICO      = 21;
	private static final int W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_MAX_ICO       = 22;
	private static final int W_FISH_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN = 23;
	private static final int W_FISH_DLG_ACT_IMG_HANDLE_SYS_BADGERARExx_ICO    = 24;
	
	/**
	 * Width in pixels of a full exp gauge; disp scales it by the level remainder, e.g. level 345
	 * gives 45 * 66 / 100 = 29 pixels.
	 */
	private static final int W_FISH_DLG_ACT_EXP_BAR_DW          = 66;								// full width of the exp bar

	// construct
	public wFishDlgAct() 
	{
		// init member
		status_old = 0;
		// Java already zero-fills these fields; the explicit resets mark 0 as the "no object / not
		// loaded" value that kill and disp test for.
		mode = 0;

	    for (int _ictr = 0; _ictr < img_handle.length; _ictr++) {
	        img_handle[_ictr] = 0;
	    }
	    obj_modify_no = 0;
	}

	/**
	 * Releases every object, effect, preview and image at once, with no close animation.
	 */
	public void exit()
	{
		kill();
	}
	
	// set status
	private void setStatus(int _stat)
	{
		// Updates status_old together with status, so the change check at the top of exec does not
		// treat this internal transition as external and reset mode a second time.
		status = _stat;
		status_old = _stat;
		mode = 0;
	}
	
	// kill
	private void kill()
	{
		// destroy objs
		obj_scr = Obj.destroy(obj_scr);
		// Obj.destroy returns the value to store, so each field ends up holding whatever "no
		// object" value it reports, and a later disp or kill can run again without double-freeing.
		obj_bg = Obj.destroy(obj_bg);
		obj_close_r = Obj.destroy(obj_close_r);
		obj_icon_bg = Obj.destroy(obj_icon_bg);
		obj_icon = Obj.destroy(obj_icon);
		obj_frame = Obj.destroy(obj_frame);
		obj_badge = Obj.destroy(obj_badge);
		obj_name = Obj.destroy(obj_name);
		obj_desc = Obj.destroy(obj_desc);
		// Four element slots, matching the four grow_atr entries that disp reads.
		for (int _ictr = 0; _ictr < 4; _ictr++) {
			obj_elem[_ictr] = Obj.destroy(obj_elem[_ictr]);
		}
		obj_info1 = Obj.destroy(obj_info1);
		obj_info2 = Obj.destroy(obj_info2);
		obj_info2_tx = Obj.destroy(obj_info2_tx);
		obj_set = Obj.destroy(obj_set);
		obj_drop = Obj.destroy(obj_drop);
		obj_delete = Obj.destroy(obj_delete);
		obj_lv_bg = Obj.destroy(obj_lv_bg);
		obj_lv_ga = Obj.destroy(obj_lv_ga);
		obj_feed = Obj.destroy(obj_feed);
		obj_feed_bg = Obj.destroy(obj_feed_bg);
		obj_move = Obj.destroy(obj_move);

		// destroy fx
		obj_info1_tx = Play.play_mgr.effect.destroy(obj_info1_tx);
		// Number displays belong to the effect manager, not Obj, so they must be released through
		// effect.destroy.
		obj_lv_vl = Play.play_mgr.effect.destroy(obj_lv_vl);
		obj_feed_tx = Play.play_mgr.effect.destroy(obj_feed_tx);
		
		if (object_view != null) {
			// The preview fish is a full FishAct instance and needs its own kill before the
			// reference is dropped.
			object_view.kill();
			object_view = null;
		}
		
		// destroy image
		for (int _ictr = 0; _ictr < img_handle.length; _ictr++) {
			// Storing the return value marks the slot as unloaded, so a later disp loads the image
			// again instead of using a freed handle.
			img_handle[_ictr] = Img.dynamicDestroy(img_handle[_ictr]);
		}
	}
	
	/**
	 * Builds every display object when first_flg is true. Otherwise it only updates what can
	 * change after an action: the rate number, the level number, the exp gauge, the feed cost and
	 * the feed button state. It returns early, drawing nothing, if the fish or its table row
	 * cannot be found.
	 */
	private void disp(Play.PlayData pd, int order, boolean focus, int obj_tap, boolean first_flg)
	{
	    final FishAct f;
	    final FishTable ft;
	    final int ftidx;
	    
	    // owned fish
	    if (sel_from != 34) {
	        // Owned-fish path: a live FishAct supplies level and rate, and its ftidx selects the
	        // static FishTable row.
	        f = Play.play_mgr.getFish(sel_fish);
	        if (f == null) return;
	        ft = Table.GetFishTable(f.ftidx);
	        if (ft == null) return;
	        
	        ftidx = f.ftidx;
	    }
	    // fish table entry only (no fish instance)
	    else {
	        f = null;
	        // Table-only path: f stays null, so every later use of f sits behind a sel_from != 34
	        // check.
	        ft = Table.GetFishTable(sel_si.idx);
	        if (ft == null) return;
	        
	        ftidx = sel_si.idx;
	    }
	    
	    // Each dialog order gets its own 10000-wide priority band, and child objects subtract
	    // small offsets from it; e.g. order 2 gives 280000, with the background at 279999 and the
	    // buttons at 279900.
	    final int prio = 300000 - (order * 10000);
	    
	    // first
	    if (first_flg) {
	        // scr
	        Obj.destroy(obj_scr);
	        obj_scr = 0;
	        // A full 480x320 rect with collision enabled covers the screen behind the window.
	        obj_scr = Obj.entryFillRect(0, 0, 480, 320, 0xffffffff, prio, 0, Play.PLAY_OBJLEV_WINDOW);
	        Obj.setCollision(obj_scr, true);
	        // Each open animation here pairs with a matching close call in exec case 5, for
	        // example this anmOpenWall with anmCloseWall(obj_scr).
	        Play.win_mgr.win_fnc.anmOpenWall(obj_scr);
	        // bg
	        Obj.destroy(obj_bg);
	        obj_bg = 0;
	        // Lazy-load pattern used throughout: load only when the slot is 0, then reuse the
	        // cached handle until kill releases it.
	        if (img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_INFO_WIN] == 0) {
	            img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_INFO_WIN] = Img.dynamicLoad("cg/sys/sys_warehouse_info_win.png");
	        }
	        obj_bg = Obj.entryAlibImage(30, 30, 420, 275, Img.dynamicGet(img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_INFO_WIN]), 0, 0, -1, -1, 0, 0xffffffff, prio - 1, 0, Play.PLAY_OBJLEV_WINDOW);
	        Play.win_mgr.win_fnc.anmOpenWindow(obj_bg);
	        // close_r
	        Obj.destroy(obj_close_r);
	        obj_close_r = 0;
	        if (img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_BACK_BTN] == 0) {
	            img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_BACK_BTN] = Img.dynamicLoad("cg/sys/sys_back_btn.png");
	        }
	        obj_close_r = Obj.entryAlibImage(10, 40, 55, 55, Img.dynamicGet(img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_BACK_BTN]), 0, 0, -1, -1, 0, 0xffffffff, prio - 100, 0, Play.PLAY_OBJLEV_WINDOW);
	        Obj.setCollision(obj_close_r, true);
	        Play.win_mgr.win_fnc.anmOpenObject(obj_close_r);
	        // icon_bg
	        Obj.destroy(obj_icon_bg);
	        obj_icon_bg = 0;
	        if (img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_ICONBG_WIN] == 0) {
	            img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_ICONBG_WIN] = Img.dynamicLoad("cg/sys/sys_iconbg_win.png");
	        }
	        obj_icon_bg = Obj.entryAlibImage(204, 30, 72, 72, Img.dynamicGet(img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_ICONBG_WIN]), 0, 0, -1, -1, 0, 0xffffffff, prio - 2, 0, Play.PLAY_OBJLEV_WINDOW);
	        // icon
	        Obj.destroy(obj_icon);
	        obj_icon = 0;
	        
	        if (img_handle[W_FISH_DLG_ACT_IMG_HANDLE_FISH] == 0) {
	            final String buf_txt;
	            
	            // Zero-padded three-digit table index, e.g. ftidx 7 gives
	            // "cg/sys/sys_fish007_ico.png"; it is only formatted when the slot is still
	            // unloaded.
	            buf_txt = String.format("cg/sys/sys_fish%03d_ico.png", ftidx);

	            img_handle[W_FISH_DLG_ACT_IMG_HANDLE_FISH] = Img.dynamicLoad(buf_txt);
	        }
	        obj_icon = Obj.entryAlibImage(208, 34, 64, 64, Img.dynamicGet(img_handle[W_FISH_DLG_ACT_IMG_HANDLE_FISH]), 0, 0, -1, -1, 0, 0xffffffff, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);

	        // The icon opens together with its background and closes the same way through
	        // anmCloseIcon in exec.
	        Play.win_mgr.win_fnc.anmOpenIcon(obj_icon, obj_icon_bg);

	    }
	    
	    // first
	    if (first_flg) {
	        // name
	        Obj.destroy(obj_name);
	        obj_name = 0;
	        final String name_txt;
	        // Name and description are fixed table text, so they are created only on the first
	        // pass.
	        name_txt = String.format("%s", ft.name);
	        obj_name = Obj.entryString(43, 91, 0xffffffff, name_txt, 12, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
	        Play.win_mgr.win_fnc.anmOpenObject(obj_name);
	        // desc
	        Obj.destroy(obj_desc);
	        obj_desc = 0;
	        final String desc_txt;
	        desc_txt = String.format("%s", ft.desc);
	        obj_desc = Obj.entryString(218, 138, 0xffffffff, desc_txt, 12, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
	        Play.win_mgr.win_fnc.anmOpenObject(obj_desc);
	        // grow_atr
	        for (int _ictr = 0; _ictr < 4; _ictr++) {
	            Obj.destroy(obj_elem[_ictr]);
	            obj_elem[_ictr] = 0;
	            // Only attributes above 0 get an icon; a 0 entry leaves obj_elem[i] at 0, and exec
	            // passes that to anmCloseObject unchanged.
	            if (ft.grow_atr[_ictr] > 0) {
	                if (img_handle[W_FISH_DLG_ACT_IMG_HANDLE_ELEMENT01 + _ictr] == 0) {
	                    final String buf_txt;
	                    
	                    // Two-digit attribute value in the file name, e.g. grow_atr 3 gives
	                    // "cg/sys/sys_element03_win.png".
	                    buf_txt = String.format("cg/sys/sys_element%02d_win.png", ft.grow_atr[_ictr]);

	                    img_handle[W_FISH_DLG_ACT_IMG_HANDLE_ELEMENT01 + _ictr] = Img.dynamicLoad(buf_txt);
	                }
	                // Icons sit 30 pixels apart starting at x = 70, so slots 0 to 3 land at 70,
	                // 100, 130 and 160.
	                obj_elem[_ictr] = Obj.entryAlibImage(70 + (_ictr * 30), 266, 24, 24, Img.dynamicGet(img_handle[W_FISH_DLG_ACT_IMG_HANDLE_ELEMENT01 + _ictr]), 0, 0, -1, -1, 0, 0xffffffff, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
	                Play.win_mgr.win_fnc.anmOpenObject(obj_elem[_ictr]);
	            }
	        }
	        // info1
	        Obj.destroy(obj_info1);
	        obj_info1 = 0;
	        if (img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_CUSTOMER_ICO] == 0) {
	            img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_CUSTOMER_ICO] = Img.dynamicLoad("cg/sys/sys_info_customer_ico.png");
	        }
	        obj_info1 = Obj.entryAlibImage(208, 98, 122, 32, Img.dynamicGet(img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_CUSTOMER_ICO]), 0, 0, -1, -1, 0, 0xffffffff, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
	        Play.win_mgr.win_fnc.anmOpenObject(obj_info1);

	    }
	    // info1_tx
	    int _num;
	    
	    // Rebuilt on every call, first or refresh, so it always shows the current rate without a
	    // separate setter.
	    Play.play_mgr.effect.destroy(obj_info1_tx);
	    obj_info1_tx = 0;
	    // set num
	    if (sel_from != 34) {
	        // An owned fish reports its rate as a fractional value that is floored for display,
	        // e.g. 12.8 shows as 12; a table row uses its stored integer rate.
	        _num = (int) Math.floor(f.getIncRate());
	    }
	    // table value
	    else {
	        _num = ft.inc_rate;
	    }
	    obj_info1_tx = Play.play_mgr.effect.numEntry(_num, 3, 2, 275, 108, 8, 12, prio - 20, Play.PLAY_OBJLEV_WINDOW, 0, false, "cg/sys/sys_number_fnt.png", 8, 12);
	    // set disp
	    if (first_flg) {
	        // Hidden on the first build and shown only once the window open animation finishes
	        // (exec case 1); on a refresh it is left visible.
	        Play.play_mgr.effect.numSetDisp(obj_info1_tx, false);
	    }
	    // info2
	    if (first_flg) {
	        // Size icons and the preview fish depend only on the table row, so they are built
	        // once.
	        Obj.destroy(obj_info2);
	        if (img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_MAXSIZE_ICO] == 0) {
	            img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_MAXSIZE_ICO] = Img.dynamicLoad("cg/sys/sys_info_maxsize_ico.png");
	        }
	        obj_info2 = Obj.entryAlibImage(330, 98, 110, 32, Img.dynamicGet(img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_MAXSIZE_ICO]), 0, 0, -1, -1, 0, 0xffffffff, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
	        Play.win_mgr.win_fnc.anmOpenObject(obj_info2);
	        // info2_tx
	        Obj.destroy(obj_info2_tx);
	        if (img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_SIZEx_ICO] == 0) {
	            final String buf_txt;
	            
	            // Size number in the file name, e.g. size 2 gives "cg/sys/sys_info_size2_ico.png".
	            buf_txt = String.format("cg/sys/sys_info_size%d_ico.png", ft.size);

	            img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_SIZEx_ICO] = Img.dynamicLoad(buf_txt);
	        }
	        obj_info2_tx = Obj.entryAlibImage(396, 108, 36, 13, Img.dynamicGet(img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_SIZEx_ICO]), 0, 0, -1, -1, 0, 0xffffffff, prio - 20, 0, Play.PLAY_OBJLEV_WINDOW);
	        Play.win_mgr.win_fnc.anmOpenObject(obj_info2_tx);
	        // view
	        if (object_view != null) {
	            object_view.kill();
	            object_view = null;
	        }
	        // The preview is a separate FishAct fed a synthetic entry carrying only the table
	        // index and a fixed position, so it draws the species rather than the selected fish.
	        object_view = new FishAct();
	        final Fish.FishEntry fe = new Fish.FishEntry();

	        fe.fid = 0;
	        fe.ftidx = ftidx;
	        fe.in_pid = 0;
	        fe.in_oid = 0;
	        fe.px = 127;
	        fe.py = 187;

	        object_view.entry(fe);
	        object_view.setPrio(prio - 10);
	        // Scaled by the table's disp_rate and hidden until exec case 1 reveals it.
	        object_view.setScale((float) ft.disp_rate);
	        object_view.setDisp(false);

	        Obj.destroy(obj_frame);
	        obj_frame = 0;
	        if (img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN] == 0) {
	            img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN] = Img.dynamicLoad("cg/sys/sys_warehouse_capsule_win.png");
	        }
	        obj_frame = Obj.entryAlibImage(52, 112, 150, 150, Img.dynamicGet(img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN]), 0, 0, -1, -1, 0, 0xffffffff, prio - 20, 0, Play.PLAY_OBJLEV_WINDOW);
	        Play.win_mgr.win_fnc.anmOpenObject(obj_frame);
	        // badge
	        Obj.destroy(obj_badge);
	        obj_badge = 0;
	        final String buf_txt;
	        // Two-digit rarity in the file name, e.g. rare 4 gives
	        // "cg/sys/sys_badgerare04_ico.png".
	        buf_txt = String.format("cg/sys/sys_badgerare%02d_ico.png", ft.rare);
	        if (img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_BADGERARExx_ICO] == 0) {
	            img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_BADGERARExx_ICO] = Img.dynamicLoad(buf_txt);
	        }
	        obj_badge = Obj.entryAlibImage(178, 112, 24, 24, Img.dynamicGet(img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_BADGERARExx_ICO]), 0, 0, -1, -1, 0, 0xffffffff, prio - 30, 0, Play.PLAY_OBJLEV_WINDOW);
	        Play.win_mgr.win_fnc.anmOpenObject(obj_badge);
	    }
	    
	    // fish table entry only
	    if (sel_from == 34) {
	        // first
	        if (first_flg) {
	            // Table-only path: two action buttons and no level, exp or feed display, because
	            // there is no fish instance to read them from.
	            Obj.destroy(obj_set);
	            obj_set = 0;
	            if (img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_FEED_ICO] == 0) {
	                img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_FEED_ICO] = Img.dynamicLoad("cg/sys/sys_warehouse_feed_ico.png");
	            }
	            obj_set = Obj.entryAlibImage(208, 265, 105, 50, Img.dynamicGet(img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_FEED_ICO]), 0, 0, -1, -1, 0, 0xffffffff, prio - 100, 0, Play.PLAY_OBJLEV_WINDOW);
	            Play.win_mgr.win_fnc.anmOpenTarget(obj_set);
	            // A button gets collision only when the quest check allows it, and a tap guide
	            // only when the guide check also passes; otherwise it is tinted with 0x60000000
	            // and gets no collision here.
	            if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.FISHDLG_SET)) {
	                Obj.setCollision(obj_set, true);
	                if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.FISHDLG_SET)) {
	                    Play.win_mgr.win_fnc.setTapGuide(0, 208, 265, 105, 50);
	                }
	            }
	            else {
	                Obj.setColor(obj_set, 0x60000000);
	            }

	            Obj.destroy(obj_drop);
	            obj_drop = 0;
	            // A cost_gem of 0 picks the sell image and any other value picks the away image;
	            // both sit in the same spot under obj_drop.
	            if (ft.cost_gem == 0) {
	                if (img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_SELL_ICO] == 0) {
	                    img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_SELL_ICO] = Img.dynamicLoad("cg/sys/sys_warehouse_sell_ico.png");
	                }
	                obj_drop = Obj.entryAlibImage(326, 265, 105, 50, Img.dynamicGet(img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_SELL_ICO]), 0, 0, -1, -1, 0, 0xffffffff, prio - 100, 0, Play.PLAY_OBJLEV_WINDOW);
	            }
	            else {
	                if (img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_AWAY_ICO] == 0) {
	                    img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_AWAY_ICO] = Img.dynamicLoad("cg/sys/sys_warehouse_away_ico.png");
	                }
	                obj_drop = Obj.entryAlibImage(326, 265, 105, 50, Img.dynamicGet(img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_AWAY_ICO]), 0, 0, -1, -1, 0, 0xffffffff, prio - 100, 0, Play.PLAY_OBJLEV_WINDOW);
	            }
	            Play.win_mgr.win_fnc.anmOpenTarget(obj_drop);
	            if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.FISHDLG_DROP)) {
	                Obj.setCollision(obj_drop, true);
	                if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.FISHDLG_DROP)) {
	                    Play.win_mgr.win_fnc.setTapGuide(0, 326, 265, 105, 50);
	                }
	            }
	            else {
	                Obj.setColor(obj_drop, 0x60000000);
	            }
	        }
	    }
	    // 通常
	    else {
	        // level below max
	        if (f.getDispLevel() < 10) {
	            // exp_bg
	            if (first_flg) {
	                // Below display level 10 the exp background, level number and gauge are shown;
	                // the max branch replaces them.
	                Obj.destroy(obj_lv_bg);
	                obj_lv_bg = 0;
	                if (img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_EXP_ICO] == 0) {
	                    img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_EXP_ICO] = Img.dynamicLoad("cg/sys/sys_info_exp_ico.png");
	                }
	                obj_lv_bg = Obj.entryAlibImage(276, 65, 129, 32, Img.dynamicGet(img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_EXP_ICO]), 0, 0, -1, -1, 0, 0xffffffff, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
	                Play.win_mgr.win_fnc.anmOpenObject(obj_lv_bg);
	            }
	            // exp_value
	            if (first_flg) {
	                Play.play_mgr.effect.destroy(obj_lv_vl);
	                obj_lv_vl = 0;
	                // Level number hidden on the first pass like the other numbers, then updated
	                // in place with numSetVal on refreshes.
	                obj_lv_vl = Play.play_mgr.effect.numEntry(f.getDispLevel(), 2, 2, 309, 76, 8, 12, prio - 20, Play.PLAY_OBJLEV_WINDOW, 0, false, "cg/sys/sys_number_fnt.png", 8, 12);
	                Play.play_mgr.effect.numSetDisp(obj_lv_vl, false);
	            }
	            else {
	                Play.play_mgr.effect.numSetVal(obj_lv_vl, f.getDispLevel());
	            }
	            // exp_gauge
	            final int _dw = ((f.level % 100) * W_FISH_DLG_ACT_EXP_BAR_DW) / 100;
	            if (first_flg) {
	                Obj.destroy(obj_lv_ga);
	                obj_lv_ga = 0;
	                if (img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_EXP_BAR] == 0) {
	                    img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_EXP_BAR] = Img.dynamicLoad("cg/sys/sys_info_exp_bar.png");
	                }
	                obj_lv_ga = Obj.entryAlibImage(331, 77, _dw, 10, Img.dynamicGet(img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_EXP_BAR]), 0, 0, -1, -1, 0, 0xffffffff, prio - 20, 0, Play.PLAY_OBJLEV_WINDOW);
	                Play.win_mgr.win_fnc.anmOpenObject(obj_lv_ga);
	            }
	            else {
	                // On a refresh the gauge animates to its new width instead of being recreated,
	                // and its handle becomes the object exec case 3 waits on.
	                Play.win_mgr.win_fnc.barAction(obj_lv_ga, _dw, W_FISH_DLG_ACT_EXP_BAR_DW);
	                obj_modify_no = obj_lv_ga;
	            }
	        }
	        // max
	        else {
	            // max_bg
	            Obj.destroy(obj_lv_bg);
	            obj_lv_bg = 0;
	            if (img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_MAX_ICO] == 0) {
	                img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_MAX_ICO] = Img.dynamicLoad("cg/sys/sys_info_max_ico.png");
	            }
	            obj_lv_bg = Obj.entryAlibImage(276, 65, 129, 32, Img.dynamicGet(img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_MAX_ICO]), 0, 0, -1, -1, 0, 0xffffffff, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
	            if (first_flg) {
	                Play.win_mgr.win_fnc.anmOpenObject(obj_lv_bg);
	            }
	            // exp_value
	            Play.play_mgr.effect.destroy(obj_lv_vl);
	            obj_lv_vl = 0;
	            // ex_gauge
	            Obj.destroy(obj_lv_ga);
	            obj_lv_ga = 0;
	        }
	        // first
	        if (first_flg) {
	            // feed
	            Obj.destroy(obj_feed);
	            obj_feed = 0;
	            if (img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_FOOD_ICO] == 0) {
	                img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_FOOD_ICO] = Img.dynamicLoad("cg/sys/sys_info_food_ico.png");
	            }
	            // The feed button is created once; whether it is enabled is decided below on every
	            // call, because feeding can change the level.
	            obj_feed = Obj.entryAlibImage(207, 259, 105, 56, Img.dynamicGet(img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_FOOD_ICO]), 0, 0, -1, -1, 0, 0xffffffff, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
	        }
	        // Same threshold as the exp branch: feeding is offered only while the display level is
	        // below 10.
	        if (f.getDispLevel() < 10) {
	            // set
	            if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.FISHDLG_FEED)) {
	                Obj.setCollision(obj_feed, true);
	                if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.FISHDLG_FEED)) {
	                    Play.win_mgr.win_fnc.setTapGuide(0, 207, 259, 105, 56);
	                }
	            }
	            else {
	                Obj.setColor(obj_feed, 0x60000000);
	            }
	            // first
	            if (first_flg) {
	                Play.win_mgr.win_fnc.anmOpenTarget(obj_feed);
	            }
	            // first
	            if (first_flg) {
	                // feed_bg
	                Obj.destroy(obj_feed_bg);
	                obj_feed_bg = 0;
	                if (img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_FOOD_CST] == 0) {
	                    img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_FOOD_CST] = Img.dynamicLoad("cg/sys/sys_info_food_cst.png");
	                }
	                obj_feed_bg = Obj.entryAlibImage(207, 259, 105, 56, Img.dynamicGet(img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_FOOD_CST]), 0, 0, -1, -1, 0, 0xffffffff, prio - 15, 0, Play.PLAY_OBJLEV_WINDOW);
	                Play.win_mgr.win_fnc.anmOpenObject(obj_feed_bg);
	            }
	            // feed_tx
	            final FeedTable _feed = FeedTable.GetFeedTable(ft.size);
	            // The food cost comes from the feed table for the fish's size, indexed by the
	            // current display level; that level is under 10 in this branch, so the index stays
	            // within 0 to 9.
	            final int _food = _feed.food[f.getDispLevel()];
	            if (first_flg) {
	                Play.play_mgr.effect.destroy(obj_feed_tx);
	                obj_feed_tx = 0;
	                obj_feed_tx = Play.play_mgr.effect.numEntry(_food, 4, 2, 244, 299, 8, 12, prio - 20, Play.PLAY_OBJLEV_WINDOW, 0, false, "cg/sys/sys_number_fnt.png", 8, 12);
	                Play.play_mgr.effect.numSetDisp(obj_feed_tx, false);
	            }
	            else {
	                Play.play_mgr.effect.numSetVal(obj_feed_tx, _food);
	            }
	        }
	        else {
	            // cannot feed
	            Obj.setColor(obj_feed, (int) 0x7fffffff);

	            // At the max level the button is tinted with 0x7fffffff and its collision is
	            // switched off, and the cost background and number are removed.
	            Obj.setCollision(obj_feed, false);
	            if (first_flg) {
	                Play.win_mgr.win_fnc.anmOpenObject(obj_feed);
	            }

	            // The returned value is stored so kill and the close sequence see the released
	            // handle.
	            obj_feed_bg = Obj.destroy(obj_feed_bg);

	            Play.play_mgr.effect.destroy(obj_feed_tx);
	            obj_feed_tx = 0;
	        }
	        // first
	        if (first_flg) {
	            // move
	            Obj.destroy(obj_move);
	            // Move and delete buttons are fixed for the dialog's lifetime and follow the same
	            // quest-gated enable pattern as the feed button.
	            if (img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_MOVE_ICO] == 0) {
	                img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_MOVE_ICO] = Img.dynamicLoad("cg/sys/sys_info_move_ico.png");
	            }
	            obj_move = Obj.entryAlibImage(316, 265, 66, 50, Img.dynamicGet(img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_MOVE_ICO]), 0, 0, -1, -1, 0, 0xffffffff, prio - 100, 0, Play.PLAY_OBJLEV_WINDOW);
	            Play.win_mgr.win_fnc.anmOpenTarget(obj_move);
	            if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.FISHDLG_MOVE)) {
	                Obj.setCollision(obj_move, true);
	                if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.FISHDLG_MOVE)) {
	                    Play.win_mgr.win_fnc.setTapGuide(0, 316, 265, 66, 50);
	                }
	            }
	            else {
	                Obj.setColor(obj_move, 0x60000000);
	            }
	            // delete
	            Obj.destroy(obj_delete);
	            // As with obj_drop, cost_gem picks the sell or the away image for the same delete
	            // button.
	            if (ft.cost_gem == 0) {
	                if (img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_SELL_ICO] == 0) {
	                    img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_SELL_ICO] = Img.dynamicLoad("cg/sys/sys_info_sell_ico.png");
	                }
	                obj_delete = Obj.entryAlibImage(382, 265, 66, 50, Img.dynamicGet(img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_SELL_ICO]), 0, 0, -1, -1, 0, 0xffffffff, prio - 100, 0, Play.PLAY_OBJLEV_WINDOW);
	            }
	            else {
	                if (img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_AWAY_ICO] == 0) {
	                    img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_AWAY_ICO] = Img.dynamicLoad("cg/sys/sys_info_away_ico.png");
	                }
	                obj_delete = Obj.entryAlibImage(382, 265, 66, 50, Img.dynamicGet(img_handle[W_FISH_DLG_ACT_IMG_HANDLE_SYS_INFO_AWAY_ICO]), 0, 0, -1, -1, 0, 0xffffffff, prio - 100, 0, Play.PLAY_OBJLEV_WINDOW);
	            }
	            Play.win_mgr.win_fnc.anmOpenTarget(obj_delete);
	            if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.FISHDLG_DELETE)) {
	                Obj.setCollision(obj_delete, true);
	                if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.FISHDLG_DELETE)) {
	                    Play.win_mgr.win_fnc.setTapGuide(0, 382, 265, 66, 50);
	                }
	            }
	            else {
	                Obj.setColor(obj_delete, 0x60000000);
	            }
	        }
	    }
	}
	
	// exec
	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap)
	{
		// The base class runs first, so the status, objfx_req and sel_lvup that it may set are
		// already current when the switch below reads them.
		super.exec(pd, order, focus, obj_tap);
		
		// Order 0 skips the whole state machine.
		if (order != 0) {
			// status check
			if (status_old != status) {
				// A status set from outside (not through setStatus) is noticed here and restarts
				// its steps at mode 0.
				status_old = status;
				mode = 0;
			}
			// status
			switch (status)
			{
			// in
			case 1:
				// open
				if (mode == 0) {
					// The build waits until anmIsFinished(0) reports true. bgOpen(WinMgr.WINMGR_WIN_FISH_DLG) is paired
					// with bgClose(WinMgr.WINMGR_WIN_FISH_DLG) when the dialog closes.
					if (!Play.win_mgr.win_fnc.anmIsFinished(0)) break;
					// open bg
					Play.win_mgr.win_fnc.bgOpen(WinMgr.WINMGR_WIN_FISH_DLG);
					// disp
					disp(pd, order, focus, obj_tap, true);
					// next
					mode++;
				}
				// Checked on the same tick as the build above; once the window's open animation
				// ends, the hidden numbers and the preview are shown and status moves to 2.
				if (Play.win_mgr.win_fnc.anmIsFinished(obj_bg)) {
					// each disp
					Play.play_mgr.effect.numSetDisp(obj_info1_tx, true);
					Play.play_mgr.effect.numSetDisp(obj_lv_vl, true);
					Play.play_mgr.effect.numSetDisp(obj_feed_tx, true);
					if (object_view != null) {
						object_view.setDisp(true);
					}
					// free
					setStatus(2);
				}
				break;
			// control
			case 3:
				// next
				if (mode == 0) {
					// anm
					if (objfx_req > 0) {
						// objfx_req is the tapped object; a value above 0 gets a decision
						// animation, and a feed tap also starts the feed effect in the dialog's
						// priority band minus 200.
						Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
					}
					obj_modify_no = 0;
					if (objfx_req == obj_feed) {
						Play.win_mgr.win_fnc.eftFeed(300000 - (order * 10000) - 200);
					}
					// next
					mode++;
				}
				// set
				switch (mode)
				{
				// After the tap animation ends the display is refreshed, which may set
				// obj_modify_no to the exp gauge if its bar animates.
				case 1:
					// click_wait
					if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) {
						// refresh
						disp(pd, order, focus, obj_tap, false);
						// next
						mode++;
					}
					break;
				// Waits for the gauge animation; a feed that levels the fish up then starts a
				// level-up effect, whose handle becomes the next object to wait for.
				case 2:
					// modify_wait
					if (Play.win_mgr.win_fnc.anmIsFinished(obj_modify_no)) {
						// reset
						obj_modify_no = 0;
						// feed
						if (objfx_req == obj_feed) {
							// level_up
							if (sel_lvup == 1) {
								// level_up
								obj_modify_no = Play.win_mgr.win_fnc.eftLevelUpFish(300000 - (order * 10000) - 200);
								// se
								Play.win_mgr.win_fnc.sePlayLevelupFish();
								// When IsTutorial() returns 3, a tap guide is placed over the
								// close button's rectangle and the feed button is disabled.
								if (Play.play_mgr.IsTutorial() == 3) {
									Play.win_mgr.win_fnc.setTapGuide(0, 10, 40, 55, 55);
									Obj.setCollision(obj_feed, false);
									Obj.setColor(obj_feed, 0x60000000);
								}
							}
							else {
								// exp
								Play.win_mgr.win_fnc.sePlayFeedFish();
							}
						}
						// modify stop
						if (obj_modify_no == 0) {
							// With nothing left to wait on, control ends at status 4; otherwise
							// mode 3 waits for the level-up effect first.
							setStatus(4);
						}
						else {
							// modify_wait_2nd
							mode++;
						}
					}
					break;
				case 3:
					// modify_wait
					if (Play.win_mgr.win_fnc.anmIsFinished(obj_modify_no)) {
						setStatus(4);
					}
					break;
				}
				break;
			// close
			case 5:
				// next
				if (mode == 0) {
					// anm
					if (objfx_req > 0) {
						// close
						if (objfx_req == obj_close_r) {
							// The close button gets a close animation and any other tapped object
							// gets a decision animation; with no tapped object the sequence moves
							// on at once.
							Play.win_mgr.win_fnc.anmCloseTarget(objfx_req);
						}
						// set
						else {
							Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
						}
					}
					// next
					mode++;
				}
				// set
				switch (mode)
				{
				case 1:
					// click_wait
					if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) {
						// anm
						Play.win_mgr.win_fnc.anmCloseWall(obj_scr);
						// Every display object starts its close animation together, including
						// slots left at 0 when a branch never created them.
						Play.win_mgr.win_fnc.anmCloseWindow(obj_bg);
						Play.win_mgr.win_fnc.anmCloseIcon(obj_icon, obj_icon_bg);
						Play.win_mgr.win_fnc.anmCloseObject(obj_close_r);
						Play.win_mgr.win_fnc.anmCloseObject(obj_frame);
						Play.win_mgr.win_fnc.anmCloseObject(obj_badge);
						Play.win_mgr.win_fnc.anmCloseObject(obj_name);
						Play.win_mgr.win_fnc.anmCloseObject(obj_desc);
						for (int _ictr = 0; _ictr < 4; _ictr++) {
							Play.win_mgr.win_fnc.anmCloseObject(obj_elem[_ictr]);
						}
						Play.win_mgr.win_fnc.anmCloseObject(obj_info1);
						Play.win_mgr.win_fnc.anmCloseObject(obj_info2);
						Play.win_mgr.win_fnc.anmCloseObject(obj_info2_tx);
						Play.win_mgr.win_fnc.anmCloseObject(obj_set);
						Play.win_mgr.win_fnc.anmCloseObject(obj_drop);
						Play.win_mgr.win_fnc.anmCloseObject(obj_delete);
						Play.win_mgr.win_fnc.anmCloseObject(obj_lv_bg);
						Play.win_mgr.win_fnc.anmCloseObject(obj_lv_ga);
						Play.win_mgr.win_fnc.anmCloseObject(obj_feed);
						Play.win_mgr.win_fnc.anmCloseObject(obj_feed_bg);
						Play.win_mgr.win_fnc.anmCloseObject(obj_move);
						// fx close
						Play.play_mgr.effect.destroy(obj_info1_tx);
						// Number effects and the preview have no close animation here, so they are
						// removed immediately.
						obj_info1_tx = 0;
						Play.play_mgr.effect.destroy(obj_lv_vl);
						obj_lv_vl = 0;
						Play.play_mgr.effect.destroy(obj_feed_tx);
						obj_feed_tx = 0;
						// object_view
						if (object_view != null) {
							object_view.kill();
							object_view = null;
						}
						// next
						mode++;
					}
					break;
				case 2:
					// anm_wait
					if (Play.win_mgr.win_fnc.anmIsFinished(obj_icon)) {
						// kill
						kill();
						// close
						setStatus(6);
						// close wall
						Play.win_mgr.win_fnc.bgClose(WinMgr.WINMGR_WIN_FISH_DLG);
					}
					break;
				}
				break;
			}
		}
	}
}
