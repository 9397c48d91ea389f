/*
 * Holds the state of the other-menu window and turns taps into status changes, one frame per exec
 * call. Setting sel_modify requests an open (status 0 to 1) or a refresh (status 3). A tap on
 * close, back or a menu button sets status 5 and records the tapped object in objfx_req. Buttons
 * that lead to another window also set win_open and raise that window's sel_modify. Once status
 * reaches 6 the menu closes itself and opens win_open.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Global;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;
import ralberix.MarineZoo.libs.AlibEtc;

public class wOtherMenu {

    public boolean sel_modify;
    public int status = 0;
    public int obj_scr;
    public int obj_bg;
    public int obj_icon;
    public int obj_icon_bg;
    public int obj_close;
    public int obj_close_r;

    public int obj_news;
    public int obj_book;
    public int obj_audio;
    public int obj_notify;
    public int obj_credit;
    public int obj_help;

    public int objfx_req;
    public int win_open;

    public wOtherMenu() {
        init();
    }

    public void init() {
        sel_modify = false;
        status = 0;
        objfx_req = 0;
        win_open = 0;
        obj_bg = 0;
        obj_scr = 0;
        obj_icon = 0;
        obj_icon_bg = 0;
        obj_close = 0;
        obj_close_r = 0;
        //
        obj_news = 0;
        obj_book = 0;
        obj_audio = 0;
        obj_notify = 0;
        obj_credit = 0;
        obj_help = 0;
    }

    public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap) {
        //
        if (Play.win_mgr.win_fnc.isReqStatus(status))
            obj_tap = 0;
        //
        if (order > 0) {
            // field_hold is set on every frame in which this window has a nonzero order.
            pd.field_hold = true;
            // sel_modify takes priority: on that frame taps are ignored and the status-6 check is
            // skipped.
            if (sel_modify) {
                sel_modify = false;
                if (status == 0) {
                    status = 1;
                    objfx_req = 0;
                } else
                    status = 3;
            } else {
                if (obj_close != 0) {
                    if (obj_tap == obj_close) {
                        status = 5;
                        objfx_req = obj_close;
                    }
                }
                if (obj_close_r != 0) {
                    if (obj_tap == obj_close_r) {
                        status = 5;
                        objfx_req = obj_close_r;
                        // Back leads to the main menu window, whose sel_modify flag is raised so
                        // that it acts on its next exec.
                        win_open = WinMgr.WINMGR_WIN_MENU;
                        Play.win_mgr.menu.sel_modify = true;
                    }
                }
                //
                if (obj_news != 0) {
                    if (obj_tap == obj_news) {
                        status = 5;
                        objfx_req = obj_news;
                        win_open = WinMgr.WINMGR_WIN_NEWS;
                        Play.win_mgr.news.sel_modify = true;
                    }
                }
                if (obj_credit != 0) {
                    if (obj_tap == obj_credit) {
                        status = 5;
                        objfx_req = obj_credit;
                        win_open = WinMgr.WINMGR_WIN_OTHER_CREDIT;
                        Play.win_mgr.other_credit.sel_modify = true;
                    }
                }
                if (obj_notify != 0) {
                    if (obj_tap == obj_notify) {
                        status = 5;
                        objfx_req = obj_notify;
                        win_open = WinMgr.WINMGR_WIN_OTHER_NOTIFY;
                        Play.win_mgr.other_notify.sel_modify = true;
                    }
                }
                if (obj_audio != 0) {
                    if (obj_tap == obj_audio) {
                        status = 5;
                        objfx_req = obj_audio;
                        win_open = WinMgr.WINMGR_WIN_OTHER_AUDIO;
                        Play.win_mgr.other_audio.sel_modify = true;
                    }
                }
                if (obj_help != 0) {
                    if (obj_tap == obj_help) {
                        status = 5;
                        // Help opens a browser page chosen by language and leaves objfx_req and
                        // win_open unchanged, so the close runs without a new tap animation
                        // target.
                        if (Table.alib_is_lang_ja()) {
                            AlibEtc.AlibEtcBrowserConnectURL(Global.activity, "http://www.developer.example/marinezoo/jp/");
                        } else {
                            AlibEtc.AlibEtcBrowserConnectURL(Global.activity, "http://www.developer.example/marinezoo/us/");
                        }
                    }
                }
                if (obj_book != 0) {
                    if (obj_tap == obj_book) {
                        status = 5;
                        objfx_req = obj_book;
                        win_open = WinMgr.WINMGR_WIN_RECORD;
                        Play.win_mgr.record.sel_modify = true;
                    }
                }
                //
                if (status == 6) {
                    Play.win_mgr.close(WinMgr.WINMGR_WIN_OTHER_MENU);
                    status = 0;
                    objfx_req = 0;
                    // win_open is cleared after use, so the next close opens nothing unless a
                    // button sets it again.
                    if (win_open > 0) {
                        Play.win_mgr.open(win_open);
                        win_open = 0;
                    }
                }
            }
        }
    }

}
