/*
 * Runs the window that lists the foods the selected plant can make, and starts a make when one is
 * tapped. Setting sel_modify makes the next exec rebuild sel_food from the food table and set
 * status to 1 on the first open or 3 on a refresh; later frames handle taps on the close button
 * and the food entries. Choosing a food or closing sets status 5 and queues the plant window to
 * reopen for the same object. When status reaches 6 the window closes itself and opens that queued
 * window.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Play.FoodTable;
import ralberix.MarineZoo.Play.ObjectAct;
import ralberix.MarineZoo.Play.ObjectTable;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;

public class wPlantMake {

    /**
     * Number of food entries per page; it sizes sel_food and every obj_food array.
     */
    protected static final int PLANT_PAGEITEM_MAX = 6;

    /**
     * Food table ids shown in each entry slot; unused slots hold -1 after a rebuild.
     */
    public int[] sel_food;
    public int sel_object;
    public int status;
    public int objfx_req;

    /**
     * Window id to open after this one closes at status 6; 0 means none.
     */
    public int win_open;

    public int obj_bg, obj_scr, obj_icon, obj_icon_bg;
    public int obj_close_r;
    public int[] obj_food, obj_food_icon, obj_food_name, obj_food_desc, obj_food_cost, obj_food_tm_hour, obj_food_tm_min, obj_food_tm_sec;
    public boolean sel_modify;

    public wPlantMake() {
        sel_modify = false;
        sel_food = new int[PLANT_PAGEITEM_MAX];
        for (int _ictr = 0; _ictr < sel_food.length; _ictr++) {
            sel_food[_ictr] = 0;
        }
        status = 0;

        objfx_req = 0;

        win_open = 0;

        obj_bg = 0;
        obj_scr = 0;
        obj_icon = 0;
        obj_icon_bg = 0;
        obj_close_r = 0;

        obj_food = new int[PLANT_PAGEITEM_MAX];
        obj_food_icon = new int[PLANT_PAGEITEM_MAX];
        obj_food_name = new int[PLANT_PAGEITEM_MAX];
        obj_food_desc = new int[PLANT_PAGEITEM_MAX];
        obj_food_cost = new int[PLANT_PAGEITEM_MAX];
        obj_food_tm_hour = new int[PLANT_PAGEITEM_MAX];
        obj_food_tm_min = new int[PLANT_PAGEITEM_MAX];
        obj_food_tm_sec = new int[PLANT_PAGEITEM_MAX];

        for (int _ictr = 0; _ictr < obj_food.length; _ictr++) {
            obj_food[_ictr] = 0;
            obj_food_icon[_ictr] = 0;
            obj_food_name[_ictr] = 0;
            obj_food_desc[_ictr] = 0;
            obj_food_cost[_ictr] = 0;
            obj_food_tm_hour[_ictr] = 0;
            obj_food_tm_min[_ictr] = 0;
            obj_food_tm_sec[_ictr] = 0;
        }
    }


    /**
     * Resets state to match a fresh instance but reuses the existing arrays; sel_object is left
     * unchanged.
     */
    public void init() {
        int _ictr;
        sel_modify = false;
        for (_ictr = 0; _ictr < sel_food.length; _ictr++) {
            sel_food[_ictr] = 0;
        }
        status = 0;

        objfx_req = 0;

        win_open = 0;

        obj_bg = 0;
        obj_scr = 0;
        obj_icon = 0;
        obj_icon_bg = 0;
        obj_close_r = 0;

        for (_ictr = 0; _ictr < obj_food.length; _ictr++) {
            obj_food[_ictr] = 0;
            obj_food_icon[_ictr] = 0;
            obj_food_name[_ictr] = 0;
            obj_food_desc[_ictr] = 0;
            obj_food_cost[_ictr] = 0;
            obj_food_tm_hour[_ictr] = 0;
            obj_food_tm_min[_ictr] = 0;
            obj_food_tm_sec[_ictr] = 0;
        }
    }

    public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap) {
        // While the window manager reports a pending request for the current status, taps are
        // ignored for this frame.
        if (Play.win_mgr.win_fnc.isReqStatus(status)) {
            obj_tap = 0;
        }

        if (order <= 0) {
            return;
        }

        pd.field_hold = true;

        ObjectAct _oa = Play.play_mgr.getObject(sel_object);
        ObjectTable _ot = Table.GetObjectTable(_oa.otidx);

        int _ictr, _jctr;

        // The rebuild scans food ids from 1 upward until GetFoodTable returns null. It keeps foods
        // whose level matches the object's attr and whose required level the player has reached,
        // up to 6 of them. For example, if only ids 3 and 5 match, sel_food becomes {3, 5, -1, -1,
        // -1, -1}. When IsTutorial() returns 9, the scan stops after the first match.
        if (sel_modify) {
            for (_ictr = 0; _ictr < sel_food.length; _ictr++) {
                sel_food[_ictr] = -1;
            }
            _ictr = 1;
            _jctr = 0;
            while (true) {
                FoodTable _food = FoodTable.GetFoodTable(_ictr);
                if (_food == null) {
                    break;
                }
                if ((_food.level == _ot.attr) && (_food.req_level <= Play.play_mgr.getLevel())) {
                    sel_food[_jctr] = _ictr;
                    _jctr++;
                    if (Play.play_mgr.IsTutorial() == 9) {
                        break;
                    }
                }
                if (sel_food.length <= _jctr) {
                    break;
                }
                _ictr++;
            }
            sel_modify = false;
            if (status == 0) {
                status = 1;
                objfx_req = 0;
            } else {
                status = 3;
            }
            // Returns so that taps are not handled in the same frame as the rebuild.
            return;
        }

        if (obj_close_r != 0) {
            // Closing plays the bubble on the close button and queues the plant window to rebuild
            // for the same object.
            if (obj_tap == obj_close_r) {
                status = 5;
                objfx_req = obj_close_r;
                win_open = WinMgr.WINMGR_WIN_PLANT;
                Play.win_mgr.plant.sel_modify = true;
                Play.win_mgr.plant.sel_object = sel_object;
            }
        }

        for (_ictr = 0; _ictr < PLANT_PAGEITEM_MAX; _ictr++) {
            if (obj_food[_ictr] != 0) {

                // Yes/no flag 1 is set when the low-AP dialog opens below. Once checkLast(39)
                // holds with that flag still 1, the window heads back to the plant window and
                // calls resetStat(39). Food taps count only while the flag is 0.
                if ((Play.win_mgr.checkLast(39)) && (Play.win_mgr.yesno.sel_flag == 1)) {
                    status = 5;
                    objfx_req = 0;
                    win_open = WinMgr.WINMGR_WIN_PLANT;
                    Play.win_mgr.plant.sel_modify = true;
                    Play.win_mgr.plant.sel_object = sel_object;
                    Play.win_mgr.resetStat(39);
                } else if ((obj_tap == obj_food[_ictr]) && (Play.win_mgr.yesno.sel_flag == 0)) {
                    FoodTable _food = FoodTable.GetFoodTable(sel_food[_ictr]);
                    if (_food != null) {
                        // Too little AP opens the yes/no dialog instead of charging, and the
                        // object is not changed.
                        if (Play.play_mgr.getAp() < _food.cost_ap) {
                            Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
                            Play.win_mgr.yesno.sel_modify = true;
                            Play.win_mgr.yesno.sel_type = 1;
                            Play.win_mgr.yesno.sel_flag = 1;
                            Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(0));
                        } else {
                            status = 5;

                            objfx_req = obj_food[_ictr];

                            _oa.setMakeFood(sel_food[_ictr]);
                            // The finish time is the start plus the food's make_span, or the start
                            // plus 5.0 in any tutorial state. For example, a start of 1000.0 with
                            // make_span 600 gives 1600.0, or 1005.0 in a tutorial.
                            _oa.setMakeStartTime(Play.play_mgr.getAbsoluteTime());
                            if (Play.play_mgr.IsTutorial() != 0) {
                                _oa.setMakeBuildTime(_oa.make_start_time + 5.0);
                            } else {
                                _oa.setMakeBuildTime(_oa.make_start_time + _food.make_span);
                            }

                            // AP is charged only on this branch, after the make has been recorded
                            // on the object.
                            Play.play_mgr.addAp(-_food.cost_ap);

                            win_open = WinMgr.WINMGR_WIN_PLANT;
                            Play.win_mgr.plant.sel_modify = true;
                            Play.win_mgr.plant.sel_object = sel_object;
                        }
                    }
                }
            }
        }

        // Closes this window, resets status to 0 and opens the queued window once, clearing
        // win_open so it is not opened again.
        if (status == 6) {
            Play.win_mgr.close(WinMgr.WINMGR_WIN_PLANT_MAKE);
            status = 0;

            objfx_req = 0;

            if (win_open > 0) {
                Play.win_mgr.open(win_open);
                win_open = 0;
            }
            return;
        }
    }

}
