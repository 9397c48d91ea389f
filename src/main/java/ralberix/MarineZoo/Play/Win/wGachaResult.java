/*
 * Runs the gacha result window: it keeps the drawn items and the UI object handles, and handles
 * taps on them once per frame in exec. The constructor allocates the result slots and init zeroes
 * every field. exec only acts when the window is in front. A frame with sel_modify set, which
 * another window sets before opening this one, just re-arms status and checks for a free draw.
 * Later frames turn taps into currency checks, yes/no dialogs, a draw through
 * Play.play_mgr.DoGacha, or a switch to the item, shop, gacha-top or event-result window. The
 * switch happens once status reaches 6.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Play.FishAct;
import ralberix.MarineZoo.Play.FishTable;
import ralberix.MarineZoo.Play.ObjectAct;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;

public class wGachaResult
{
    /**
     * Values for sel_type; exec compares sel_type against these names or against the literals 1, 2
     * and 3, which equal NORMAL, SUPER and 11REN.
     */
    protected static final int GACHA_RESULT_TYPE_NONE       = 0;
    protected static final int GACHA_RESULT_TYPE_NORMAL     = 1;
    protected static final int GACHA_RESULT_TYPE_SUPER      = 2;
    protected static final int GACHA_RESULT_TYPE_11REN      = 3;
    protected static final int GACHA_RESULT_TYPE_EVENT1     = 4;
    protected static final int GACHA_RESULT_TYPE_EVENT2     = 5;
    protected static final int GACHA_RESULT_TYPE_EVENT3     = 6;
    protected static final int GACHA_RESULT_TYPE_RECORD1    = 7;
    protected static final int GACHA_RESULT_TYPE_RECORD2    = 8;
    protected static final int GACHA_RESULT_TYPE_RECORD3    = 9;
    protected static final int GACHA_RESULT_TYPE_DECO       = 10;

    /**
     * Values for SelectGachaResult.what; GACHA_RESULT_ITEM_MAX also sizes every per-slot array and
     * is the capacity passed to DoGacha.
     */
    protected static final int GACHA_RESULT_ITEM_NONE     = 0;
    protected static final int GACHA_RESULT_ITEM_FISH     = 1;
    protected static final int GACHA_RESULT_ITEM_OBJECT   = 2;
    protected static final int GACHA_RESULT_ITEM_MAX      = 11;

    /**
     * Set true by another window just before it opens this one; the next exec consumes it, clears
     * it and skips input handling for that frame.
     */
    public  boolean sel_modify;        // 選択変更(外部セット)
	public  int     sel_from;          // 選択変更元
    public  int     sel_type;          // ガチャタイプ
	/**
	 * 1 only when sel_type is 1 and the free-draw interval has passed (worked out in the
	 * sel_modify branch of exec); a tap then draws without spending GP and restarts the free-draw
	 * timer.
	 */
	public  int     sel_free;          // 無料ガチャ

    /**
     * One drawn item: what is FISH or OBJECT, idx is the positive table index, rare is the fish
     * table's rarity (1 if the fish has no table entry, 0 for objects), flag is 1 when
     * storage.getItemFlg reports the item.
     */
    public static class SelectGachaResult {
        protected int what;
        protected int idx;
        protected int rare;
        protected int flag;
        protected SelectGachaResult() {
        }
        protected void clear() {
            what    = 0;
            idx     = 0;
            rare    = 0;
            flag    = 0;
        }
    };
	/**
	 * Fixed at GACHA_RESULT_ITEM_MAX slots; only the first sel_count are filled by the last draw.
	 */
	public  SelectGachaResult[]  sel_item = new SelectGachaResult[GACHA_RESULT_ITEM_MAX];
	public  int     sel_count;

    /**
     * Screen state driven by exec: 0 before first open, 1 on first open, 3 when returning from
     * another window, 5 after a button is handled; close and window switching run when it equals
     * 6, which exec never sets itself.
     */
    public  int     status = 0; // 画面ステータス
    public  int     objfx_req; // 要求したボタン
	/**
	 * Window id to open after this window closes at status 6; 0 means none.
	 */
	public  int     win_open;

	// Item選択
	public  int     obj_bg;
	public  int     obj_scr;

	public  int     obj_title;
	/**
	 * Handle of the featured-item view; a tap opens the item window for sel_item[0]. As with every
	 * obj_ handle here, 0 means no object and never matches a tap.
	 */
	public  int     obj_s_item;
	public  int     obj_s_frame;
	public  int     obj_s_name;
	public  int     obj_s_name_wn;
	public  int     obj_s_rare;
	public  int     obj_s_flag;
	public  int[]   obj_s_elem = new int[4];
	public  FishAct   object_s_fview;
    public  ObjectAct object_s_oview;

	/**
	 * Per-slot tap handles; a tap on obj_m_view[i] opens the item window for sel_item[i].
	 */
	public  int[]       obj_m_view = new int[GACHA_RESULT_ITEM_MAX];
	public  int[]       obj_m_rare = new int[GACHA_RESULT_ITEM_MAX];
	public  int[]       obj_m_flag = new int[GACHA_RESULT_ITEM_MAX];
	// 共通
	public  int     obj_gacha;
	public  int     obj_gacha_b;
	public  int     obj_gacha_price;
	public  int     obj_gacha_price_ic;
    public  int     obj_next;

    /**
     * Slots must be allocated before init runs, since init calls clear on every element and would
     * hit null otherwise.
     */
    public wGachaResult()
	{
        for( int i = 0; i < sel_item.length; i++ ) {
            sel_item[i] = new SelectGachaResult();
        }

		init();
	}

	/**
	 * Resets selection, status and all object handles to 0 and drops both view references; it does
	 * not reallocate sel_item, so the slot objects outlive resets.
	 */
	public void init()
	{
		sel_modify = false;
		sel_from	= 0;
		sel_type	= 0;
		sel_free	= 0;
        for( int i = 0; i < sel_item.length; i++ ) {
            sel_item[i].clear();
        }
		sel_count	= 0;
        
        // ステータス
        status = 0; // 画面ステータス
        objfx_req = 0; // 要求したボタン
        win_open = 0;
        
        // Item選択
        obj_bg = 0;
        obj_scr = 0;
        
        obj_title = 0;
        obj_s_item = 0;
        obj_s_frame = 0;
        obj_s_name = 0;
        obj_s_name_wn = 0;
        obj_s_rare = 0;
        obj_s_flag = 0;
        for (int i = 0; i < 4; i++) {
            obj_s_elem[i] = 0;
        }
        object_s_fview = null;
        object_s_oview = null;
        
        for (int i = 0; i < GACHA_RESULT_ITEM_MAX; i++) {
            obj_m_view[i] = 0;
            obj_m_rare[i] = 0;
            obj_m_flag[i] = 0;
        }
        
        // 共通
        obj_gacha = 0;
        obj_gacha_b = 0;
        obj_gacha_price = 0;
        obj_gacha_price_ic = 0;
        
        obj_next = 0;
	}
	
	/**
	 * obj_tap is the handle of the object tapped this frame, or 0; only the window with order > 0
	 * processes input.
	 */
	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap)
	{
        // While the window manager reports a pending request for this status, taps are ignored by
        // zeroing obj_tap, so no button branch below can match.
        if (Play.win_mgr.win_fnc.isReqStatus(status)) {
            obj_tap = 0; // リクエスト時は常に０
        }
        
        // Fallback costs, replaced by the gacha list table when it loads; e.g. with no table,
        // RECORD2 costs 200 RP.
        int sg_cost = 250;
        int g11_cost = 2500;
        int rg1_cost = 100;
        int rg2_cost = 200;
        int rg3_cost = 300;
        Table.GachaListTable glt = Table.GetGachaListTable();
        if (glt != null) {
            sg_cost = glt.sg_cost;
            g11_cost = glt.g11_cost;
            rg1_cost = glt.rg1_cost;
            rg2_cost = glt.rg2_cost;
            rg3_cost = glt.rg3_cost;
        }

		// Holding the field stops it from reacting to input while this window is in front.
		if (order > 0) { // 手前
            pd.field_hold = true;
            
            // The frame that receives sel_modify only re-arms state; buttons are handled starting
            // with the next frame.
            if (!sel_modify) {
			// メイン
            // 次へボタン
            if (obj_next != 0 && obj_tap == obj_next) {
                // Event draws go back to the event result window; other types go back to gacha
                // top, but not while the tutorial is active, leaving win_open at its earlier
                // value.
                status = 5; objfx_req = obj_next;
                if (GACHA_RESULT_TYPE_EVENT1 <= sel_type && sel_type <= GACHA_RESULT_TYPE_EVENT3) {
                    win_open = WinMgr.WINMGR_WIN_EVENT_RESULT;
                    Play.win_mgr.event_result.sel_modify = true; // 選択変更(外部セット)
                } else {
                    if (Play.play_mgr.IsTutorial() == 0) {
                        // チュートリアル中以外は

                        // ガチャに戻る
                        win_open = WinMgr.WINMGR_WIN_GACHA_TOP;
                        Play.win_mgr.gacha_top.sel_modify = true; // 選択変更(外部セット)
                    }
                }
            }
            // 魚を回す
            if (obj_gacha != 0) {
                boolean open_gacha = false;
                // Answers from the yes/no dialog arrive on later frames through its sel_flag: 1
                // was a notice (shortage), so it is just dismissed.
                if (Play.win_mgr.checkLast(39) && Play.win_mgr.yesno.sel_flag == 1) {
                    Play.win_mgr.resetStat(39); // LastDialogなのでリセット
                } else if (Play.win_mgr.checkLast(39) && Play.win_mgr.yesno.sel_flag == 2) {
                    if (Play.win_mgr.yesno.result == 1) {
                        // Yes
                        // ショップに入る
                        status = 5; objfx_req = 0;
                        win_open = WinMgr.WINMGR_WIN_SHOP_T;

                        Play.win_mgr.shop_t.sel_modify = true; // 選択変更(外部セット)
                        Play.win_mgr.shop_t.sel_tab = 1;
                        Play.win_mgr.shop_t.sel_flic_move = 0; // リセット
                        Play.win_mgr.shop_t.sel_scroll = 0; // リセット
                    }
                    Play.win_mgr.resetStat(39); // LastDialogなのでリセット
                } else if (Play.win_mgr.checkLast(39) && Play.win_mgr.yesno.sel_flag == 3) {
                    // sel_flag 3 is the purchase confirmation for SUPER and 11REN; Yes draws
                    // directly, and no currency is deducted in this method for that path.
                    if (Play.win_mgr.yesno.result == 1) {
                        // Yes
                        // ガチャ実行(ガチャ結果に入る)
                        open_gacha = true;
                    }
                    Play.win_mgr.resetStat(39); // LastDialogなのでリセット
                } else if (obj_tap == obj_gacha && Play.win_mgr.yesno.sel_flag == 0) {
                    // A fresh tap counts only when no dialog answer is outstanding (sel_flag 0);
                    // each type branch below may cancel the draw.
                    open_gacha = true;
                    // Free draws skip every cost check and restart the free-draw timer at the
                    // current absolute time.
                    if (sel_free > 0) {
                        // 無料ガチャ開始時間をセーブ(リセット)
                        Play.play_mgr.setFreeGachaTime(Play.play_mgr.getAbsoluteTime());
                    } else if (sel_type == 1) {
                        // GP消費ガチャなのでGP消費
                        if (Play.play_mgr.getGp() < 100) {
							// GP不足
							Play.win_mgr.win_fnc.anmDecisionTarget(obj_gacha);
							// Type 1 needs 100 GP, a literal rather than a table cost; e.g. 80 GP
							// opens a notice dialog with text 22 and draws nothing.
							Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO); // LastDialog
							Play.win_mgr.yesno.sel_modify = true; // 選択変更(外部セット)
							Play.win_mgr.yesno.sel_type = 1;
							Play.win_mgr.yesno.sel_flag = 1;
							Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(22));
							open_gacha = false;
                        } else {
                            // GP is spent before the draw, so the draw and the save below both see
                            // the reduced balance.
                            Play.play_mgr.addGp(-100);
                            open_gacha = true;
                        }
                    } else if (sel_type == 2) {
                        // SGガチャ
                        // GC実行確認ダイアログ
                        Play.win_mgr.win_fnc.anmDecisionTarget(obj_gacha);
                        // Paid types never draw on tap: they open a confirmation dialog filled
                        // with purchase details and wait for a Yes answer with sel_flag 3.
                        Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO); // LastDialog
                        Play.win_mgr.yesno.sel_modify = true; // 選択変更(外部セット)
                        Play.win_mgr.yesno.sel_type = 2;
                        Play.win_mgr.yesno.sel_flag = 3;
                        Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(58));
                        Play.win_mgr.yesno.sel_text2 = String.format("%s", Table.GetTextTable(59));
                        // アイテム購入情報
                        Play.win_mgr.yesno.pay_item_id       = String.format("%s", "super_roulette");
                        Play.win_mgr.yesno.pay_item_name     = String.format("%s", Table.GetTextTable(25));
                        Play.win_mgr.yesno.pay_item_desc     = String.format("%s", Table.GetTextTable(45));
                        // Price comes from the table when it loaded, else 250.
                        Play.win_mgr.yesno.pay_price         = sg_cost;
                        Play.win_mgr.yesno.pay_quantity      = 1;
                        Play.win_mgr.yesno.pay_opt_msg       = String.format("%s", "");
                        // The image name is the item id, with an _en suffix when the language is
                        // not Japanese.
                        if (Table.alib_is_lang_ja()){
                            Play.win_mgr.yesno.pay_image_url = String.format("%s%s%s", "http://cdn.example/contents/", Play.win_mgr.yesno.pay_item_id, ".png");
                        } else {
                            Play.win_mgr.yesno.pay_image_url = String.format("%s%s_%s%s", "http://cdn.example/contents/", Play.win_mgr.yesno.pay_item_id, "en", ".png");
                        }
                        Play.win_mgr.yesno.pay_cb_url        = String.format("%s", "");
                        open_gacha = false;
                    } else if (sel_type == 3) {
                        // 11連ガチャ
                        // GC実行確認ダイアログ
                        Play.win_mgr.win_fnc.anmDecisionTarget(obj_gacha);
                        // Same flow as SUPER but with the 11-draw item id and g11_cost, 2500 when
                        // no table loaded.
                        Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO); // LastDialog
                        Play.win_mgr.yesno.sel_modify = true; // 選択変更(外部セット)
                        Play.win_mgr.yesno.sel_type = 2;
                        Play.win_mgr.yesno.sel_flag = 3;
                        Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(58));
                        Play.win_mgr.yesno.sel_text2 = String.format("%s", Table.GetTextTable(59));
                        // アイテム購入情報
                        Play.win_mgr.yesno.pay_item_id       = String.format("%s", "11consecutive_roulette");
                        Play.win_mgr.yesno.pay_item_name     = String.format("%s", Table.GetTextTable(26));
                        Play.win_mgr.yesno.pay_item_desc     = String.format("%s", Table.GetTextTable(46));
                        Play.win_mgr.yesno.pay_price         = g11_cost;
                        Play.win_mgr.yesno.pay_quantity      = 1;
                        Play.win_mgr.yesno.pay_opt_msg       = String.format("%s", "");
                        if (Table.alib_is_lang_ja()){
                            Play.win_mgr.yesno.pay_image_url = String.format("%s%s%s", "http://cdn.example/contents/", Play.win_mgr.yesno.pay_item_id, ".png");
                        } else {
                            Play.win_mgr.yesno.pay_image_url = String.format("%s%s_%s%s", "http://cdn.example/contents/", Play.win_mgr.yesno.pay_item_id, "en", ".png");
                        }
                        Play.win_mgr.yesno.pay_cb_url        = String.format("%s", "");
                        open_gacha = false;
					} else if (sel_type == GACHA_RESULT_TYPE_EVENT1 
							|| sel_type == GACHA_RESULT_TYPE_EVENT2 
							|| sel_type == GACHA_RESULT_TYPE_EVENT3) {
						// イベントガチャ
						open_gacha = true;
                    } else if (sel_type == GACHA_RESULT_TYPE_DECO) {
                        // 内装ガチャ
                        if (Play.play_mgr.getGp() < 300) {
                            // Interior draws need 300 GP; unlike the other shortage paths, no
                            // decision animation is played first.
                            Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO); // LastDialog
                            Play.win_mgr.yesno.sel_modify = true; // 選択変更(外部セット)
                            Play.win_mgr.yesno.sel_type = 1;
                            Play.win_mgr.yesno.sel_flag = 1;
                            Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(22));
                            open_gacha = false;
                        } else {
                            Play.play_mgr.addGp(-300);
                            open_gacha = true;
						}
					} else if (sel_type == GACHA_RESULT_TYPE_RECORD1) {
                        // 新記録時ガチャ1
                        if (Play.play_mgr.getRp() < rg1_cost) {
                            // RP不足
                            Play.win_mgr.win_fnc.anmDecisionTarget(obj_gacha);
                            // Record draws spend RP at the tier cost; e.g. 150 RP against rg2_cost
                            // 200 shows text 100 and draws nothing, while 250 RP leaves 50 and
                            // draws.
                            Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO); // LastDialog
                            Play.win_mgr.yesno.sel_modify = true; // 選択変更(外部セット)
                            Play.win_mgr.yesno.sel_type = 1;
                            Play.win_mgr.yesno.sel_flag = 1;
							Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(100));
                            open_gacha = false;
                        } else {
                            Play.play_mgr.addRp(-rg1_cost);
                            open_gacha = true;
                        }
					} else if (sel_type == GACHA_RESULT_TYPE_RECORD2) {
                        // 新記録時ガチャ2
                        if (Play.play_mgr.getRp() < rg2_cost) {
                            // RP不足
                            Play.win_mgr.win_fnc.anmDecisionTarget(obj_gacha);
                            Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO); // LastDialog
                            Play.win_mgr.yesno.sel_modify = true; // 選択変更(外部セット)
                            Play.win_mgr.yesno.sel_type = 1;
                            Play.win_mgr.yesno.sel_flag = 1;
							Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(100));
                            open_gacha = false;
                        } else {
                            Play.play_mgr.addRp(-rg2_cost);
                            open_gacha = true;
                        }
					} else if (sel_type == GACHA_RESULT_TYPE_RECORD3) {
                        // 新記録時ガチャ3
                        if (Play.play_mgr.getRp() < rg3_cost) {
                            // RP不足
                            Play.win_mgr.win_fnc.anmDecisionTarget(obj_gacha);
                            Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO); // LastDialog
                            Play.win_mgr.yesno.sel_modify = true; // 選択変更(外部セット)
                            Play.win_mgr.yesno.sel_type = 1;
                            Play.win_mgr.yesno.sel_flag = 1;
							Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(100));
                            open_gacha = false;
                        } else {
                            Play.play_mgr.addRp(-rg3_cost);
                            open_gacha = true;
                        }
                    }
                }
				// Reached on a tap that passed its cost check or from a Yes answer with sel_flag
				// 3.
				if (open_gacha) {
					// ガチャ結果に入る
                    status = 5; objfx_req = obj_gacha;

                    // glst_new and glst_rare are passed in, but only glst and gcnt are read after
                    // the call.
                    int[] glst = new int[GACHA_RESULT_ITEM_MAX];
                    int[] glst_new = new int[GACHA_RESULT_ITEM_MAX];
                    int[] glst_rare = new int[GACHA_RESULT_ITEM_MAX];
                    int[] gcnt = new int[1];
                    // gcnt is a one-element in/out value: capacity 11 going in, and after the call
                    // it is used as the number of results.
                    gcnt[0] = GACHA_RESULT_ITEM_MAX;
                    Play.play_mgr.DoGacha(sel_type, glst, glst_new, glst_rare, gcnt);
                    // The results are written into Play.win_mgr.gacha_result, the window that the
                    // draw reopens.
                    for (int i = 0; i < gcnt[0]; i++) {
                        // Positive entries are fish indices; zero or negative entries are interior
                        // objects stored negated, e.g. -7 becomes object idx 7 and 0 becomes
                        // object idx 0.
                        if (glst[i] > 0) {
                            FishTable ft = Table.GetFishTable(glst[i]);
                            Play.win_mgr.gacha_result.sel_item[i].what = GACHA_RESULT_ITEM_FISH;
                            Play.win_mgr.gacha_result.sel_item[i].idx = glst[i];
                            Play.win_mgr.gacha_result.sel_item[i].flag = Play.play_mgr.storage.getItemFlg(1, glst[i], 1) ? 1 : 0;
                            if (ft == null) {
                                Play.win_mgr.gacha_result.sel_item[i].rare = 1;
                            } else {
                                Play.win_mgr.gacha_result.sel_item[i].rare = ft.rare;
                            }
                        } else {
                            // Object slots always get rarity 0 and take their flag from item kind
                            // 10 in storage.
                            Play.win_mgr.gacha_result.sel_item[i].what = GACHA_RESULT_ITEM_OBJECT;
                            Play.win_mgr.gacha_result.sel_item[i].idx = -glst[i];
                            Play.win_mgr.gacha_result.sel_item[i].flag = Play.play_mgr.storage.getItemFlg(10, -glst[i], 1) ? 1 : 0;
                            Play.win_mgr.gacha_result.sel_item[i].rare = 0;
                        }
                    }
                    // アイテムが出た数だけにする
                    Play.win_mgr.gacha_result.sel_count = gcnt[0];
                    
                    // Reopens this same window for the new results.
                    win_open = WinMgr.WINMGR_WIN_GACHA_RESULT; // ガチャ結果
                    // セーブ
                    Play.play_mgr.save(false);
				}
            }
            // 確定アイテムview
            if (obj_s_item != 0 && obj_tap == obj_s_item) {
                // Opens the item window on the first slot, as fish (type 2) or interior (type 1);
                // a NONE slot leaves the item window's type and index unchanged.
                status = 5; objfx_req = obj_s_item;
                
                win_open = WinMgr.WINMGR_WIN_ITEM; // 図鑑
                Play.win_mgr.item.sel_from = 26; // ガチャ結果
                Play.win_mgr.item.sel_modify = true;
                if (sel_item[0].what == GACHA_RESULT_ITEM_FISH) {
                    Play.win_mgr.item.sel_type = 2; // 種別：魚
                    Play.win_mgr.item.sel_ftidx = sel_item[0].idx; // 表示魚idx
                }
                if (sel_item[0].what == GACHA_RESULT_ITEM_OBJECT) {
                    Play.win_mgr.item.sel_type = 1; // 種別：インテリア
                    Play.win_mgr.item.sel_otidx = sel_item[0].idx; // 表示インテリアidx
                }
            }
            // 個別アイテムview
            for (int i = 0; i < GACHA_RESULT_ITEM_MAX; i++) {
                // Every slot handle is checked, including those past sel_count; a slot whose what
                // is NONE leaves the item window's type and index unchanged.
                SelectGachaResult item = sel_item[i];
                if (obj_m_view[i] != 0 && obj_tap == obj_m_view[i]) {
                    status = 5; objfx_req = obj_m_view[i];
                    
                    win_open = WinMgr.WINMGR_WIN_ITEM; // 図鑑
                    Play.win_mgr.item.sel_from = 26; // ガチャ結果
                    Play.win_mgr.item.sel_modify = true;
                    if (item.what == GACHA_RESULT_ITEM_FISH) {
                        Play.win_mgr.item.sel_type = 2; // 種別：魚
                        Play.win_mgr.item.sel_ftidx = item.idx; // 表示魚idx
                    }
                    if (item.what == GACHA_RESULT_ITEM_OBJECT) {
                        Play.win_mgr.item.sel_type = 1; // 種別：インテリア
                        Play.win_mgr.item.sel_otidx = item.idx; // 表示インテリアidx
                    }
                }
            }
            // ステータスが6なら閉じる
            if (status == 6) {
                // Closing resets status to 0, so the next sel_modify frame counts as a first open
                // (status 1).
                Play.win_mgr.close(WinMgr.WINMGR_WIN_GACHA_RESULT); // ガチャ結果
                status = 0;
                objfx_req = 0;
                sel_from = 0;

                // 引数ウィンドウを開く
                if (win_open > 0) {
                    // Reopening this window passes sel_type along so the next draw uses the same
                    // type.
                    if (win_open == 26) {
                        Play.win_mgr.gacha_result.sel_modify = true; // ガチャ結果
                        Play.win_mgr.gacha_result.sel_type = sel_type; // ガチャの種類
                    }
                    // win_open is cleared after opening so the switch happens only once.
                    Play.win_mgr.open(win_open);
                    win_open = 0;
                }
            }
            } else {
            // 選択変更(外部セット)
            sel_modify = false;

            // sel_free is recomputed on each open, so a free draw cannot carry over from an
            // earlier visit.
            sel_free = 0;
            if (sel_type == 1) {
                // 無料ガチャ可能？
                double fgt = Play.play_mgr.getFreeGachaTime();
                // Free when more than 84600 time units have passed since the last free draw; e.g.
                // last at 1000 and now 90000 gives 89000, so sel_free becomes 1.
                if (84600.0 < Play.play_mgr.getAbsoluteTime() - fgt) {
                    sel_free = 1; // 無料ガチャ
                }
            }
            
            // ステータス
            if (status == 0) {
                // A window that has not been opened since the last close (status 0) starts at 1;
                // any other status means it is being reopened, so it goes to 3.
                status = 1; objfx_req = 0;
            } else {
                // 戻ってきたらLISTENへ
                status = 3;
            }
            }
		}
	}
	
}
