/*
 * Runs the shop menu window once per frame while an order is active, holding the field throughout.
 * When sel_modify is set, it converts sel_load and moves status to 1 or 3. Otherwise it manages a
 * wait window and handles taps on the two close buttons and six category buttons. Each button sets
 * status 5, records the tapped object in objfx_req, primes the target shop window's selection
 * fields and queues that window in win_open. At status 6 the menu closes itself and opens the
 * queued window.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Play.Play;

public class wShopMenu{
    // ステータス
    public int status = 0;
    // オブジェクトエフェクト リクエスト
    public int objfx_req;
    // オープン
    public int win_open;

    // セレクトオブジェクト
    public boolean sel_modify;
    /**
     * A value of -1 on entry becomes 1 at the rebuild, which suppresses the wait window; any other
     * value becomes 0, which lets status 2 open it.
     */
    public int sel_load;

    // オブジェクト
    public int obj_bg;
    public int obj_scr;
    public int obj_icon;
    public int obj_icon_bg;
    public int obj_close;
    public int obj_close_r;
    public int obj_treasure;
    public int obj_fish;
    public int obj_habitat;
    public int obj_decoration;
    public int obj_building;
    public int obj_park;
    // コンストラクタ
    public wShopMenu(){
        init();
    }


    // 初期化
    public void init(){
        // セレクトオブジェクト
        sel_modify = false;
        sel_load = 0;

        // ステータス
        status = 0;
        // オブジェクトエフェクト リクエスト
        objfx_req = 0;
        // オープン
        win_open = 0;

        // オブジェクト
        obj_bg = 0;
        obj_scr = 0;
        obj_icon = 0;
        obj_icon_bg = 0;
        obj_close = 0;
        obj_close_r = 0;
        obj_treasure = 0;
        obj_fish = 0;
        obj_habitat = 0;
        obj_decoration = 0;
        obj_building = 0;
        obj_park = 0;
    }

    // 実行
    public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap){
        // リクエストステータスの場合はオブジェクトをタップ判定無し
        if(Play.win_mgr.win_fnc.isReqStatus(status)){obj_tap = 0;}

        // オーダ
        if(order > 0){
            // フィールド処理停止
            pd.field_hold = true;

            // セレクトオブジェクトを更新
            if(sel_modify != false){
                // Example: wShopF's top-right close sets -1, so sel_load becomes 1 and the wait
                // window below is never opened.
                if(sel_load == -1){sel_load = 1;}
                else{sel_load = 0;}

                // A frame that rebuilds handles no taps, because tap handling sits in the else
                // branch.
                sel_modify = false;
                // リクエスタブルステータス
                if(status == 0){
                    status = 1;
                    objfx_req = 0;
                }
                else{
                    status = 3;
                }
            }
            else{
                // 待機ウィンドウ表示
                if(status == 2){
                    // The wait window is tagged with sel_flag 2; once it is the last window with
                    // that tag, its state is reset and sel_load 1 keeps it from reopening.
                    if(
                        Play.win_mgr.checkLast(43) != false
                        && Play.win_mgr.wait.sel_flag == 2
                    ){
                        Play.win_mgr.resetStat(43);

                        sel_load = 1;
                    }
                    else if(sel_load == 0 && Play.win_mgr.wait.sel_flag == 0){
                        // Opened only while nothing is loaded and no wait flag is set; setting the
                        // flag to 2 keeps later frames from opening it again.
                        Play.win_mgr.open(WinMgr.WINMGR_WIN_WAIT);
                        Play.win_mgr.wait.sel_modify = true;
                        Play.win_mgr.wait.sel_type = 0;
                        Play.win_mgr.wait.sel_flag = 2;
                    }
                }



                // 閉じるボタンタップ
                if(obj_close != 0 && obj_tap == obj_close){
                    status = 5;
                    objfx_req = obj_close;
                }
                // 右上閉じるボタンタップ
                if(obj_close_r != 0 && obj_tap == obj_close_r){
                    status = 5;
                    objfx_req = obj_close_r;
                    // The top-right close queues the main menu with a rebuild request, while the
                    // plain close above queues nothing.
                    win_open = WinMgr.WINMGR_WIN_MENU;
                    Play.win_mgr.menu.sel_modify = true;
                }

                // お宝アイテム
                if(obj_treasure != 0 && obj_tap == obj_treasure){
                    status = 5;
                    objfx_req = obj_treasure;
                    win_open = WinMgr.WINMGR_WIN_SHOP_T;
                    Play.win_mgr.shop_t.sel_modify = true;
                    Play.win_mgr.shop_t.sel_type = 0;
                    Play.win_mgr.shop_t.sel_tab = 0;
                    Play.win_mgr.shop_t.sel_flic_move = 0;
                    Play.win_mgr.shop_t.sel_scroll = 0;
                }
                // 動物アイテム
                if(obj_fish != 0 && obj_tap == obj_fish){
                    status = 5;
                    objfx_req = obj_fish;
                    win_open = WinMgr.WINMGR_WIN_SHOP_F;
                    // Setting sel_modify makes the fish shop rebuild its list on its first exec,
                    // which moves it from status 0 to 1.
                    Play.win_mgr.shop_f.sel_modify = true;
                    Play.win_mgr.shop_f.sel_type = wShopF.SHOP_F_TYPE_NORMAL;
                    Play.win_mgr.shop_f.sel_tab = wShopF.SHOP_F_TAB_ALL;
                    Play.win_mgr.shop_f.sel_flic_move = 0;
                    Play.win_mgr.shop_f.sel_scroll = 0;
                }
                // 生息地アイテム
                if(obj_habitat != 0 && obj_tap == obj_habitat){
                    status = 5;
                    objfx_req = obj_habitat;
                    // Habitat, decoration and building share shop_o and differ only in sel_type 0,
                    // 1 and 2; every target starts on tab 0, scrolled to the top.
                    win_open = WinMgr.WINMGR_WIN_SHOP_O;
                    Play.win_mgr.shop_o.sel_modify = true;
                    Play.win_mgr.shop_o.sel_type = 0;
                    Play.win_mgr.shop_o.sel_tab = 0;
                    Play.win_mgr.shop_o.sel_flic_move = 0;
                    Play.win_mgr.shop_o.sel_scroll = 0;
                }
                // 装飾アイテム
                if(obj_decoration != 0 && obj_tap == obj_decoration){
                    status = 5;
                    objfx_req = obj_decoration;
                    win_open = WinMgr.WINMGR_WIN_SHOP_O;
                    Play.win_mgr.shop_o.sel_modify = true;
                    Play.win_mgr.shop_o.sel_type = 1;
                    Play.win_mgr.shop_o.sel_tab = 0;
                    Play.win_mgr.shop_o.sel_flic_move = 0;
                    Play.win_mgr.shop_o.sel_scroll = 0;
                }
                // 建物アイテム
                if(obj_building != 0 && obj_tap == obj_building){
                    status = 5;
                    objfx_req = obj_building;
                    win_open = WinMgr.WINMGR_WIN_SHOP_O;
                    Play.win_mgr.shop_o.sel_modify = true;
                    Play.win_mgr.shop_o.sel_type = 2;
                    Play.win_mgr.shop_o.sel_tab = 0;
                    Play.win_mgr.shop_o.sel_flic_move = 0;
                    Play.win_mgr.shop_o.sel_scroll = 0;
                }
                // パークアイテム
                if(obj_park != 0 && obj_tap == obj_park){
                    status = 5;
                    objfx_req = obj_park;
                    win_open = WinMgr.WINMGR_WIN_SHOP_P;
                    Play.win_mgr.shop_p.sel_modify = true;
                    Play.win_mgr.shop_p.sel_type = 0;
                    Play.win_mgr.shop_p.sel_tab = 0;
                    Play.win_mgr.shop_p.sel_flic_move = 0;
                    Play.win_mgr.shop_p.sel_scroll = 0;
                }

                // 何かを開く際の処理
                if(status == 6){
                    // オブジェクトエフェクトをクローズ
                    Play.win_mgr.close(WinMgr.WINMGR_WIN_SHOP_MENU);

                    // ステータスを戻す
                    status = 0;
                    objfx_req = 0;

                    // ウィンドウを開く
                    if(win_open > 0){
                        // The menu closes before the queued window opens, and clearing win_open
                        // prevents a repeat opening on a later status 6.
                        Play.win_mgr.open(win_open);
                        win_open = 0;
                    }
                }
            }
        }
    }
}
