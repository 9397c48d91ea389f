/*
 * Drives the staff-credit window through opening, page switching and closing, one frame per exec
 * call. exec runs the inherited step first and then acts on the status value. Status 1 builds
 * every display object through disp and waits for the open animation. Status 3 rebuilds only the
 * list image for the current sel_page. Status 5 plays the close animations and tears everything
 * down. Images load lazily into img_handle, where 0 means not loaded, kill frees them with every
 * display object, and status_old and mode form a sub-step counter that restarts whenever status
 * changes.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Play;

public class wOtherCreditAct extends wOtherCredit implements Game_h {

    private static final int W_OTHER_CREDIT_ACT_IMG_HANDLE_SYS_MENU_WIN = 0;
    private static final int W_OTHER_CREDIT_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO = 1;
    private static final int W_OTHER_CREDIT_ACT_IMG_HANDLE_SYS_BACK_BTN = 2;
    private static final int W_OTHER_CREDIT_ACT_IMG_HANDLE_SYS_ICONBG_WIN = 3;
    private static final int W_OTHER_CREDIT_ACT_IMG_HANDLE_SYS_ETC_STAFF_ICO = 4;
    private static final int W_OTHER_CREDIT_ACT_IMG_HANDLE_SYS_STAFF_TITLE = 5;
    private static final int W_OTHER_CREDIT_ACT_IMG_HANDLE_SYS_STAFF_LIST1 = 6;
    /**
     * Six fixed slots plus two list pages: page 1 uses index 6 and page 2 uses index 7, so
     * sel_page must stay within 1..2 or the list lookup in disp runs past the end of the array.
     */
    private static final int W_OTHER_CREDIT_ACT_IMG_HANDLE_MAX = 6 + 2;

    private int img_handle[] = new int[W_OTHER_CREDIT_ACT_IMG_HANDLE_MAX];
    /**
     * Last status seen by exec; a mismatch with status means other code changed it, and that
     * restarts mode at 0.
     */
    private int status_old = 0;
    /**
     * Sub-step within the current status, advanced by exec as each animation finishes.
     */
    private int mode = 0;

    public wOtherCreditAct() {
        int _ictr;
        for (_ictr = 0; _ictr < img_handle.length; _ictr++)
            img_handle[_ictr] = 0;
    }

    public void exit() {
        kill();
    }

    /**
     * Updating status_old along with status keeps exec from treating the change as external and
     * resetting mode a second time.
     */
    private void setStatus(int _stat) {
        status = _stat;
        status_old = _stat;
        mode = 0;
    }

    /**
     * Every handle is zeroed after destroy, so a later disp or kill sees empty slots, and a reopen
     * loads each image from its file again.
     */
    private void kill() {
        Obj.destroy(obj_scr);
        obj_scr = 0;
        Obj.destroy(obj_bg);
        obj_bg = 0;
        Obj.destroy(obj_icon_bg);
        obj_icon_bg = 0;
        Obj.destroy(obj_icon);
        obj_icon = 0;
        Obj.destroy(obj_close);
        obj_close = 0;
        Obj.destroy(obj_close_r);
        obj_close_r = 0;
        Obj.destroy(obj_title);
        obj_title = 0;
        Obj.destroy(obj_list);
        obj_list = 0;
        for (int _ictr = 0; _ictr < img_handle.length; _ictr++) {
            Img.dynamicDestroy(img_handle[_ictr]);
            img_handle[_ictr] = 0;
        }
    }

    /**
     * With first_flg false only the list image is rebuilt, and the frame, buttons, icon and title
     * stay in place; a page change swaps content this way without reopening the window.
     */
    private void disp(Play.PlayData pd, int order, boolean focus, int obj_tap, boolean first_flg) {
        String buf_txt;

        // Each window depth gets its own band of 10000: order 1 gives 290000 and order 2 gives
        // 280000, and child objects take small offsets (-1, -2, -3, -10, -100) inside that band.
        final int prio = 300000 - (order * 10000);
        {
            //  Scr
            if (first_flg) {
                Obj.destroy(obj_scr);
                obj_scr = 0;
                // Covers the whole 480x320 screen with collision enabled, so taps outside the
                // window panel still land on an object of this window.
                obj_scr = Obj.entryFillRect(0, 0, 480, 320, 0xFFFFFFFF,
                        prio, 0, Play.PLAY_OBJLEV_WINDOW);
                Obj.setCollision(obj_scr, true);
                Play.win_mgr.win_fnc.anmOpenWall(obj_scr);
            }
            //  Bg
            if (first_flg) {
                Obj.destroy(obj_bg);
                obj_bg = 0;
                // Loads only when the slot is empty, so repeated disp calls reuse the image that
                // is already loaded.
                if (img_handle[W_OTHER_CREDIT_ACT_IMG_HANDLE_SYS_MENU_WIN] == 0)
                    img_handle[W_OTHER_CREDIT_ACT_IMG_HANDLE_SYS_MENU_WIN] = Img.dynamicLoad("cg/sys/sys_menu_win.png");
                obj_bg = Obj.entryAlibImage(20, 30, 440, 290,
                        Img.dynamicGet(img_handle[W_OTHER_CREDIT_ACT_IMG_HANDLE_SYS_MENU_WIN]), 0, 0, -1, -1, 0,
                        -1, prio - 1, 0, Play.PLAY_OBJLEV_WINDOW);
                Play.win_mgr.win_fnc.anmOpenWindow(obj_bg);
            }
            //  Close
            if (first_flg) {
                Obj.destroy(obj_close);
                obj_close = 0;
                if (img_handle[W_OTHER_CREDIT_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] == 0)
                    img_handle[W_OTHER_CREDIT_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] = Img.dynamicLoad("cg/sys/sys_info_close_ico.png");
                obj_close = Obj.entryAlibImage(415, 40, 55, 55,
                        Img.dynamicGet(img_handle[W_OTHER_CREDIT_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO]), 0, 0,
                        -1, -1, 0, -1, prio - 100, 0, Play.PLAY_OBJLEV_WINDOW);
                Obj.setCollision(obj_close, true);
                Play.win_mgr.win_fnc.anmOpenObject(obj_close);
            }
            //  Close_R
            if (first_flg) {
                Obj.destroy(obj_close_r);
                obj_close_r = 0;
                if (img_handle[W_OTHER_CREDIT_ACT_IMG_HANDLE_SYS_BACK_BTN] == 0)
                    img_handle[W_OTHER_CREDIT_ACT_IMG_HANDLE_SYS_BACK_BTN] = Img.dynamicLoad("cg/sys/sys_back_btn.png");
                obj_close_r = Obj.entryAlibImage(10, 40, 55, 55,
                        Img.dynamicGet(img_handle[W_OTHER_CREDIT_ACT_IMG_HANDLE_SYS_BACK_BTN]), 0, 0,
                        -1, -1, 0, -1, prio - 100, 0, Play.PLAY_OBJLEV_WINDOW);
                Obj.setCollision(obj_close_r, true);
                Play.win_mgr.win_fnc.anmOpenObject(obj_close_r);
            }
            //  Icon Bg
            if (first_flg) {
                Obj.destroy(obj_icon_bg);
                obj_icon_bg = 0;
                if (img_handle[W_OTHER_CREDIT_ACT_IMG_HANDLE_SYS_ICONBG_WIN] == 0)
                    img_handle[W_OTHER_CREDIT_ACT_IMG_HANDLE_SYS_ICONBG_WIN] = Img.dynamicLoad("cg/sys/sys_iconbg_win.png");
                obj_icon_bg = Obj.entryAlibImage(204, 30, 72, 72,
                        Img.dynamicGet(img_handle[W_OTHER_CREDIT_ACT_IMG_HANDLE_SYS_ICONBG_WIN]), 0, 0, -1,
                        -1, 0, -1, prio - 2, 0, Play.PLAY_OBJLEV_WINDOW);
            }
            //  Icon
            if (first_flg) {
                Obj.destroy(obj_icon);
                obj_icon = 0;
                if (img_handle[W_OTHER_CREDIT_ACT_IMG_HANDLE_SYS_ETC_STAFF_ICO] == 0)
                    img_handle[W_OTHER_CREDIT_ACT_IMG_HANDLE_SYS_ETC_STAFF_ICO] = Img.dynamicLoad("cg/sys/sys_etc_staff_ico.png");
                obj_icon = Obj.entryAlibImage(208, 34, 64, 64,
                        Img.dynamicGet(img_handle[W_OTHER_CREDIT_ACT_IMG_HANDLE_SYS_ETC_STAFF_ICO]), 0, 0, -1,
                        -1, 0, -1, prio - 3, 0, Play.PLAY_OBJLEV_WINDOW);
                // The icon animation is handed its background as well, so obj_icon_bg must already
                // exist when this runs; that is why it is built first.
                Play.win_mgr.win_fnc.anmOpenIcon(obj_icon, obj_icon_bg);
            }
            //  Title
            if (first_flg) {
                Obj.destroy(obj_title);
                obj_title = 0;
                if (img_handle[W_OTHER_CREDIT_ACT_IMG_HANDLE_SYS_STAFF_TITLE] == 0)
                    img_handle[W_OTHER_CREDIT_ACT_IMG_HANDLE_SYS_STAFF_TITLE] = Img.dynamicLoad("cg/sys/sys_staff_title.png");
                obj_title = Obj.entryAlibImage(30, 102, 200, 40,
                        Img.dynamicGet(img_handle[W_OTHER_CREDIT_ACT_IMG_HANDLE_SYS_STAFF_TITLE]), 0, 0,
                        -1, -1, 0, -1, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
                Play.win_mgr.win_fnc.anmOpenObject(obj_title);
            }
            //  List
            Obj.destroy(obj_list);
            obj_list = 0;
            // For example, sel_page 2 gives the path ending in list2.png and slot index 6 + 1 = 7.
            buf_txt = String.format("cg/sys/sys_staff_list%d.png", sel_page);
            if (img_handle[W_OTHER_CREDIT_ACT_IMG_HANDLE_SYS_STAFF_LIST1 + (sel_page - 1)] == 0)
                img_handle[W_OTHER_CREDIT_ACT_IMG_HANDLE_SYS_STAFF_LIST1 + (sel_page - 1)] = Img.dynamicLoad(buf_txt);
            obj_list = Obj.entryAlibImage(35, 142, 410, 165,
                    Img.dynamicGet(img_handle[W_OTHER_CREDIT_ACT_IMG_HANDLE_SYS_STAFF_LIST1 + (sel_page - 1)]),
                    0, 0, -1, -1, 0, -1, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
            Play.win_mgr.win_fnc.anmOpenObject(obj_list);
        }
    }

    @Override
    public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap) {
        super.exec(pd, order, focus, obj_tap);
        //
        if (order == 0)
            return;
        //
        if (status_old != status) {
            status_old = status;
            mode = 0;
        }
        switch(status) {
            //                                      ----------------------------------
            //  open
            case 1: {
                // The build happens once: until anmIsFinished(0) returns true this case breaks and
                // retries next frame, then bgOpen and a full disp run and mode moves to 1.
                if (mode == 0) {
                    if (false == Play.win_mgr.win_fnc.anmIsFinished(0))
                        break;
                    Play.win_mgr.win_fnc.bgOpen(WinMgr.WINMGR_WIN_OTHER_CREDIT);
                    disp(pd, order, focus, obj_tap, true);
                    mode++;
                }
                // The open counts as finished when the background window's animation ends; no case
                // here handles status 2, so it stays idle.
                if (Play.win_mgr.win_fnc.anmIsFinished(obj_bg))
                    setStatus(2);
                break;
            }
            //                                      ----------------------------------
            //  page select
            case 3: {
                // The decision animation on the tapped object starts only once, and an objfx_req
                // of 0 skips it.
                if (mode == 0) {
                    if (objfx_req > 0)
                        Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
                    mode++;
                }
                if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) {
                    // Only the list is redrawn for the new sel_page; status 4, like status 2, has
                    // no case here.
                    disp(pd, order, focus, obj_tap, false);
                    setStatus(4);
                }
                break;
            }
            //                                      ----------------------------------
            //  close
            case 5: {
                if (mode == 0) {
                    if (objfx_req > 0) {
                        // The close and back buttons get the close animation, and any other
                        // requested object gets the decision animation.
                        if ((objfx_req == obj_close) || (objfx_req == obj_close_r))
                            Play.win_mgr.win_fnc.anmCloseTarget(objfx_req);
                        else
                            Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
                    }
                    mode++;
                }
                switch(mode) {
                    case 1: {
                        // Teardown waits for the tap feedback to finish, then starts closing all
                        // seven objects in the same frame.
                        if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) {
                            Play.win_mgr.win_fnc.anmCloseWall(obj_scr);
                            Play.win_mgr.win_fnc.anmCloseWindow(obj_bg);
                            Play.win_mgr.win_fnc.anmCloseIcon(obj_icon, obj_icon_bg);
                            Play.win_mgr.win_fnc.anmCloseObject(obj_close);
                            Play.win_mgr.win_fnc.anmCloseObject(obj_close_r);
                            Play.win_mgr.win_fnc.anmCloseObject(obj_title);
                            Play.win_mgr.win_fnc.anmCloseObject(obj_list);
                            mode++;
                        }
                        break;
                    }
                    case 2: {
                        // Only obj_icon's close animation is waited on. When it ends every object
                        // and image is freed, status becomes 6 and the shared background is
                        // released.
                        if (Play.win_mgr.win_fnc.anmIsFinished(obj_icon)) {
                            kill();
                            setStatus(6);
                            Play.win_mgr.win_fnc.bgClose(WinMgr.WINMGR_WIN_OTHER_CREDIT);
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

}
