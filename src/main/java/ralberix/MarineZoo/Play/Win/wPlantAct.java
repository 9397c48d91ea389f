/*
 * Builds and animates the row of action buttons for the selected plant object: move, an optional
 * upgrade, info, sell or delete, and then either a speed-up or a make button. exec runs each frame
 * after the base window's exec and drives a state machine keyed by status, with a per-state step
 * counter in mode. State 1 creates the buttons with appear animations. State 3 plays a bubble
 * effect on objfx_req and then rebuilds the buttons in place. State 5 plays the bubble, runs
 * disappear animations and frees everything before moving to state 6; disp owns placement and
 * quest gating, and kill releases every button object and cached icon.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.ObjectAct;
import ralberix.MarineZoo.Play.ObjectTable;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.QuestTable;
import ralberix.MarineZoo.Play.Table;

public class wPlantAct extends wPlant {


    /**
     * Slot count of img_handle; each constant below indexes one cached icon, and a zero entry
     * means that icon has not been loaded yet.
     */
    private static final int W_PLANT_ACT_IMG_HANDLE_MAX = 7;
    private static final int W_PLANT_ACT_IMG_HANDLE_SYS_MOVE_ICO = 0;
    private static final int W_PLANT_ACT_IMG_HANDLE_SYS_UPGRADE_ICO = 1;
    private static final int W_PLANT_ACT_IMG_HANDLE_SYS_INFO_ICO = 2;
    private static final int W_PLANT_ACT_IMG_HANDLE_SYS_SELL_ICO = 3;
    private static final int W_PLANT_ACT_IMG_HANDLE_SYS_DEL_ICO = 4;
    private static final int W_PLANT_ACT_IMG_HANDLE_SYS_SPEEDUP_ICO = 5;
    private static final int W_PLANT_ACT_IMG_HANDLE_SYS_PLANT_ICO = 6;

    /**
     * Icon image handles that disp loads lazily and reuses across rebuilds; kill destroys them and
     * zeroes every slot, so the next disp loads them again.
     */
    private int[] img_handle;
    /**
     * Last status seen by exec; a mismatch means status was changed elsewhere, so exec restarts
     * the new state's step counter.
     */
    private int status_old;
    /**
     * Step counter within the current status; 0 means the state's first step has not run yet.
     */
    private int mode;


    public wPlantAct() {
        img_handle = new int[W_PLANT_ACT_IMG_HANDLE_MAX];
        status_old = 0;
        mode = 0;

        for (int _ictr = 0; _ictr < img_handle.length; _ictr++) {
            img_handle[_ictr] = 0;
        }
    }

    /**
     * Releases buttons and icons at once with no disappear animation, unlike the state 5 sequence
     * in exec.
     */
    public void exit() {
        this.kill();
    }

    /**
     * Keeps status_old in step with status so exec's change check does not fire a second time, and
     * starts the new state at mode 0.
     */
    private void setStatus(int _stat) {
        status = _stat;
        status_old = _stat;
        mode = 0;
    }

    /**
     * Destroys each button object and zeroes its field so later nonzero checks, as in exec state
     * 5, treat it as gone, then frees each cached icon.
     */
    private void kill() {
        Obj.destroy(obj_btn_move);
        obj_btn_move = 0;
        Obj.destroy(obj_btn_upgrade);
        obj_btn_upgrade = 0;
        Obj.destroy(obj_btn_info);
        obj_btn_info = 0;
        Obj.destroy(obj_btn_delete);
        obj_btn_delete = 0;
        Obj.destroy(obj_btn_make);
        obj_btn_make = 0;
        Obj.destroy(obj_btn_finish);
        obj_btn_finish = 0;

        for (int _ictr = 0; _ictr < img_handle.length; _ictr++) {
            Img.dynamicDestroy(img_handle[_ictr]);
            img_handle[_ictr] = 0;
        }
    }

    /**
     * Rebuilds the button row for the object in sel_object, and returns early with nothing changed
     * if that object or its table entry is missing. Each button is destroyed before it is
     * recreated, so a second call replaces objects rather than duplicating them. first_flg adds
     * the appear animation and is passed true only on the first build.
     */
    private void disp(Play.PlayData pd, int order, boolean focus, int obj_tap, boolean first_flg) {
        int bidx_h = 0, prio;
        boolean btn_disp = false;

        final ObjectAct _oa = Play.play_mgr.getObject(sel_object);
        if (_oa == null) return;
        final ObjectTable _ot = Table.GetObjectTable(_oa.otidx);
        if (_ot == null) return;

        // Windows deeper in the stack (larger order) get lower priority: order 1 gives 290000 and
        // order 2 gives 280000.
        prio = (300000) - (order * 10000);

        {
            // bidx_h counts the buttons placed so far; each later button sits at x = 412 - bidx_h
            // * 72, stepping left by the 64-pixel width plus an 8-pixel gap.
            bidx_h = 0;
            Obj.destroy(obj_btn_move);
            obj_btn_move = 0;
            if( img_handle[W_PLANT_ACT_IMG_HANDLE_SYS_MOVE_ICO] == 0 ){
                img_handle[W_PLANT_ACT_IMG_HANDLE_SYS_MOVE_ICO] = Img.dynamicLoad( "cg/sys/sys_move_ico.png" );
            }
            obj_btn_move = Obj.entryAlibImage(
                    412, 252,
                    64, 64,
                    Img.dynamicGet( img_handle[W_PLANT_ACT_IMG_HANDLE_SYS_MOVE_ICO] ),
                    0, 0, -1, -1, 0, -1,
                    prio + 0, 0, Play.PLAY_OBJLEV_WINDOW);
            if (first_flg) {
                Play.win_mgr.win_fnc.appearAction(obj_btn_move);
            }
            bidx_h++;

            // A button gets collision enabled only when its quest display check passes; otherwise
            // it is tinted with a translucent dark color. When the quest guide check also passes,
            // a tap guide covers the same 64x64 rectangle.
            if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.PLANT_MOVE)) {
                Obj.setCollision(obj_btn_move, true);
                if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.PLANT_MOVE)) {
                    Play.win_mgr.win_fnc.setTapGuide(0, 412, 252,
                            64, 64);
                }
            } else {
                Obj.setColor(obj_btn_move, 0x60000000);
            }

            Obj.destroy(obj_btn_upgrade);
            obj_btn_upgrade = 0;
            btn_disp = false;
            if (_oa != null) {
                // Upgrade is offered only when the object has no pending build, its table entry
                // names a next object, and no make is running.
                if ((_oa.build_time == 0) && (_ot.next_otidx > 0) && (_oa.make_build_time == 0)) {
                    btn_disp = true;
                }
            }
            if (btn_disp) {
                if( img_handle[W_PLANT_ACT_IMG_HANDLE_SYS_UPGRADE_ICO] == 0 ){
                    img_handle[W_PLANT_ACT_IMG_HANDLE_SYS_UPGRADE_ICO] = Img.dynamicLoad( "cg/sys/sys_upgrade_ico.png" );
                }
                // Upgrade always takes the slot right after move, so its x is fixed at 340 (412 -
                // 1 * 72).
                obj_btn_upgrade = Obj.entryAlibImage(
                        340, 252,
                        64, 64,
                        Img.dynamicGet( img_handle[W_PLANT_ACT_IMG_HANDLE_SYS_UPGRADE_ICO] ),
                        0, 0, -1, -1, 0, -1,
                        prio + 0, 0, Play.PLAY_OBJLEV_WINDOW);
                if (first_flg) {
                    Play.win_mgr.win_fnc.appearAction(obj_btn_upgrade);
                }

                if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.PLANT_UPGRADE)) {
                    Obj.setCollision(obj_btn_upgrade, true);
                    if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.PLANT_UPGRADE)) {
                        Play.win_mgr.win_fnc.setTapGuide(0, 340, 252,
                                64, 64);
                    }
                } else {
                    Obj.setColor(obj_btn_upgrade, 0x60000000);
                }
                bidx_h++;
            }

            Obj.destroy(obj_btn_info);
            obj_btn_info = 0;
            if( img_handle[W_PLANT_ACT_IMG_HANDLE_SYS_INFO_ICO] == 0 ){
                img_handle[W_PLANT_ACT_IMG_HANDLE_SYS_INFO_ICO] = Img.dynamicLoad( "cg/sys/sys_info_ico.png" );
            }
            // With upgrade shown, bidx_h is 2 here, which puts info at 268, delete at 196 and
            // speed-up or make at 124; without upgrade they shift right to 340, 268 and 196.
            obj_btn_info = Obj.entryAlibImage(
                    412 - (bidx_h * 72), 252,
                    64, 64,
                    Img.dynamicGet( img_handle[W_PLANT_ACT_IMG_HANDLE_SYS_INFO_ICO] ),
                    0, 0, -1, -1, 0, -1,
                    prio + 0, 0, Play.PLAY_OBJLEV_WINDOW);
            if (first_flg) {
                Play.win_mgr.win_fnc.appearAction(obj_btn_info);
            }

            if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.PLANT_INFO)) {
                Obj.setCollision(obj_btn_info, true);
                if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.PLANT_INFO)) {
                    Play.win_mgr.win_fnc.setTapGuide(0, 412 - (bidx_h * 72), 252,
                            64, 64);
                }
            } else {
                Obj.setColor(obj_btn_info, 0x60000000);
            }
            bidx_h++;

            Obj.destroy(obj_btn_delete);
            obj_btn_delete = 0;
            // Objects with no gem cost get the sell icon and the rest get the delete icon; both
            // use obj_btn_delete and the PLANT_DELETE quest check.
            if (_ot.cost_gem == 0) {
                if( img_handle[W_PLANT_ACT_IMG_HANDLE_SYS_SELL_ICO] == 0 ){
                    img_handle[W_PLANT_ACT_IMG_HANDLE_SYS_SELL_ICO] = Img.dynamicLoad( "cg/sys/sys_sell_ico.png" );
                }
                obj_btn_delete = Obj.entryAlibImage(
                        412 - (bidx_h * 72), 252,
                        64, 64,
                        Img.dynamicGet( img_handle[W_PLANT_ACT_IMG_HANDLE_SYS_SELL_ICO] ),
                        0, 0, -1, -1, 0, -1,
                        prio + 0, 0, Play.PLAY_OBJLEV_WINDOW);
            } else {
                if( img_handle[W_PLANT_ACT_IMG_HANDLE_SYS_DEL_ICO] == 0 ){
                    img_handle[W_PLANT_ACT_IMG_HANDLE_SYS_DEL_ICO] = Img.dynamicLoad( "cg/sys/sys_del_ico.png" );
                }
                obj_btn_delete = Obj.entryAlibImage(
                        412 - (bidx_h * 72), 252,
                        64, 64,
                        Img.dynamicGet( img_handle[W_PLANT_ACT_IMG_HANDLE_SYS_DEL_ICO] ),
                        0, 0, -1, -1, 0, -1,
                        prio + 0, 0, Play.PLAY_OBJLEV_WINDOW);
            }
            if (first_flg) {
                Play.win_mgr.win_fnc.appearAction(obj_btn_delete);
            }

            if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.PLANT_DELETE)) {
                Obj.setCollision(obj_btn_delete, true);
                if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.PLANT_DELETE)) {
                    Play.win_mgr.win_fnc.setTapGuide(0, 412 - (bidx_h * 72), 252,
                            64, 64);
                }
            } else {
                Obj.setColor(obj_btn_delete, 0x60000000);
            }

            bidx_h++;

            // A running make whose comp_flag is not 2 gets the speed-up button in the last slot,
            // and any make button is removed. Otherwise both buttons are cleared, and make is
            // shown only when no make is running, so a running make with comp_flag 2 shows
            // neither.
            if ((_oa.make_build_time != 0) && (_oa.comp_flag != 2)) {
                Obj.destroy(obj_btn_finish);
                obj_btn_finish = 0;
                if( img_handle[W_PLANT_ACT_IMG_HANDLE_SYS_SPEEDUP_ICO] == 0 ){
                    img_handle[W_PLANT_ACT_IMG_HANDLE_SYS_SPEEDUP_ICO] = Img.dynamicLoad( "cg/sys/sys_speedup_ico.png" );
                }
                obj_btn_finish = Obj.entryAlibImage(
                        412 - (bidx_h * 72), 252,
                        64, 64,
                        Img.dynamicGet( img_handle[W_PLANT_ACT_IMG_HANDLE_SYS_SPEEDUP_ICO] ),
                        0, 0, -1, -1, 0, -1,
                        prio + 0, 0, Play.PLAY_OBJLEV_WINDOW);
                if (first_flg) {
                    Play.win_mgr.win_fnc.appearAction(obj_btn_finish);
                }

                if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.PLANT_FINISH)) {
                    Obj.setCollision(obj_btn_finish, true);
                    if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.PLANT_FINISH)) {
                        Play.win_mgr.win_fnc.setTapGuide(0, 412 - (bidx_h * 72), 252,
                                64, 64);
                    }
                } else {
                    Obj.setColor(obj_btn_finish, 0x60000000);
                }

                Obj.destroy(obj_btn_make);
                obj_btn_make = 0;

            } else {
                Obj.destroy(obj_btn_finish);
                obj_btn_finish = 0;
                Obj.destroy(obj_btn_make);
                obj_btn_make = 0;

                btn_disp = false;
                if ((_oa != null) && (_oa.make_build_time == 0)) {
                    btn_disp = true;
                }

                if (btn_disp) {
                    if( img_handle[W_PLANT_ACT_IMG_HANDLE_SYS_PLANT_ICO] == 0 ){
                        img_handle[W_PLANT_ACT_IMG_HANDLE_SYS_PLANT_ICO] = Img.dynamicLoad( "cg/sys/sys_plant_ico.png" );
                    }
                    obj_btn_make = Obj.entryAlibImage(
                            412 - (bidx_h * 72), 252,
                            64, 64,
                            Img.dynamicGet( img_handle[W_PLANT_ACT_IMG_HANDLE_SYS_PLANT_ICO] ),
                            0, 0, -1, -1, 0, -1,
                            prio + 0, 0, Play.PLAY_OBJLEV_WINDOW);
                    if (first_flg) {
                        Play.win_mgr.win_fnc.appearAction(obj_btn_make);
                    }

                    if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.PLANT_MAKE)) {
                        Obj.setCollision(obj_btn_make, true);
                        if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.PLANT_MAKE)) {
                            Play.win_mgr.win_fnc.setTapGuide(0, 412 - (bidx_h * 72), 252,
                                    64, 64);
                        }
                    } else {
                        Obj.setColor(obj_btn_make, 0x60000000);
                    }
                }
            }
        }

    }

    @Override
    public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap) {
        // The base exec runs every frame, even when order is 0 and the rest of this method is
        // skipped.
        super.exec(pd, order, focus, obj_tap);

        if (order == 0) return;

        // Any status change not made through setStatus, for example by the base class or another
        // window, restarts that state at step 0.
        if (status_old != status) {
            status_old = status;
            mode = 0;
        }

        switch (status) {
            case 1:
                // Builds once with appear animations, then waits on the move button, which disp
                // creates whenever the object is found, as the sign that the row has finished
                // appearing.
                if (mode == 0) {
                    this.disp(pd, order, focus, obj_tap, true);
                    mode++;
                }
                if (Play.win_mgr.win_fnc.anmIsFinished(obj_btn_move)) {
                    this.setStatus(2);
                }
                break;

            case 3:
                // Step 0 starts the bubble effect on the object in objfx_req, when one is set.
                if (mode == 0) {
                    if (objfx_req > 0) {
                        Play.win_mgr.win_fnc.bubbleAction(objfx_req);
                    }
                    mode++;
                }
                switch (mode) {
                    case 1:
                        // The buttons are rebuilt without appear animations only after the bubble
                        // animation ends, so changed object data shows up in place.
                        if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) {
                            this.disp(pd, order, focus, obj_tap, false);
                            mode++;
                        }
                        break;

                    case 2:
                        if (Play.win_mgr.win_fnc.anmIsFinished(obj_btn_move)) {
                            this.setStatus(4);
                        }
                        break;
                }
                break;

            case 5:
                if (mode == 0) {
                    if (objfx_req > 0) {
                        Play.win_mgr.win_fnc.bubbleAction(objfx_req);
                    }
                    mode++;
                }
                switch (mode) {
                    case 1:
                        if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) {
                            mode++;
                        }
                        break;
                    case 2:
                        // Starts all six disappear animations in the same frame so the row leaves
                        // together.
                        Play.win_mgr.win_fnc.disappearAction(obj_btn_finish);
                        Play.win_mgr.win_fnc.disappearAction(obj_btn_make);
                        Play.win_mgr.win_fnc.disappearAction(obj_btn_delete);
                        Play.win_mgr.win_fnc.disappearAction(obj_btn_info);
                        Play.win_mgr.win_fnc.disappearAction(obj_btn_upgrade);
                        Play.win_mgr.win_fnc.disappearAction(obj_btn_move);
                        mode++;
                        break;

                    case 3:
                        // Each frame frees every button whose own disappear animation has
                        // finished; the nonzero test keeps a freed button from being queried
                        // again.
                        if (obj_btn_move != 0 && Play.win_mgr.win_fnc.anmIsFinished(obj_btn_move)) {
                            Obj.destroy(obj_btn_move);
                            obj_btn_move = 0;
                        }
                        if (obj_btn_upgrade != 0 && Play.win_mgr.win_fnc.anmIsFinished(obj_btn_upgrade)) {
                            Obj.destroy(obj_btn_upgrade);
                            obj_btn_upgrade = 0;
                        }
                        if (obj_btn_info != 0 && Play.win_mgr.win_fnc.anmIsFinished(obj_btn_info)) {
                            Obj.destroy(obj_btn_info);
                            obj_btn_info = 0;
                        }
                        if (obj_btn_delete != 0 && Play.win_mgr.win_fnc.anmIsFinished(obj_btn_delete)) {
                            Obj.destroy(obj_btn_delete);
                            obj_btn_delete = 0;
                        }
                        if (obj_btn_make != 0 && Play.win_mgr.win_fnc.anmIsFinished(obj_btn_make)) {
                            Obj.destroy(obj_btn_make);
                            obj_btn_make = 0;
                        }
                        if (obj_btn_finish != 0 && Play.win_mgr.win_fnc.anmIsFinished(obj_btn_finish)) {
                            Obj.destroy(obj_btn_finish);
                            obj_btn_finish = 0;
                        }
                        // The icon images are released and status is set to 6 only after all six
                        // button fields are 0.
                        boolean _finished = true;
                        if (
                                (obj_btn_move != 0) ||
                                        (obj_btn_upgrade != 0) ||
                                        (obj_btn_info != 0) ||
                                        (obj_btn_delete != 0) ||
                                        (obj_btn_make != 0) ||
                                        (obj_btn_finish != 0)
                                ) {
                            _finished = false;
                        }
                        if (_finished) {
                            this.kill();
                            setStatus(6);
                        }
                        break;
                }
                break;

        }
    }
}
