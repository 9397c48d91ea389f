/*
 * Shows and animates the action buttons for a placed decoration chosen through sel_object: move,
 * info, sell or delete, and either a set button with the stored count or a buy button with its
 * price. exec runs a state machine keyed on status. Status 1 builds the buttons with appear
 * animations and goes to 2 once the move button's animation ends. Status 3 plays a bubble effect
 * on objfx_req, rebuilds the buttons without animation and goes to 4. Status 5 plays the bubble,
 * animates every button away, and once all are gone frees everything and goes to 6; mode counts
 * the steps inside each status.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.ObjectAct;
import ralberix.MarineZoo.Play.ObjectTable;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.QuestTable;
import ralberix.MarineZoo.Play.Table;

/**
 * 配置オブジェクト
 * 移動・情報・削除/売却・セット/購入ボタン
 */
public class wDecoAct extends wDeco {

    /**
     * Slot indices into img_handle, one per icon texture; disp loads each slot the first time its
     * icon is needed and kill releases them. They are used only as array indices, so they just
     * need to be distinct and below W_DECO_ACT_IMG_HANDLE_MAX, and their numeric order does not
     * follow the declaration order.
     */
    private final static int W_DECO_ACT_IMG_HANDLE_SYS_MOVE_ICO = 0;
    private final static int W_DECO_ACT_IMG_HANDLE_SYS_INFO_ICO = 1;
    private final static int W_DECO_ACT_IMG_HANDLE_SYS_DEL_ICO = 3;
    private final static int W_DECO_ACT_IMG_HANDLE_SYS_SELL_ICO = 2;
    private final static int W_DECO_ACT_IMG_HANDLE_SYS_SET_ICO = 4;
    private final static int W_DECO_ACT_IMG_HANDLE_SYS_BUY_ICO = 5;
    private final static int W_DECO_ACT_IMG_HANDLE_SYS_BABBLEICON_CST = 6;
    private final static int W_DECO_ACT_IMG_HANDLE_SYS_BABBLEICON_CST2 = 7;
    private final static int W_DECO_ACT_IMG_HANDLE_SYS_COST_xx_ICO = 8;
    //最大値
    private final static int W_DECO_ACT_IMG_HANDLE_MAX = 9;

    /*
      テクスチャハンドル
     */
    private int[] img_handle = new int[W_DECO_ACT_IMG_HANDLE_MAX];

    //状態監視
    private int status_old = 0;

    //ウィンドウ毎の管理状態
    private int mode = 0;

    /**
     * Zeroes every texture slot, since 0 is the value disp tests for before calling
     * Img.dynamicLoad.
     */
    public wDecoAct() {
        for (int _ictr = 0; _ictr < img_handle.length; _ictr++) {
            img_handle[_ictr] = 0;
        }
    }

    /**
     * Removes all buttons, the number bubble and the textures at once, without the disappear
     * animation that status 5 plays; status and mode are left unchanged.
     */
    public void exit() {
        //エントリ削除
        kill();
    }

    /**
     * 状態をセットする
     * @param _stat 状態
     */
    private void setStatus(int _stat) {
        // Setting status_old together with status keeps the change check in exec from firing again
        // on the next call, and mode 0 restarts the step counter for the new status.
        status = _stat;
        status_old = _stat;
        mode = 0;
    }

    //エントリ削除
    private void kill() {
        //ボタン
        Obj.destroy(obj_btn_move);
        // Each handle is zeroed after destroy, so the zero checks in exec's status 5 and the fresh
        // builds in disp treat it as gone.
        obj_btn_move = 0;
        Obj.destroy(obj_btn_info);
        obj_btn_info = 0;
        Obj.destroy(obj_btn_delete);
        obj_btn_delete = 0;
        Obj.destroy(obj_btn_set);
        obj_btn_set = 0;
        Obj.destroy(obj_btn_buy);
        obj_btn_buy = 0;
        //エントリ削除
        Obj.destroy(obj_numeric_bg);
        obj_numeric_bg = 0;
        Obj.destroy(obj_numeric_ic);
        obj_numeric_ic = 0;
        Play.play_mgr.effect.destroy(obj_numeric_tx);
        obj_numeric_tx = 0;
        //テクスチャ
        for (int _ictr = 0; _ictr < img_handle.length; _ictr++) {
            // Every texture slot is released and zeroed, so a later disp reloads any icon it needs
            // from its file.
            Img.dynamicDestroy(img_handle[_ictr]);
            img_handle[_ictr] = 0;
        }
    }

    /**
     * 表示する
     * @param pd playdata
     * @param order 表示順
     * @param focus フォーカス可否
     * @param obj_tap タップオブジェクト保持先
     * @param first_flg 最初の呼び出しはtrue
     */
    private void disp(Play.PlayData pd, int order, boolean focus, int obj_tap, boolean first_flg) {

        ObjectAct _oa;
        ObjectTable _ot;

        // Nothing is built when the selected object or its table row cannot be found, and any
        // existing button objects stay as they were.
        _oa = Play.play_mgr.getObject(sel_object);
        if (_oa != null) {
            _ot = Table.GetObjectTable(_oa.otidx);
            if (_ot != null) {
                int prio;
                int bidx_h;

                // Draw priority drops by 10000 per step of order, e.g. order 1 gives 290000 and
                // order 2 gives 280000; buttons use prio, the bubble background prio - 10 and the
                // cost icon and number prio - 20, giving the bubble parts their own values inside
                // the window's band.
                prio = 300000 - (order * 10000);
                bidx_h = 0;

                //ボタン 移動
                Obj.destroy(obj_btn_move);
                obj_btn_move = 0;
                // Each icon texture is loaded once and reused by later disp calls, such as the
                // rebuild in status 3, until kill frees it.
                if (img_handle[W_DECO_ACT_IMG_HANDLE_SYS_MOVE_ICO] == 0) {
                    img_handle[W_DECO_ACT_IMG_HANDLE_SYS_MOVE_ICO]
                            = Img.dynamicLoad("cg/sys/sys_move_ico.png");
                }
                // The buttons form one row at 252, each 64 by 64, stepping 72 leftwards: move at
                // 412, info at 340, sell or delete at 268, set or buy at 196; the tap guides use
                // the same rectangles.
                obj_btn_move
                        = Obj.entryAlibImage(412, 252
                                        , 64, 64
                                        , Img.dynamicGet(img_handle[W_DECO_ACT_IMG_HANDLE_SYS_MOVE_ICO])
                                        , 0, 0, -1, -1, 0, -1
                                        , prio + 0, 0, Play.PLAY_OBJLEV_WINDOW);
                // Only the build made on entering status 1 plays the appear animation; the rebuild
                // in status 3 passes false, so the buttons reappear in place.
                if (first_flg == true) Play.win_mgr.win_fnc.appearAction(obj_btn_move);
                // The button gets a collision only when the quest check allows this action;
                // otherwise it stays without collision and is recoloured with setColor.
                if ((Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.DECO_MOVE))==true) {
                    Obj.setCollision(obj_btn_move, true);

                    // When the quest guide also points at this action, a tap guide is placed over
                    // the button's own rectangle.
                    if ((Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.DECO_MOVE))==true) {
                        Play.win_mgr.win_fnc.setTapGuide(0, 412, 252, 64, 64);
                    }

                }else {
                    Obj.setColor(obj_btn_move, 0x60000000);
                }
                bidx_h++;

                //ボタン 情報
                Obj.destroy(obj_btn_info);
                obj_btn_info = 0;
                if (img_handle[W_DECO_ACT_IMG_HANDLE_SYS_INFO_ICO] == 0) {
                    img_handle[W_DECO_ACT_IMG_HANDLE_SYS_INFO_ICO]
                            = Img.dynamicLoad("cg/sys/sys_info_ico.png");
                }
                obj_btn_info
                        = Obj.entryAlibImage(340, 252
                        , 64, 64
                        , Img.dynamicGet(img_handle[W_DECO_ACT_IMG_HANDLE_SYS_INFO_ICO]), 0, 0
                        , -1, -1, 0, -1
                        , prio + 0, 0, Play.PLAY_OBJLEV_WINDOW);
                if (first_flg == true) Play.win_mgr.win_fnc.appearAction(obj_btn_info);
                if ((Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.DECO_INFO))==true) {
                    Obj.setCollision(obj_btn_info, true);

                    if ((Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.DECO_INFO))==true) {
                        Play.win_mgr.win_fnc.setTapGuide(0, 340, 252, 64, 64);
                    }

                }else {
                    Obj.setColor(obj_btn_info, 0x60000000);
                }
                bidx_h++;

                //ボタン 削除or売却
                Obj.destroy(obj_btn_delete);
                obj_btn_delete = 0;
                // Decorations with cost_gem 0 get the sell icon and the others the delete icon;
                // both go into obj_btn_delete at the same position and share the DECO_DELETE quest
                // checks below.
                if (_ot.cost_gem == 0) {
                    if (img_handle[W_DECO_ACT_IMG_HANDLE_SYS_SELL_ICO] == 0) {
                        img_handle[W_DECO_ACT_IMG_HANDLE_SYS_SELL_ICO]
                                = Img.dynamicLoad("cg/sys/sys_sell_ico.png");
                    }
                    obj_btn_delete
                            = Obj.entryAlibImage(268, 252
                            , 64, 64
                            , Img.dynamicGet(img_handle[W_DECO_ACT_IMG_HANDLE_SYS_SELL_ICO]), 0, 0
                            , -1, -1, 0, -1
                            , prio + 0, 0, Play.PLAY_OBJLEV_WINDOW);
                }else {
                    if (img_handle[W_DECO_ACT_IMG_HANDLE_SYS_DEL_ICO] == 0) {
                        img_handle[W_DECO_ACT_IMG_HANDLE_SYS_DEL_ICO]
                                = Img.dynamicLoad("cg/sys/sys_del_ico.png");
                    }
                    obj_btn_delete
                            = Obj.entryAlibImage(268, 252
                            , 64, 64
                            , Img.dynamicGet(img_handle[W_DECO_ACT_IMG_HANDLE_SYS_DEL_ICO]), 0, 0
                            , -1, -1, 0, -1
                            , prio + 0, 0, Play.PLAY_OBJLEV_WINDOW);
                }
                if (first_flg == true) Play.win_mgr.win_fnc.appearAction(obj_btn_delete);

                if ((Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.DECO_DELETE))==true) {
                    Obj.setCollision(obj_btn_delete, true);

                    if ((Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.DECO_DELETE))==true) {
                        Play.win_mgr.win_fnc.setTapGuide(0, 268, 252, 64, 64);
                    }

                }else {
                    Obj.setColor(obj_btn_delete, 0x60000000);
                }
                bidx_h++;

                //倉庫の所持数
                int s_cnt = Play.play_mgr.storage.getItemCtr(10, _oa.otidx);

                //ボタン セット
                if (s_cnt > 0) {
                    //ボタン セット
                    Obj.destroy(obj_btn_set);
                    // A stored count above zero shows the set button with that count in a bubble
                    // and removes any buy button; the count is read from storage for this object's
                    // table index.
                    obj_btn_set = 0;
                    if (img_handle[W_DECO_ACT_IMG_HANDLE_SYS_SET_ICO] == 0) {
                        img_handle[W_DECO_ACT_IMG_HANDLE_SYS_SET_ICO]
                                = Img.dynamicLoad("cg/sys/sys_set_ico.png");
                    }
                    obj_btn_set
                            = Obj.entryAlibImage(196, 252
                            , 64, 64
                            , Img.dynamicGet(img_handle[W_DECO_ACT_IMG_HANDLE_SYS_SET_ICO])
                            , 0, 0, -1, -1, 0, -1
                            , prio + 0, 0, Play.PLAY_OBJLEV_WINDOW);
                    if (first_flg == true) Play.win_mgr.win_fnc.appearAction(obj_btn_set);

                    if ((Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.DECO_SET))==true) {
                        Obj.setCollision(obj_btn_set, true);

                        if ((Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.DECO_SET))==true) {
                            Play.win_mgr.win_fnc.setTapGuide(0, 196, 252, 64, 64);
                        }

                    }else {
                        Obj.setColor(obj_btn_set, 0x60000000);
                    }

                    //フキダシ
                    int _dx,_dy;
                    // The bubble, icon and number are placed relative to the button's coordinates
                    // from getDx and getDy, so they sit on top of whichever button was just
                    // created.
                    _dx = Obj.getDx(obj_btn_set);
                    _dy = Obj.getDy(obj_btn_set);
                    Obj.destroy(obj_numeric_bg);
                    obj_numeric_bg = 0;
                    if (img_handle[W_DECO_ACT_IMG_HANDLE_SYS_BABBLEICON_CST2] == 0) {
                        img_handle[W_DECO_ACT_IMG_HANDLE_SYS_BABBLEICON_CST2]
                                = Img.dynamicLoad("cg/sys/sys_babbleicon_cst2.png");
                    }
                    obj_numeric_bg
                            = Obj.entryAlibImage(_dx + 0, _dy + 0
                            , 64, 18
                            , Img.dynamicGet(img_handle[W_DECO_ACT_IMG_HANDLE_SYS_BABBLEICON_CST2])
                            , 0, 0, -1, -1, 0, -1
                            , prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
                    if (first_flg == true) Play.win_mgr.win_fnc.appearActionSameWait(obj_numeric_bg);

                    //エントリ削除
                    Obj.destroy(obj_numeric_ic);
                    obj_numeric_ic = 0;
                    Play.play_mgr.effect.destroy(obj_numeric_tx);
                    obj_numeric_tx = 0;

                    // The stored count is drawn 31 right and 3 down from the button origin, using
                    // 6 by 9 glyphs from the small number font.
                    obj_numeric_tx
                            = Play.play_mgr.effect.numEntry(s_cnt, 2, 2, _dx + 31, _dy + 3
                            , 6, 9 //文字サイズは少し調整
                            , prio - 20, Play.PLAY_OBJLEV_WINDOW, 0, false
                            , "cg/sys/sys_number_small_fnt.png", 6, 9);
                    if (first_flg == true) Play.win_mgr.win_fnc.appearActionSameWaitNum(obj_numeric_tx);

                    //エントリ削除
                    Obj.destroy(obj_btn_buy);
                    // A buy button left from an earlier build would otherwise remain next to the
                    // set button, so it is destroyed here.
                    obj_btn_buy = 0;

                }else {

                    //ボタン セット 削除
                    Obj.destroy(obj_btn_set);
                    // With nothing in storage the set button and every part of its count bubble
                    // are removed first, so a rebuild after the count falls to zero leaves no
                    // stale count on screen.
                    obj_btn_set = 0;
                    //エントリ削除
                    Obj.destroy(obj_numeric_bg);
                    obj_numeric_bg = 0;
                    Obj.destroy(obj_numeric_ic);
                    obj_numeric_ic = 0;
                    Play.play_mgr.effect.destroy(obj_numeric_tx);
                    obj_numeric_tx = 0;
                    // Only decorations with cost_gem 0 get a buy button; with a gem cost and
                    // nothing in storage, the position at 196 gets no button.
                    if (_ot.cost_gem == 0) {
                        //ボタン 購入
                        Obj.destroy(obj_btn_buy);
                        obj_btn_buy = 0;
                        if (img_handle[W_DECO_ACT_IMG_HANDLE_SYS_BUY_ICO] == 0) {
                            img_handle[W_DECO_ACT_IMG_HANDLE_SYS_BUY_ICO]
                                    = Img.dynamicLoad("cg/sys/sys_buy_ico.png");
                        }
                        obj_btn_buy
                                = Obj.entryAlibImage(196, 252
                                , 64, 64
                                , Img.dynamicGet(img_handle[W_DECO_ACT_IMG_HANDLE_SYS_BUY_ICO])
                                , 0, 0, -1, -1, 0, -1
                                , prio + 0, 0, Play.PLAY_OBJLEV_WINDOW);
                        if (first_flg == true) Play.win_mgr.win_fnc.appearAction(obj_btn_buy);

                        // The buy button follows the same quest pattern as the others, with
                        // DECO_BUY deciding both the collision and the tap guide.
                        if ((Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.DECO_BUY))==true) {
                            Obj.setCollision(obj_btn_buy, true);

                            if ((Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.DECO_BUY))==true) {
                                Play.win_mgr.win_fnc.setTapGuide(0, 196, 252, 64, 64);
                            }

                        }else {
                            Obj.setColor(obj_btn_buy, 0x60000000);
                        }

                        int _dx,_dy,_cost;
                        _dx = Obj.getDx(obj_btn_buy);
                        _dy = Obj.getDy(obj_btn_buy);

                        //コスト表示
                        if (_ot.cost_gem == 0) {
                            if (img_handle[W_DECO_ACT_IMG_HANDLE_SYS_COST_xx_ICO] == 0) {
                                img_handle[W_DECO_ACT_IMG_HANDLE_SYS_COST_xx_ICO]
                                        = Img.dynamicLoad("cg/sys/sys_cost_ap_ico.png");
                            }
                            // The price shown is cost_ap, together with the AP cost icon.
                            _cost = _ot.cost_ap;
                        }else {
                            if (img_handle[W_DECO_ACT_IMG_HANDLE_SYS_COST_xx_ICO]== 0) {
                                img_handle[W_DECO_ACT_IMG_HANDLE_SYS_COST_xx_ICO]
                                        = Img.dynamicLoad("cg/sys/sys_cost_jm_ico.png");
                            }
                            _cost = _ot.cost_gem;
                        }

                        //フキダシ
                        Obj.destroy(obj_numeric_bg);
                        obj_numeric_bg = 0;
                        if (img_handle[W_DECO_ACT_IMG_HANDLE_SYS_BABBLEICON_CST] == 0) {
                            img_handle[W_DECO_ACT_IMG_HANDLE_SYS_BABBLEICON_CST]
                                    = Img.dynamicLoad("cg/sys/sys_babbleicon_cst.png");
                        }
                        // The price bubble uses a different background texture from the
                        // stored-count bubble and has the same 64 by 18 size at the button origin.
                        obj_numeric_bg
                                = Obj.entryAlibImage(_dx + 0, _dy + 0
                                , 64, 18
                                , Img.dynamicGet(img_handle[W_DECO_ACT_IMG_HANDLE_SYS_BABBLEICON_CST])
                                , 0, 0, -1, -1, 0, -1
                                , prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
                        if (first_flg == true) Play.win_mgr.win_fnc.appearActionSameWait(obj_numeric_bg);

                        //エントリ削除
                        Obj.destroy(obj_numeric_ic);
                        obj_numeric_ic = 0;
                        // The cost icon is 12 by 12, placed 1 right and 2 down from the button
                        // origin inside the 18-pixel-tall bubble.
                        obj_numeric_ic
                                = Obj.entryAlibImage(_dx + 1, _dy + 2
                                , 12, 12
                                , Img.dynamicGet(img_handle[W_DECO_ACT_IMG_HANDLE_SYS_COST_xx_ICO])
                                , 0, 0, -1, -1, 0, -1
                                , prio - 20, 0, Play.PLAY_OBJLEV_WINDOW);
                        if (first_flg == true) Play.win_mgr.win_fnc.appearActionSameWait(obj_numeric_ic);

                        //エントリ削除
                        Play.play_mgr.effect.destroy(obj_numeric_tx);
                        obj_numeric_tx = 0;

                        // The cost is passed negated, so a cost_ap of 150 reaches numEntry as
                        // -150; it starts 14 right of the button origin to clear the cost icon.
                        obj_numeric_tx
                                = Play.play_mgr.effect.numEntry(-_cost, 6, 84, _dx + 14, _dy + 3
                                , 6, 9 //文字サイズ
                                , prio - 20, Play.PLAY_OBJLEV_WINDOW, 0, false
                                , "cg/sys/sys_number_small_fnt.png", 6, 9);
                        if (first_flg == true) Play.win_mgr.win_fnc.appearActionSameWaitNum(obj_numeric_tx);

                    }
                }

            }
        }
    }

    /**
     * The parent exec runs first on every call, including order 0, before this window's own steps.
     */
    @Override
    public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap) {
        //親の処理も行う
        super.exec(pd, order, focus, obj_tap);
        //order 0 では何もしない
        if (order == 0) {
            return;
        }

        //状態が変わったなら、最初に（このwin毎の）管理状態を初期化
        if (status_old != status) {
            // When status was changed without setStatus, it differs from status_old here, and the
            // step counter restarts at 0 for the new state.
            status_old = status;
            mode = 0;
        }

        switch (status) {
            case 1:
                if (mode == 0) {
                    // disp runs only once per entry into status 1, because mode moves past 0 right
                    // after it.
                    disp(pd, order, focus, obj_tap, true);
                    mode ++;
                }
                //ボタン出現を待つ
                if (Play.win_mgr.win_fnc.anmIsFinished(obj_btn_move)) {
                    // The move button's appear animation is the one waited on before moving to
                    // status 2.
                    setStatus(2);
                }
                break;
            case 3:
                if (mode == 0) {
                    // A zero objfx_req skips the bubble effect, but mode still advances, so the
                    // next step asks anmIsFinished about that handle.
                    if (objfx_req > 0) {
                        Play.win_mgr.win_fnc.bubbleAction(objfx_req);
                    }
                    mode ++;
                }
                switch (mode) {
                    case 1:
                        if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) {
                            // After the effect ends, the buttons are rebuilt without appear
                            // animations, which refreshes icons, the stored count or price, and
                            // the quest states for the current object.
                            disp(pd, order, focus, obj_tap, false);
                            mode ++;
                        }
                        break;
                    case 2:
                        // Status 4 is set once anmIsFinished reports true for the rebuilt move
                        // button.
                        if (Play.win_mgr.win_fnc.anmIsFinished(obj_btn_move)) {
                            setStatus(4);
                        }
                        break;
                }
                break;
            case 5:
                if (mode == 0) {
                    if (objfx_req > 0) {
                        Play.win_mgr.win_fnc.bubbleAction(objfx_req);
                    }
                    mode ++;
                }
                switch (mode) {
                    case 1:
                        // Status 5 first waits for the same bubble effect as status 3 before
                        // anything is removed.
                        if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) {
                            mode ++;
                        }
                        break;
                    case 2:
                        //ボタン
                        Play.win_mgr.win_fnc.disappearAction(obj_btn_buy);
                        Play.win_mgr.win_fnc.disappearAction(obj_btn_set);
                        Play.win_mgr.win_fnc.disappearAction(obj_btn_delete);
                        Play.win_mgr.win_fnc.disappearAction(obj_btn_info);
                        Play.win_mgr.win_fnc.disappearAction(obj_btn_move);
                        //エントリ削除
                        Obj.destroy(obj_numeric_bg);
                        obj_numeric_bg = 0;
                        Obj.destroy(obj_numeric_ic);
                        obj_numeric_ic = 0;
                        Play.play_mgr.effect.destroy(obj_numeric_tx);
                        obj_numeric_tx = 0;
                        //次へ
                        mode ++;
                        break;
                    case 3:
                        //終わるのを待つ
                        if (obj_btn_move != 0) {
                            // Each button is destroyed and zeroed as soon as its own animation
                            // ends, so later calls skip it; the nonzero checks also pass over
                            // buttons that were never built, such as set or buy, of which disp
                            // leaves at most one.
                            if (Play.win_mgr.win_fnc.anmIsFinished(obj_btn_move)) {
                                Obj.destroy(obj_btn_move);
                                obj_btn_move = 0;
                            }
                        }
                        if (obj_btn_info != 0) {
                            if (Play.win_mgr.win_fnc.anmIsFinished(obj_btn_info)) {
                                Obj.destroy(obj_btn_info);
                                obj_btn_info = 0;
                            }
                        }
                        if (obj_btn_delete != 0) {
                            if (Play.win_mgr.win_fnc.anmIsFinished(obj_btn_delete)) {
                                Obj.destroy(obj_btn_delete);
                                obj_btn_delete = 0;
                            }
                        }
                        if (obj_btn_set != 0) {
                            if (Play.win_mgr.win_fnc.anmIsFinished(obj_btn_set)) {
                                Obj.destroy(obj_btn_set);
                                obj_btn_set = 0;
                            }
                        }
                        if (obj_btn_buy != 0) {
                            if (Play.win_mgr.win_fnc.anmIsFinished(obj_btn_buy)) {
                                Obj.destroy(obj_btn_buy);
                                obj_btn_buy = 0;
                            }
                        }
                        // This step repeats on every exec call until all five button handles are
                        // zero.
                        if (obj_btn_move == 0
                                && obj_btn_info == 0
                                && obj_btn_delete == 0
                                && obj_btn_set == 0
                                && obj_btn_buy == 0
                        ) {
                            //全て消えたら終了
                            kill();
                            // kill then releases the textures, and setStatus(6) marks the teardown
                            // as finished and resets mode.
                            setStatus(6);
                        }
                        break;
                }
                break;
        }

    }

}
