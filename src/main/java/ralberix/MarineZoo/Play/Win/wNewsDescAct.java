/*
 * Drives a news-article detail window as a per-frame state machine on top of wNewsDesc. exec runs
 * the inherited logic first. For a nonzero order it then steps through open (1), shown (2),
 * refresh (3, 4) and close (5, 6) statuses, with mode counting sub-steps inside each status.
 * Opening waits until anmIsFinished(0) reports true, opens the shared background, builds the wall,
 * frame, OK button, icon and article text through disp, and then waits for the frame animation.
 * Closing plays an effect on the requested object, then close animations on every part, and once
 * the icon finishes it frees all objects and images through kill.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;

public class wNewsDescAct extends wNewsDesc implements Game_h {
    /**
     * Slots of img_handle: MAX sizes the array and each other constant indexes one image, so
     * adding an image needs a new index below MAX and MAX raised to match.
     */
    private static final int W_NEWSDESC_ACT_IMG_HANDLE_MAX         =4;
    private static final int W_NEWSDESC_ACT_IMG_HANDLE_SYS_MENU_WIN=0;
    private static final int W_NEWSDESC_ACT_IMG_HANDLE_SYS_ICONBG_WIN     =1;
    private static final int W_NEWSDESC_ACT_IMG_HANDLE_SYS_INFO_ETC_NEWS_ICO  =2;
    private static final int W_NEWSDESC_ACT_IMG_HANDLE_SYS_YNDLG_OK_ICO=3;

    /**
     * Dynamic image handles indexed by the constants above; 0 means not loaded, so disp loads each
     * image only on first use, and kill frees them and writes 0 back so the next opening loads
     * them again.
     */
    private int[] img_handle;

    /**
     * Last status seen by exec; when status differs because it was changed outside setStatus, exec
     * resets mode to 0 so the new status starts at its first step.
     */
    private int status_old;
    private int mode;

    public wNewsDescAct() {
        img_handle = new int[W_NEWSDESC_ACT_IMG_HANDLE_MAX];
        status_old = 0;
        mode = 0;
        for(int _ictr=0;_ictr<img_handle.length;_ictr++) {
            img_handle[_ictr] = 0;
        }
    }

    /**
     * Public teardown that skips the status 5 close animations and bgClose, releasing objects and
     * images directly.
     */
    public void exit() {
        kill();
    }

    /**
     * Sets status_old along with status so the change check in exec does not fire again, and
     * restarts mode at 0.
     */
    private void setStatus(int _stat) {
        status = _stat;
        status_old = _stat;
        mode = 0;
    }

    /**
     * Destroys each display object and zeroes its id, then frees every image handle and zeroes it,
     * leaving the instance ready for a fresh disp with first_flg true.
     */
    private void kill() {
        Obj.destroy(obj_scr);
        obj_scr = 0;
        Obj.destroy(obj_bg);
        obj_bg = 0;
        Obj.destroy(obj_close);
        obj_close = 0;
        Obj.destroy(obj_icon_bg);
        obj_icon_bg = 0;
        Obj.destroy(obj_icon);
        obj_icon = 0;
        Obj.destroy(obj_text);
        obj_text = 0;
        for(int _ictr=0;_ictr<img_handle.length;_ictr++) {
            Img.dynamicDestroy(img_handle[_ictr]);
            img_handle[_ictr] = 0;
        }
    }

    /**
     * Every part is created only when first_flg is true, so the call with false from status 3
     * changes nothing on screen. Each part's old object is destroyed before its new one is made,
     * so a repeated first call replaces parts instead of stacking them.
     */
    private void disp(Play.PlayData pd, int order, boolean focus, int obj_tap, boolean first_flg) {
        // Each order step moves the window's priority band down by 10000: order 1 gives 290000 and
        // order 2 gives 280000. The parts below sit at prio-1 to prio-100, inside that band, so
        // bands of different orders never overlap.
        int prio = 300000 - order * 10000;
        Table.NewsTable _nt = Table.GetNewsTable(sel_news);

        /*********************************************************/
        /* ウィンドウ                                            */
        /*********************************************************/
        if(first_flg) {
            Obj.destroy(obj_scr);
            obj_scr = 0;
            // A full 480x320 rectangle with collision enabled, so it catches taps over the whole
            // screen behind the window.
            obj_scr = Obj.entryFillRect(0, 0, 480, 320, -1, prio, 0, Play.PLAY_OBJLEV_WINDOW);
            Obj.setCollision(obj_scr, true);
            Play.win_mgr.win_fnc.anmOpenWall(obj_scr);

            Obj.destroy(obj_bg);
            obj_bg = 0;
            if(img_handle[W_NEWSDESC_ACT_IMG_HANDLE_SYS_MENU_WIN] == 0) {
                img_handle[W_NEWSDESC_ACT_IMG_HANDLE_SYS_MENU_WIN] = Img.dynamicLoad("cg/sys/sys_menu_win.png");
            }
            obj_bg = Obj.entryAlibImage(25, 9, 440, 292, Img.dynamicGet(img_handle[W_NEWSDESC_ACT_IMG_HANDLE_SYS_MENU_WIN]), 0, 0, -1, -1, 0, -1, prio - 1, 0, Play.PLAY_OBJLEV_WINDOW);
            Play.win_mgr.win_fnc.anmOpenWindow(obj_bg);

            Obj.destroy(obj_close);
            obj_close = 0;
            if(img_handle[W_NEWSDESC_ACT_IMG_HANDLE_SYS_YNDLG_OK_ICO] == 0) {
                img_handle[W_NEWSDESC_ACT_IMG_HANDLE_SYS_YNDLG_OK_ICO] = Img.dynamicLoad("cg/sys/sys_yndlg_ok_ico.png");
            }
            // Its id is compared with objfx_req in status 5 to choose the close effect over the
            // decision effect.
            obj_close = Obj.entryAlibImage(192, 270, 105, 50, Img.dynamicGet(img_handle[W_NEWSDESC_ACT_IMG_HANDLE_SYS_YNDLG_OK_ICO]), 0, 0, -1, -1, 0, -1, prio - 100, 0, Play.PLAY_OBJLEV_WINDOW);
            Obj.setCollision(obj_close, true);
            Play.win_mgr.win_fnc.anmOpenObject(obj_close);

            /*********************************************************/
            /* アイコン                                              */
            /*********************************************************/
            Obj.destroy(obj_icon_bg);
            obj_icon_bg = 0;
            if(img_handle[W_NEWSDESC_ACT_IMG_HANDLE_SYS_ICONBG_WIN] == 0) {
                img_handle[W_NEWSDESC_ACT_IMG_HANDLE_SYS_ICONBG_WIN] = Img.dynamicLoad("cg/sys/sys_iconbg_win.png");
            }
            obj_icon_bg = Obj.entryAlibImage(9, 30, 72, 72, Img.dynamicGet(img_handle[W_NEWSDESC_ACT_IMG_HANDLE_SYS_ICONBG_WIN]), 0, 0, -1, -1, 0, -1, prio - 2, 0, Play.PLAY_OBJLEV_WINDOW);

            Obj.destroy(obj_icon);
            obj_icon = 0;
            if(img_handle[W_NEWSDESC_ACT_IMG_HANDLE_SYS_INFO_ETC_NEWS_ICO] == 0) {
                img_handle[W_NEWSDESC_ACT_IMG_HANDLE_SYS_INFO_ETC_NEWS_ICO] = Img.dynamicLoad("cg/sys/sys_etc_news_ico.png");
            }
            obj_icon = Obj.entryAlibImage(13, 34, 64, 64, Img.dynamicGet(img_handle[W_NEWSDESC_ACT_IMG_HANDLE_SYS_INFO_ETC_NEWS_ICO]), 0, 0, -1, -1, 0, -1, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
            // Animates the icon and its background together; status 5 later waits on obj_icon
            // alone before tearing down.
            Play.win_mgr.win_fnc.anmOpenIcon(obj_icon, obj_icon_bg);
        }

        /*********************************************************/
        /* テキスト                                              */
        /*********************************************************/
        if(first_flg) {
            Obj.destroy(obj_text);
            obj_text = 0;
            // Text starts at x 81, right where the 72-wide icon background placed at x 9 ends.
            obj_text = Obj.entryString(81, 54, -1, _nt.article, 12, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
            Play.win_mgr.win_fnc.anmOpenObject(obj_text);
        }
    }

    @Override
    public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap) {
        super.exec(pd, order, focus, obj_tap);
        // At order 0 only the inherited handling runs.
        if(order == 0) {
        } else {
            if(status_old != status) {
                status_old = status;
                mode = 0;
            }
            switch(status) {
            case 0:
                break;
            case 1:
                if(mode == 0) {
                    // Stays in mode 0 and retries on the next frame until this passes, so bgOpen
                    // and disp run once per opening.
                    if(Play.win_mgr.win_fnc.anmIsFinished(0) == false) {
                        break;
                    }
                    // Paired with bgClose(WinMgr.WINMGR_WIN_NEWS_DESC) when the window finishes closing.
                    Play.win_mgr.win_fnc.bgOpen(WinMgr.WINMGR_WIN_NEWS_DESC);
                    disp(pd, order, focus, obj_tap, true);
                    mode++;
                }
                // Also checked on the same frame as disp; status 2 is reached once the frame's
                // open animation ends.
                if(Play.win_mgr.win_fnc.anmIsFinished(obj_bg) == true) {
                    setStatus(2);
                }
                break;
            case 2:
                break;
            case 3:
                if(mode == 0) {
                    // With objfx_req 0 no effect is started, and the finish check below decides
                    // alone.
                    if(objfx_req > 0) {
                        Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
                    }
                    mode++;
                }
                if(Play.win_mgr.win_fnc.anmIsFinished(objfx_req) == true) {
                    // With first_flg false disp creates nothing, so this step only advances to
                    // status 4 after the effect.
                    disp(pd, order, focus, obj_tap, false);
                    setStatus(4);
                }
                break;
            case 4:
                break;
            case 5:
                if(mode == 0) {
                    if(objfx_req > 0) {
                        // The OK button gets the close effect; any other requested object gets the
                        // decision effect.
                        if(objfx_req == obj_close) {
                            Play.win_mgr.win_fnc.anmCloseTarget(objfx_req);
                        } else {
                            Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
                        }
                    }
                    mode++;
                }
                switch(mode) {
                case 1:
                    if(Play.win_mgr.win_fnc.anmIsFinished(objfx_req) == true) {
                        // All parts start closing together only once the tap effect has finished.
                        Play.win_mgr.win_fnc.anmCloseWall(obj_scr);
                        Play.win_mgr.win_fnc.anmCloseWindow(obj_bg);
                        Play.win_mgr.win_fnc.anmCloseIcon(obj_icon, obj_icon_bg);
                        Play.win_mgr.win_fnc.anmCloseObject(obj_close);
                        Play.win_mgr.win_fnc.anmCloseObject(obj_text);
                        mode++;
                    }
                    break;
                case 2:
                    // The icon's close animation is the one waited on before teardown.
                    if(Play.win_mgr.win_fnc.anmIsFinished(obj_icon) == true) {
                        // Objects and images are freed, status 6 marks the window closed, and the
                        // background opened in status 1 is released.
                        kill();
                        setStatus(6);
                        Play.win_mgr.win_fnc.bgClose(WinMgr.WINMGR_WIN_NEWS_DESC);
                    }
                    break;
                default:
                    break;
                }
                break;
            case 6:
                break;
            }
        }
    }
}
