/*
 * Builds and updates the overlay shown while another player's park is on the field: return, friend
 * and "nice" bubble icons plus level, AP, food and gold readouts. exec takes the window's stacking
 * order. A positive order creates missing sprites, reacts to taps and refreshes a readout only
 * when the play manager's value differs from the cached one. A non-positive order tears everything
 * down through exit and may reopen the window. Bubble taps are deferred: the tapped handle is
 * stored in objfx_req or objfx_close, and the matching open or close happens on a later call once
 * that bubble's animation reports finished.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.LevelTable;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;

/**
 * Every sprite, effect and image handle uses zero for "not created", so destroying and zeroing a
 * handle is enough to make exec rebuild it.
 */
public class wFieldOther {
    public int					status;
    /**
     * Handle of the bubble whose animation must finish before win_open is opened; zero when
     * nothing is pending.
     */
    public int					objfx_req;
    /**
     * Handle whose animation must finish before this window closes itself after the park is gone.
     */
    public int					objfx_close;

    /**
     * Window id opened once objfx_req finishes; zero opens nothing, which is the case for the
     * return bubble.
     */
    public int					win_open;
    /**
     * When true, the next exec sets the now_ caches to -1 so every readout is rewritten.
     */
    public boolean				sel_modify;

    public int					obj_lv_bg;
    public int					obj_lv_vl;
    public int					obj_lv_ga;
    /**
     * The now_ fields cache the values last drawn; a readout is only touched when the play manager
     * reports something different.
     */
    public int					now_lv;
    public int					now_lv_exp;

    public int					obj_ap_bg;
    public int					obj_ap_vl;
    public int					now_ap;

    public int					obj_food_bg;
    public int					obj_food_vl;
    public int					now_food;

    public int					obj_gp_bg;
    public int					obj_gp_vl;
    public int					now_gp;

    public int					imh_home;
    public int					obj_home;

    public int					imh_friend;
    public int					obj_friend;

    public int					imh_nice;
    public int					obj_nice;


    /**
     * status is assigned here and again inside init, which then zeroes every other field.
     */
    public wFieldOther() {
        status = 0;
        init();
    }

    /**
     * Releases sprites, number effects and dynamically loaded images, zeroing each handle. The
     * now_ caches are left as they are, so a caller that wants the digits rebuilt must also set
     * sel_modify.
     */
    public void exit() {
        Obj.destroy(obj_lv_bg); obj_lv_bg = 0;
        Obj.destroy(obj_lv_ga); obj_lv_ga = 0;
        // Number readouts are created through the effect system rather than Obj, so they are
        // released through it.
        Play.play_mgr.effect.destroy(obj_lv_vl);
        obj_lv_vl = 0;
        Obj.destroy(obj_ap_bg); obj_ap_bg = 0;
        Play.play_mgr.effect.destroy(obj_ap_vl);
        obj_ap_vl = 0;
        Obj.destroy(obj_food_bg); obj_food_bg = 0;
        Play.play_mgr.effect.destroy(obj_food_vl);
        obj_food_vl = 0;
        Obj.destroy(obj_gp_bg); obj_gp_bg = 0;
        Play.play_mgr.effect.destroy(obj_gp_vl);
        obj_gp_vl = 0;

        Obj.destroy(obj_home);   obj_home = 0;
        Img.dynamicDestroy(imh_home);       imh_home = 0;
        Obj.destroy(obj_friend);   obj_friend = 0;
        Img.dynamicDestroy(imh_friend);       imh_friend = 0;
        Obj.destroy(obj_nice);   obj_nice = 0;
        Img.dynamicDestroy(imh_nice);       imh_nice = 0;
    }
    /**
     * Zeroes every field without freeing anything; calling it while sprites exist would drop their
     * handles.
     */
    public void init() {
        sel_modify = false;
        status = 0;
        objfx_req = 0;
        objfx_close = 0;

        win_open = 0;

        obj_lv_bg = 0;
        obj_lv_vl = 0;
        obj_lv_ga = 0;
        now_lv = 0;
        now_lv_exp = 0;
        obj_ap_bg = 0;
        obj_ap_vl = 0;
        now_ap = 0;
        obj_food_bg = 0;
        obj_food_vl = 0;
        now_food = 0;
        obj_gp_bg = 0;
        obj_gp_vl = 0;
        now_gp = 0;

        imh_home = 0;
        obj_home = 0;
        imh_friend = 0;
        obj_friend = 0;
        imh_nice = 0;
        obj_nice = 0;
    }
    /**
     * order is the window's position in the stack, and each sprite's priority is 300000 -
     * order*10000 plus a small offset: order 1 gives 290000 for backgrounds, 289998 for the gauge
     * and 289990 for digits. focus decides whether the bubbles exist, and obj_tap is the object
     * touched this call, compared against the stored handles.
     */
    public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap) {
        if (order > 0) {
            // 必要な変数取得
            LevelTable _lt = LevelTable.GetLevelTable(Play.play_mgr.getLevel());
            // Without a level table nothing is drawn or updated on this call, not even the close
            // check at the end.
            if (_lt != null) {
                Table.FriendTable _ft = Table.GetFriendTable(Play.play_mgr.getFriendIdx());
                // Clearing _ft here removes the friend and nice bubbles further down on this same
                // call.
                if (Play.play_mgr.isParkKilled()) {
                    // 公園が消えていたらフレンドデータを取得してはダメ
                    _ft = null;
                }

                // The tap only stored the handle; the follow-up waits until that bubble's
                // animation ends.
                if (objfx_req != 0 && Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) {
                    // 開く窓を要求されていれば開く
                    if (win_open > 0) {
                        Play.win_mgr.open(win_open);
                        win_open = 0;
                    }
                    objfx_req = 0;
                }

                if (sel_modify) {
                    // 値の強制再設定を要求されていたら変な値を代入して再設定にさせる
                    now_lv = -1;
                    now_lv_exp = -1;
                    now_ap = -1;
                    now_food = -1;
                    now_gp = -1;
                    sel_modify = false;
                }

                if (focus) {
                    // バルーンを生成するか破棄するかの処理
                    if (obj_home == 0) {
                        if (imh_home == 0) { imh_home = Img.dynamicLoad("cg/sys/sys_social_return_ico.png"); }
                        obj_home = Obj.entryAlibImage(412, 252, 64, 64, Img.dynamicGet(imh_home), 0, 0, -1, -1, 0, -1, 300000 - (order * 10000), 0, Play.PLAY_OBJLEV_WINDOW);
                        Obj.setCollision(obj_home, true);
                    } else if (obj_tap == obj_home) {
                        if (Play.win_mgr.win_fnc.anmIsFinished(obj_home)) {
                            // アニメーションが完全に完了していたら反応する
                            pd.field_object_hold = true;
                            Play.win_mgr.win_fnc.bubbleAction(obj_home);
                            // win_open stays 0 here, so finishing this animation opens nothing;
                            // the window is instead closed by the isParkKilled check at the end
                            // once killPark has run.
                            objfx_req = obj_home;

                            // 帰還フラグを落とす
                            Play.play_mgr.setLoadOther(false, 0);
                            // From the next call isParkKilled is true, so _ft is null and the
                            // friend and nice bubbles are destroyed.
                            Play.play_mgr.killPark();
                        }
                    }
                } else {
                    Obj.destroy(obj_home);   obj_home = 0;
                    Img.dynamicDestroy(imh_home);       imh_home = 0;
                }

                if (focus && _ft != null) {
                    if (obj_friend == 0) {
                        if (imh_friend == 0) { imh_friend = Img.dynamicLoad("cg/sys/sys_friend_ico.png"); }
                        obj_friend = Obj.entryAlibImage(340, 252, 64, 64, Img.dynamicGet(imh_friend), 0, 0, -1, -1, 0, -1, 300000 - (order * 10000), 0, Play.PLAY_OBJLEV_WINDOW);
                        Obj.setCollision(obj_friend, true);
                    } else if (obj_tap == obj_friend) {
                        if (Play.win_mgr.win_fnc.anmIsFinished(obj_friend)) {
                            // アニメーションが完全に完了していたら反応する
                            pd.field_object_hold = true;
                            Play.win_mgr.win_fnc.bubbleAction(obj_friend);
                            objfx_req = obj_friend;
                            // The social list opens only after this bubble's animation ends,
                            // through objfx_req; its selection, scroll and flick movement are
                            // reset so it starts from the top.
                            win_open = WinMgr.WINMGR_WIN_SOCIAL_LIST;
                            Play.win_mgr.social_list.sel_modify = true;
                            Play.win_mgr.social_list.sel_scroll = 0;
                            Play.win_mgr.social_list.sel_flic_move = 0;
                        }
                    }
                } else {
                    Obj.destroy(obj_friend);   obj_friend = 0;
                    Img.dynamicDestroy(imh_friend);       imh_friend = 0;
                }

                if (focus && _ft != null) {
                    if (obj_nice == 0) {
                        // The icon is chosen once, when the sprite is made; a later change in
                        // can_gj only shows when the sprite is rebuilt, as in the YES branch
                        // below.
                        if (_ft.can_gj > 0) {
                            // まだ可能な場合は画像がいいので
                            if (imh_nice == 0) { imh_nice = Img.dynamicLoad("cg/sys/sys_social_good_ico.png"); }
                        } else {
                            // もう不可能な場合は画像が空なので
                            if (imh_nice == 0) { imh_nice = Img.dynamicLoad("cg/sys/sys_social_goodng_ico.png"); }
                        }
                        // The nice bubble is driven by yesno.sel_flag: a tap with flag 0 stores
                        // flag 1 or 2, the next call opens the yes/no window and moves the flag to
                        // 11, and once checkLast(39) holds the answer is handled and that state
                        // cleared.
                        obj_nice = Obj.entryAlibImage(4, 34, 64, 64, Img.dynamicGet(imh_nice), 0, 0, -1, -1, 0, -1, 300000 - (order * 10000), 0, Play.PLAY_OBJLEV_WINDOW);
                        Obj.setCollision(obj_nice, true);
                    } else if (Play.win_mgr.yesno.sel_flag == 1) {
                        // 「いいね」確認YESNOを開く
                        Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
                        Play.win_mgr.yesno.sel_flag = 11;
                        {
                            // いいね実行
                            Play.play_mgr.goodjob();
                        }
                        // goodjob runs as the dialog opens, before its answer is read, and can_gj
                        // is cleared at once so a later tap takes the flag 2 path. On a network
                        // error the dialog text becomes text entry 78 with the error appended.
                        _ft.can_gj = 0;
                        String[] error = new String[1];
                        if (Table.alib_is_net_error(error)) {
                            Play.win_mgr.yesno.sel_text1 = String.format("%s\nERROR[%s]", Table.GetTextTable(78), error[0]);
                        }
                    } else if (Play.win_mgr.yesno.sel_flag == 2) {
                        // 「いいね」不可能YESNO中
                        Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
                        // Only shows the message; no request is made on this path.
                        Play.win_mgr.yesno.sel_flag = 11;
                    } else if (Play.win_mgr.checkLast(39) && Play.win_mgr.yesno.sel_flag == 11) {
                        // 確認YESNOが終わったので、再度タップしても反応するように修正する
                        if (Play.win_mgr.yesno.result == 1) {
                            // いいねボタンを再度グレー化する
                            Obj.destroy(obj_nice);   obj_nice = 0;
                            Img.dynamicDestroy(imh_nice);       imh_nice = 0;
                            // imh_nice was just zeroed, so this check always loads the grey image.
                            if (imh_nice == 0)	  { imh_nice = Img.dynamicLoad("cg/sys/sys_social_goodng_ico.png"); }
                            obj_nice = Obj.entryAlibImage(4, 34, 64, 64, Img.dynamicGet(imh_nice), 0, 0, -1, -1, 0, -1, 300000 - (order * 10000), 0, Play.PLAY_OBJLEV_WINDOW);
                            Obj.setCollision(obj_nice, true);
                            if (_ft.can_gj > 0) { Play.win_mgr.win_fnc.bubbleAction(obj_nice); }   // 1度も破棄せずに直接グレー化している場合のみアクション実行
                        }
                        // Clearing the state reported by checkLast(39) keeps this branch from
                        // running again on the next call.
                        Play.win_mgr.resetStat(39);
                    } else if (obj_tap == obj_nice && Play.win_mgr.yesno.sel_flag == 0) {
                        if (Play.win_mgr.win_fnc.anmIsFinished(obj_nice)) {
                            // アニメーションが完全に完了していたら反応する
                            pd.field_object_hold = true;
                            Play.win_mgr.win_fnc.bubbleAction(obj_nice);
                            objfx_req = obj_nice;

                            // Both paths only prepare the yes/no window; it is opened by the flag
                            // 1 or flag 2 branch on a later call.
                            if (_ft.can_gj > 0) {
                                // まだいいね可能なのでYESNOを開く
                                Play.win_mgr.yesno.sel_modify = true;
                                Play.win_mgr.yesno.sel_type = 1;
                                Play.win_mgr.yesno.sel_flag = 1;
                                Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(40));
                            } else {
                                // もう不可能というYESNOを開く
                                Play.win_mgr.yesno.sel_modify = true;
                                Play.win_mgr.yesno.sel_type = 1;
                                Play.win_mgr.yesno.sel_flag = 2;
                                Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(41));
                            }
                        }
                    }
                } else {
                    Obj.destroy(obj_nice);   obj_nice = 0;
                    Img.dynamicDestroy(imh_nice);       imh_nice = 0;
                }

                {
                    // Lv
                    if (obj_lv_bg == 0)	{
                        // Each background is created once and is not replaced until exit.
                        obj_lv_bg = Obj.entryAlibImage(1, 2, 148, 28, Img.dynamicGet(Play.play_dat.handle_img[11]), 0, 0, -1, -1, 0, -1, 300000 - (order * 10000) + 0, 0, Play.PLAY_OBJLEV_WINDOW);
                    }
                    // A level change rebuilds the gauge outright instead of animating it, and
                    // now_lv_exp is updated too so the exp check below does not act on the same
                    // change again.
                    if (now_lv != Play.play_mgr.getLevel()) {
                        if (obj_lv_vl == 0)	{
                            obj_lv_vl = Play.play_mgr.effect.numEntry(Play.play_mgr.getLevel(), 2, 6 , 33, 10, 8, 12, 300000 - ((order * 10000) + 10), Play.PLAY_OBJLEV_WINDOW, 0, false, "cg/sys/sys_number_fnt.png", 8, 12);
                        } else {
                            Play.play_mgr.effect.numSetVal(obj_lv_vl, Play.play_mgr.getLevel());
                        }
                        Obj.destroy(obj_lv_ga); obj_lv_ga = 0;
                        // Width is 85 pixels scaled by exp over next_exp and truncated: exp 30
                        // with next_exp 120 gives 85*0.25 = 21.
                        obj_lv_ga = Obj.entryAlibImage(54, 11, (int)(85 * ((float)Play.play_mgr.getExp() / (float)_lt.next_exp)), 10, Img.dynamicGet(Play.play_dat.handle_img[10]), 0, 0, -1, -1, 0, -1, 300000 - (order * 10000) - 2, 0, Play.PLAY_OBJLEV_WINDOW);
                        now_lv = Play.play_mgr.getLevel();
                        now_lv_exp = Play.play_mgr.getExp();
                    }
                    if (now_lv_exp != Play.play_mgr.getExp()) {
                        if (obj_lv_ga == 0)	{
                            obj_lv_ga = Obj.entryAlibImage(54, 11, (int)(85 * ((float)Play.play_mgr.getExp() / (float)_lt.next_exp)), 10, Img.dynamicGet(Play.play_dat.handle_img[10]), 0, 0, -1, -1, 0, -1, 300000 - (order * 10000) - 2, 0, Play.PLAY_OBJLEV_WINDOW);
                        } else {
                            // An existing gauge is animated toward the new width, with 85 as its
                            // full length, instead of being recreated.
                            Play.win_mgr.win_fnc.barAction(obj_lv_ga, (int)(85 * ((float)Play.play_mgr.getExp() / (float)_lt.next_exp)), 85);
                        }

                        now_lv_exp = Play.play_mgr.getExp();
                    }
                }
                {
                    // AP
                    if (obj_ap_bg == 0)	{
                        obj_ap_bg = Obj.entryAlibImage(150, 2, 130, 28, Img.dynamicGet(Play.play_dat.handle_img[13]), 0, 0, -1, -1, 0, -1, 300000 - (order * 10000) + 0, 0, Play.PLAY_OBJLEV_WINDOW);
                    }
                    // AP, food and gold follow the same pattern: the first mismatch creates the
                    // number effect, later ones only change its value.
                    if (now_ap != Play.play_mgr.getAp()) {
                        if (obj_ap_vl == 0)	{
                            obj_ap_vl = Play.play_mgr.effect.numEntry(Play.play_mgr.getAp(), 10, 6 , 181, 10, 8, 12, 300000 - ((order * 10000) + 10), Play.PLAY_OBJLEV_WINDOW, 0, false, "cg/sys/sys_number_fnt.png", 8, 12);
                        } else {
                            Play.play_mgr.effect.numSetVal(obj_ap_vl, Play.play_mgr.getAp());
                        }
                        now_ap = Play.play_mgr.getAp();
                    }
                }
                {
                    // Food
                    if (obj_food_bg == 0)	{
                        obj_food_bg = Obj.entryAlibImage(280, 2, 118, 28, Img.dynamicGet(Play.play_dat.handle_img[17]), 0, 0, -1, -1, 0, -1, 300000 - (order * 10000) + 0, 0, Play.PLAY_OBJLEV_WINDOW);
                    }
                    if (now_food != Play.play_mgr.getFood()) {
                        if (obj_food_vl == 0)	{
                            obj_food_vl = Play.play_mgr.effect.numEntry(Play.play_mgr.getFood(), 9, 6 , 311, 10, 8, 12, 300000 - ((order * 10000) + 10), Play.PLAY_OBJLEV_WINDOW, 0, false, "cg/sys/sys_number_fnt.png", 8, 12);
                        } else {
                            Play.play_mgr.effect.numSetVal(obj_food_vl, Play.play_mgr.getFood());
                        }
                        now_food = Play.play_mgr.getFood();
                    }
                }
                {
                    // Gold
                    if (obj_gp_bg == 0)	{
                        obj_gp_bg = Obj.entryAlibImage(398, 2, 82, 28, Img.dynamicGet(Play.play_dat.handle_img[19]), 0, 0, -1, -1, 0, -1, 300000 - (order * 10000) + 0, 0, Play.PLAY_OBJLEV_WINDOW);
                    }
                    if (now_gp != Play.play_mgr.getGp()) {
                        if (obj_gp_vl == 0)	{
                            obj_gp_vl = Play.play_mgr.effect.numEntry(Play.play_mgr.getGp(), 5, 6 , 429, 10, 8, 12, 300000 - ((order * 10000) + 10), Play.PLAY_OBJLEV_WINDOW, 0, false, "cg/sys/sys_number_fnt.png", 8, 12);
                        } else {
                            Play.play_mgr.effect.numSetVal(obj_gp_vl, Play.play_mgr.getGp());
                        }
                        now_gp = Play.play_mgr.getGp();
                    }
                }

                {
                    // パークが消えてたら帰還させる
                    if (objfx_close != 0) {
                        // obj_home serves as the close trigger; its animation, started by the tap,
                        // must end before the window closes.
                        if (Play.win_mgr.win_fnc.anmIsFinished(objfx_close)) {
                            // アニメーションが完全に完了していたら帰る
                            Play.win_mgr.close(WinMgr.WINMGR_WIN_FIELD_OTHER);
                            objfx_close = 0;
                        }
                    } else {
                        if (Play.play_mgr.isParkKilled()) {
                            // Set once the park is gone; if obj_home is 0 because focus is off,
                            // objfx_close stays 0 and this check repeats on every call.
                            objfx_close = obj_home;
                        }
                    }
                }
            }
        } else {
            // 他人のパークを表示中なら窓を開き直す
            if (!Play.play_mgr.isParkKilled() && Play.play_mgr.isOtherPark()) {
                // A non-positive order means this window is not the active one; if another
                // player's park is still shown it is reopened, and sel_modify forces the readouts
                // to be rebuilt because exit leaves the now_ caches holding the old values.
                Play.win_mgr.open(WinMgr.WINMGR_WIN_FIELD_OTHER);
                sel_modify = true;
            }
            // Runs whether or not the window was reopened, so sprites are released here and
            // recreated by the next call with a positive order.
            exit();
        }
    }
}
