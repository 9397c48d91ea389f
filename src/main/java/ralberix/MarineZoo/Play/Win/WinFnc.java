/*
 * Drives the short animations, sound cues and effect icons used by in-game windows. It queues
 * animation entries on display objects through Obj, on number objects through
 * Play.play_mgr.effect, and on FishAct and ObjectAct actors. Most methods read an object's current
 * position, size or colour, may jump it to a start state, and then queue entries back to or away
 * from that state. All state is static: image handles loaded on first use and freed by exit, the
 * open background id that pauses the field level, the last bubbled object, and two stagger
 * counters that exec resets every frame.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Obj.OBJ_ACT;
import ralberix.MarineZoo.Play.FishAct;
import ralberix.MarineZoo.Play.ObjectAct;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.libs.AlibEtc;
import ralberix.MarineZoo.libs.AlibImage;
import ralberix.MarineZoo.libs.AlibSe;

/**
 * Every field below is static while the methods are instance methods, so constructing another
 * WinFnc runs init and resets the state seen by every instance.
 */
public class WinFnc {
	/**
	 * The open and close counts are also handed to setStf by anmOpenIcon, anmOpenTarget and
	 * anmOpenObject, so those objects get the same 8 as the window's growth.
	 */
	public static final int    WIN_FNC_ANM_OPEN_FRAME = 8;
	public static final int   WIN_FNC_ANM_CLOSE_FRAME = 8;
	public static final int WIN_FNC_ANM_SCROLL_FRAME = 6;
	public static final int   WIN_FNC_ANM_TARGET_FRAME = 6;
	public static final int WIN_FNC_ANM_DECISION_FRAME = 10;
	
    /**
     * Both bounds are 1, so every ALIB_ETC_RANGE call here gets the range 1..1 before
     * WIN_FNC_ANM_SCROLL_FRAME is divided by its result. MAX also fills the speed argument of most
     * animation entries in this class.
     */
    private static final int WIN_FNC_ANM_SCROLL_SPD_MIN = 1;
    private static final int WIN_FNC_ANM_SCROLL_SPD_MAX = 1;

	/**
	 * Most callers halve these counts: appear and bubble give 4/2 = 2 frames, marker 15, cursor 30
	 * and select 15. The bar count is used whole, and barAction gives its fill rectangle one more
	 * frame, 6.
	 */
	public static final int WIN_FNC_APPEAR_FRAME = 4;
	public static final int WIN_FNC_BUBBLE_FRAME = 4;
	public static final int WIN_FNC_MARKER_FRAME = 30;
	public static final int WIN_FNC_CURSOR_FRAME = 60;
	public static final int WIN_FNC_SELECT_FRAME = 30;
    public static final int WIN_FNC_BAR_FRAME = 5;
	
	/**
	 * Evaluates to 0x7F000000, 127 in the top byte and zero in the low 24 bits; anmOpenWall
	 * animates from 0 toward it and anmCloseWall back to 0.
	 */
	private static final int WIN_FNC_WALL_MASK_COLOR = (127 << 24);	
	
    /* --- [0. ハンドルTABLE] ------------------------------------------------------------------------------- */
    private static final int WIN_FNC_IMG_HANDLE_MAX           = 3;  // ハンドル最大数
    /**
     * Slots in img_handle; a slot holding 0 counts as not loaded, and setTapGuide and the eft
     * methods load into their slot on first use.
     */
    private static final int WIN_FNC_IMG_HANDLE_SYS_FODISP_ICO  = 0;  // システム[まんぷくアイコン]
    private static final int WIN_FNC_IMG_HANDLE_SYS_LEVELUP_ICO = 1;  // システム[レベルアップアイコン]
    private static final int WIN_FNC_IMG_HANDLE_SYS_ARROW_ICO   = 2;  // システム[矢印アイコン]

	/* --- [1. 内部変数] ------------------------------------------------------------------------------------ */
    private static int[]   img_handle = new int[WIN_FNC_IMG_HANDLE_MAX];  // IMGハンドル
    /**
     * Zero means no background is open; bgOpen only accepts a new id while this is zero.
     */
    private static int     bg_ident;                                      // 背景識別子
    private static int     tapguide_obj;                                  // タップガイドOBJ
    /**
     * bubble_obj is the object whose rebound exec still has to queue, and is cleared once it is
     * queued; bubble_obj_prev keeps the last bubbled object for anmIsFinished(0) and anmOpenIcon.
     */
    private static int     bubble_obj;                                    // BubbleのOBJ
    private static int     bubble_obj_prev;                               // Bubbleのアニメーション中OBJ
    /**
     * Both counters are handed out as stf values and reset to 0 at the top of exec, so staggering
     * restarts for each frame's batch of calls.
     */
    private static int     appear_stf_ctr;                                // 出現STFカウンタ
    private static int     disappear_stf_ctr;                             // 退場STFカウンタ

    /* --- [2. 公開処理] ------------------------------------------------------------------------------------ */
    /* === [2-1. WIN側のLifecycle管理] ==================================================================== */
    // [生成]
    public                     WinFnc() {
		init();
    }
    // [初期化]
    public    void             init() {
    	// Obj.anmContinue is called here as in bgClose, so anything paused by an earlier bgOpen
    	// resumes on reset. Handles are only zeroed here; exit is the method that passes them to
    	// Img.dynamicDestroy.
    	bg_ident = 0;
        Obj.anmContinue();
        bubble_obj = 0;
        bubble_obj_prev = 0;
        tapguide_obj = 0;
        for( int _ictr = 0; _ictr < img_handle.length; _ictr++ ) {
        	img_handle[_ictr] = 0;
        }
    }
    // [破棄]
    public    void             exit() {
    	// The tap guide is destroyed only when one is tracked, while each image slot is passed to
    	// Img.dynamicDestroy even when it holds 0; zeroing the slots makes later effect calls load
    	// again.
    	if( tapguide_obj > 0 ) {
    		Obj.destroy(tapguide_obj);
    		tapguide_obj = 0;
    	}

    	for( int _ictr = 0; _ictr < img_handle.length; _ictr++ ) {
    		Img.dynamicDestroy(img_handle[_ictr]);
    		img_handle[_ictr] = 0;
    	}
    }
    // [演出設定]
    public    void             setTapGuide(int _pid, int _px, int _py, int _pw, int _ph) {
    	// Centres the 40-wide icon on the target and puts its 45-tall bottom a quarter down it:
    	// for _px=100, _pw=60, _py=50, _ph=80, _dx is 30+100-20 = 110 (icon spans 110..150, centre
    	// 130) and _dy is 20+50-45 = 25.
    	int _dx   = ((_pw / 2) + _px - 20);
    	int _dy   = ((_ph / 4) + _py - 45);
		// An old guide is removed before anything else, so at most one guide is tracked, and a
		// _pid below 0 only removes it.
		if( tapguide_obj > 0 ) {
			Obj.destroy(tapguide_obj);
			tapguide_obj = 0;
		}
        if( -1 < _pid ) {
        	// The arrow image is loaded once and reused by every later guide until exit clears the
        	// slot.
        	if( img_handle[WIN_FNC_IMG_HANDLE_SYS_ARROW_ICO] == 0 ) {
        		img_handle[WIN_FNC_IMG_HANDLE_SYS_ARROW_ICO] = Img.dynamicLoad("cg/sys/sys_arrow_ico.png");
        	}
    		tapguide_obj = Obj.entryAlibImage(_dx, _dy, 40, 45, Img.dynamicGet(img_handle[WIN_FNC_IMG_HANDLE_SYS_ARROW_ICO]), 0, 0, -1, -1, 0, 0, 99999, 0, Play.PLAY_OBJLEV_SYSTEM);
    		Obj.setDisp(tapguide_obj, true);
    		// A _pid of 0 leaves the guide ungrouped; a positive _pid turns on relative drawing
    		// and uses group _pid - 1, so _pid 1 maps to group 0.
    		if( 0 < _pid ) {
	            Obj.setDrawRelative(tapguide_obj, true);
	            Obj.setGroup(tapguide_obj, _pid - 1);
	        }
    		// A 20 px rise over 30 frames is queued with the true flag, beside a colour entry
    		// toward 0xff000000 over 15 frames.
    		Obj.anmEntryDxy(tapguide_obj, _dx, _dy - 20, 30, 0, 0, true, OBJ_ACT.NONE);
    		Obj.anmEntryCol(tapguide_obj, 0xff000000, 15, 1, 0, false, OBJ_ACT.NONE);
    	}
    }
    // [Bubble共通ロジック]
    private boolean            bubbleAnm(int _obj) {
        // Returns false and leaves the bubble fields untouched when the object does not exist,
        // which is how the bubbleAction variants know to skip their sound.
        boolean _result = false;
    	if( Obj.isExist(_obj) ) {
    		bubble_obj_prev = _obj;
            bubble_obj = _obj;
    		int _dx = Obj.getDx(_obj), _dy = Obj.getDy(_obj), _dw = Obj.getDw(_obj), _dh = Obj.getDh(_obj);
    		// Narrows to 0.8 and stretches to 1.2 about the centre: for a 100x100 object _ax =
    		// (80-100)>>1 = -10 and _ay = (120-100)>>1 = 10, so the target is x+10, y-10 at
    		// 80x120. The arithmetic shift keeps the sign of negative values.
    		int _ax = ( (int)( _dw * 0.8f ) - _dw ) >> 1, _ay = ( (int)( _dh * 1.2f ) - _dh ) >> 1;
    		// Both entries take 2 frames and the true flag; exec queues the opposite squash once
    		// anmChk reports this object idle.
    		Obj.anmEntryDxy(_obj, _dx - _ax, _dy - _ay, WIN_FNC_BUBBLE_FRAME / 2, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, true, OBJ_ACT.NONE);
    		Obj.anmEntryDwh(_obj, _dw + (_ax << 1), _dh + (_ay << 1), WIN_FNC_BUBBLE_FRAME / 2, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, true, OBJ_ACT.NONE);
            _result = true;
    	}
        return _result;
    }

    /* === [2-2. Lifecycle管理(PLAY連携)] ================================================================= */
    /* ------ [2-2-1. 実行処理] --------------------------------------------------------------------------------- */
    // [毎フレーム行う動作] 
    public    void             exec() {
    	// Reset before the window's appear and disappear calls for this frame, so their stf values
    	// count up from 0 again.
    	appear_stf_ctr    = 0;
    	disappear_stf_ctr = 0;
        int _obj = bubble_obj;
    	// Waits until anmChk returns false, checking again each frame. It then queues the opposite
    	// factors, 1.2 wide and 0.8 tall, from the current size: a 100x100 object gets _ax = 10
    	// and _ay = -10, so it moves to x-10, y+10 at 120x80.
    	if( Obj.isExist(_obj) && !Obj.anmChk(_obj) ) {
    		int _dx = Obj.getDx(_obj), _dy = Obj.getDy(_obj), _dw = Obj.getDw(_obj), _dh = Obj.getDh(_obj);
    		int _ax = ( (int)( _dw * 1.2f ) - _dw ) >> 1, _ay = ( (int)( _dh * 0.8f ) - _dh ) >> 1;
    		Obj.anmEntryDxy(_obj, _dx - _ax, _dy - _ay, WIN_FNC_BUBBLE_FRAME / 2, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, true, OBJ_ACT.NONE);
    		Obj.anmEntryDwh(_obj, _dw + (_ax << 1), _dh + (_ay << 1), WIN_FNC_BUBBLE_FRAME / 2, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, true, OBJ_ACT.NONE);
            // Clearing it means the rebound is queued only once per bubble; bubble_obj_prev still
            // holds the handle.
            bubble_obj = 0;
    	}
    }
    /* ------ [2-2-2. 状態管理] --------------------------------------------------------------------------------- */
    // [PLAY状態要求チェック]
    public    boolean          isReqStatus(int _stat) {
        boolean _result;
    	// Returns true for 1, 3 and 5 only, and false for every other value.
    	switch( _stat ) {
    		case 1	: _result = true; break; 
    		case 3	: _result = true; break; 
    		case 5	: _result = true; break;
            default : _result = false;break;
    	}
    	return _result;
    }
    /* ------ [2-2-3. 背景管理] --------------------------------------------------------------------------------- */    
    // [背景展開] 
    public    void             bgOpen(int ident) {
    	// Only the first non-zero id is accepted while none is open, and it pauses
    	// Play.PLAY_OBJLEV_FIELD. Later bgOpen calls are ignored until bgClose is called with that
    	// same id.
    	if( bg_ident == 0 ) {
    		if( ident != 0 ) {
    			Obj.anmPause(Play.PLAY_OBJLEV_FIELD);
    	        bg_ident = ident;
    		}
    	}
    }
    // [背景破棄]
    public    void             bgClose(int ident) {
    	// A close with another id, or with nothing open, does nothing; the matching id resumes
    	// animation and frees the slot for the next bgOpen.
    	if( bg_ident != 0 ) {
    		if( bg_ident == ident ) {
    			Obj.anmContinue();
                bg_ident = 0;
    		}
    	}
    }

    /* === [2-3. 動作指定管理] ============================================================================ */
    /* ------ [2-3-1. 出現処理] --------------------------------------------------------------------------------- */
    // [出現] 
    public    void             appearAction(int _obj) {
    	// Uses the same 0.8-wide, 1.2-tall squash as bubbleAnm over 2 frames, then gives the
    	// object the next stf value. Calling it for A and B and then appearActionSameLast for C
    	// gives A 0, B 1 and C 1, leaving the counter at 2.
    	if( Obj.isExist(_obj) ) {
    		int _dx = Obj.getDx(_obj), _dy = Obj.getDy(_obj), _dw = Obj.getDw(_obj), _dh = Obj.getDh(_obj);
    		int _ax = ( (int)( _dw * 0.8f ) - _dw ) >> 1, _ay = ( (int)( _dh * 1.2f ) - _dh ) >> 1;
    		Obj.anmEntryDxy(_obj, _dx - _ax, _dy - _ay, WIN_FNC_APPEAR_FRAME / 2, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, true, OBJ_ACT.NONE);
    		Obj.anmEntryDwh(_obj, _dw + (_ax << 1), _dh + (_ay << 1), WIN_FNC_APPEAR_FRAME / 2, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, true, OBJ_ACT.NONE);
    		Obj.setStf(_obj, appear_stf_ctr++);
    	}
    }
    public    void             appearActionSameLast(int _obj) {
    	// Stepping back one, never below 0, makes this object share the previous object's stf
    	// value; as the first call of a frame it just gets 0.
    	if( appear_stf_ctr > 0 ) appear_stf_ctr--;
    	appearAction(_obj);
    }
    public    void             appearActionSameWait(int _obj) {
    	// Shares the previous stf value like appearActionSameLast but queues no squash, only the
    	// stf.
    	if( Obj.isExist(_obj) ) {
        	if( appear_stf_ctr > 0 ) appear_stf_ctr--;
    		Obj.setStf(_obj, appear_stf_ctr++);
    	}
    }
    public    void             appearActionSameWaitNum(int _obj) {
    	// Number ids are checked against 0 instead of Obj.isExist because they are handled through
    	// Play.play_mgr.effect.
    	if( _obj != 0 ) {
        	if( appear_stf_ctr > 0 ) appear_stf_ctr--;
        	Play.play_mgr.effect.numSetStf(_obj, appear_stf_ctr++);
    	}
    }
    /* ------ [2-3-2. 退場処理] --------------------------------------------------------------------------------- */
    // [退場] 
    public    void             disappearAction(int _obj) {
    	// Applies the opposite factors (1.2 wide, 0.8 tall) and puts the counter value in the
    	// argument slot that is 0 elsewhere. The second entry reads the counter minus one after
    	// the increment, so both entries carry the same value: 0 for the first call in a frame, 1
    	// for the next.
    	if( Obj.isExist(_obj) ) {
    		int _dx = Obj.getDx(_obj), _dy = Obj.getDy(_obj), _dw = Obj.getDw(_obj), _dh = Obj.getDh(_obj);
    		int _ax = ( (int)( _dw * 1.2f ) - _dw ) >> 1, _ay = ( (int)( _dh * 0.8f ) - _dh ) >> 1;
    		Obj.anmEntryDxy(_obj, _dx - _ax, _dy - _ay, WIN_FNC_APPEAR_FRAME / 2, WIN_FNC_ANM_SCROLL_SPD_MAX, disappear_stf_ctr++, true, OBJ_ACT.NONE);
    		Obj.anmEntryDwh(_obj, _dw + (_ax << 1), _dh + (_ay << 1), WIN_FNC_APPEAR_FRAME / 2, WIN_FNC_ANM_SCROLL_SPD_MAX, disappear_stf_ctr - 1, true, OBJ_ACT.NONE);
    	}
    }
    public    void             disappearActionSameLast(int _obj) {
    	// Steps the counter back like appearActionSameLast, so this object gets the same value as
    	// the previous disappearAction call.
    	if( disappear_stf_ctr > 0 ) disappear_stf_ctr--;
    	disappearAction(_obj);
    }
    /* ------ [2-3-3. Bubbleアニメーション] --------------------------------------------------------------------- */
    // [Bubble] 
    public    void             bubbleAction(int _obj) {
    	// The three bubble variants differ only in the sound id played after a successful
    	// bubbleAnm.
    	if( bubbleAnm(_obj) ) {
        	AlibSe.playSe(1);
    	}
    }
    // [Bubble-自動メンテ]
    public    void             bubbleActionMaintenance(int _obj) {
    	if( bubbleAnm(_obj) ) {
        	AlibSe.playSe(3);
    	}
    }
    // [Bubble-自動回収]
    public    void             bubbleActionCollect(int _obj) {
    	if( bubbleAnm(_obj) ) {
        	AlibSe.playSe(2);
    	}
    }
    // [Marker] 
    public    void             markerAction(int _obj) {
    	if( Obj.isExist(_obj) ) {
    		// Queues a 4 px drop over 15 frames with the true flag and 0 as the speed argument.
    		Obj.anmEntryDxy(_obj, Obj.getDx(_obj), Obj.getDy(_obj) + 4, WIN_FNC_MARKER_FRAME / 2, 0, 0, true, OBJ_ACT.NONE);
    	}
    }
    // [Cursor] 
    public    void             cursorAction(int _obj) {
    	if( Obj.isExist(_obj) ) {
    		// Same pattern as markerAction with a 16 px drop over 30 frames.
    		Obj.anmEntryDxy(_obj, Obj.getDx(_obj), Obj.getDy(_obj) + 16, WIN_FNC_CURSOR_FRAME / 2, 0, 0, true, OBJ_ACT.NONE);
    	}
    }
    // [Select] 
    public    void             selectAction(int _obj) {
    	if( Obj.isExist(_obj) ) {
    		// Queues a scale of 0.9 over 15 frames with the true flag.
    		Obj.anmEntrySca(_obj, 0.9f, WIN_FNC_SELECT_FRAME / 2, 0, 0, true, OBJ_ACT.NONE);
    	}
    }
    /* ------ [2-3-4. Barアニメーション] ------------------------------------------------------------------------ */
    public   void             barAction(int _obj, int _set_dw, int _max_dw) {
        // Obj.isExist is not checked here; nothing happens when the bar already has the requested
        // width.
        if( _set_dw != Obj.getDw(_obj) ) {
        	if( _set_dw > 0 && _set_dw < _max_dw ) {
        		Obj.setDisp(_obj, true);
        		// When shrinking, the width first jumps to 0, so the bar always grows toward the
        		// new width; when growing it starts from its current width.
        		if( _set_dw < Obj.getDw(_obj) ) Obj.setDwh(_obj, 0, Obj.getDh(_obj));
        		Obj.anmEntryDwh(_obj, _set_dw, Obj.getDh(_obj), WIN_FNC_BAR_FRAME, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.NONE);
        		// A filled rectangle of the new width is entered at the bar's position, priority
        		// and level. Its colour entry runs 6 frames, one more than the bar's growth, and
        		// ends with KILL.
        		int _obj_box = Obj.entryFillRect(Obj.getDx(_obj), Obj.getDy(_obj), _set_dw, Obj.getDh(_obj), 0xffffff, Obj.getPrio(_obj), 5, Obj.getLev(_obj));
		        Obj.anmEntryCol(_obj_box, 0xbfffffff, WIN_FNC_BAR_FRAME + 1, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, true, OBJ_ACT.KILL);
        	} else {
	    		// A width of 0 or less, or of _max_dw or more, grows the bar to _max_dw with
	    		// DISP_OFF passed as the end action. This also covers _set_dw equal to _max_dw.
	    		Obj.anmEntryDwh(_obj, _max_dw, Obj.getDh(_obj), WIN_FNC_BAR_FRAME, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.DISP_OFF);
        	}
        }
    }
    /* ------ [2-3-x. その他] ---------------------------------------------------------------------------------- */
    // [指定BubbleのOBJが終了しているか] 
    public    boolean          anmIsFinished(int _obj) {
        // A 0 argument means the last bubbled object; finished means anmChk returns false. Before
        // any bubble, bubble_obj_prev is 0 and is passed on as is.
        if( _obj == 0 ) _obj = bubble_obj_prev;
        return !Obj.anmChk(_obj);
    }

    /* === [2-4. ウインドウ開閉アニメーション] ============================================================ */
    /* ------ [2-4-1. 開く] ------------------------------------------------------------------------------------ */
    // [壁を開く]
    public    void             anmOpenWall(int _obj) {
    	if( Obj.isExist(_obj) ) {
    		// The colour is set to 0 first so the wall always starts from the same value before
    		// heading to the mask colour.
    		Obj.setColor(_obj, 0);
    		Obj.anmEntryCol(_obj, WIN_FNC_WALL_MASK_COLOR, WIN_FNC_ANM_OPEN_FRAME, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.NONE);
    	}
    }
    // [ウインドウを開く]
    public    void             anmOpenWindow(int _obj) {
    	if( Obj.isExist(_obj) ) {
            // Size and colour are read before being overwritten, since they are the targets of the
            // entries. With _dw 200 the window jumps to _dx+100 at 0x0 and grows back to 200 wide
            // while sliding to _dx, so its horizontal centre stays at _dx+100 as the colour
            // returns from 0xffffff.
            int _dw = Obj.getDw(_obj), _dh = Obj.getDh(_obj);
            int _col = Obj.getColor(_obj);
        	Obj.setColor(_obj, 0xffffff);
    		Obj.anmEntryCol(_obj, _col, WIN_FNC_ANM_OPEN_FRAME, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.NONE);
    		int _dx = Obj.getDx(_obj), _dy = Obj.getDy(_obj);
    		Obj.setDxy(_obj, _dx + (_dw >> 1), _dy);
    		Obj.anmEntryDxy(_obj, _dx, _dy, WIN_FNC_ANM_OPEN_FRAME, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.NONE);
    		Obj.setDwh(_obj, 0, 0);
    		Obj.anmEntryDwh(_obj, _dw, _dh, WIN_FNC_ANM_OPEN_FRAME, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.NONE);
    	}
    }
    // [アイコンを開く]
    public    void             anmOpenIcon(int _obj, int _obj_bg) {
    	if( Obj.isExist(_obj) ) {
    		// The images are compared by reference, so only the same AlibImage instance as the
    		// last bubbled object counts; a null image there takes the else branch.
    		AlibImage img = Obj.getAlibImage(_obj);
    		AlibImage img_bub = Obj.getAlibImage(bubble_obj_prev);
    		if( img_bub != null && img == img_bub ) {
    			int _dxs = Obj.getDx(bubble_obj_prev);
    			int _dys = Obj.getDy(bubble_obj_prev);
    			int _dxd = Obj.getDx(_obj);
    			int _dyd = Obj.getDy(_obj);
    			// The icon jumps to the bubbled object's position and moves back to its own over 8
    			// frames, and the background gets 8 as its stf value.
    			Obj.setDxy(_obj, _dxs, _dys);
    			Obj.anmEntryDxy(_obj, _dxd, _dyd, WIN_FNC_ANM_OPEN_FRAME, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.NONE);
    			Obj.setStf(_obj_bg, WIN_FNC_ANM_OPEN_FRAME);
    		} else {
				// Otherwise both icon and background get a 1.1 scale over 2 frames with the true
				// flag.
				Obj.anmEntrySca(_obj, 1.1f, WIN_FNC_APPEAR_FRAME / 2, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, true, OBJ_ACT.NONE);
				Obj.anmEntrySca(_obj_bg, 1.1f, WIN_FNC_APPEAR_FRAME / 2, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, true, OBJ_ACT.NONE);
    		}
    	}
    }
    // [ターゲットを開く]
    public    void             anmOpenTarget(int _obj) {
    	if( Obj.isExist(_obj) ) {
        	// The stf value of 8 is set before a 1.1 scale over 3 frames (6/2) with the true flag.
        	Obj.setStf(_obj, WIN_FNC_ANM_OPEN_FRAME);
    		Obj.anmEntrySca(_obj, 1.1f, WIN_FNC_ANM_TARGET_FRAME / 2, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, true, OBJ_ACT.NONE);
    	}
    }
    // [オブジェクトを開く]
    public    void             anmOpenObject(int _obj) {
    	if( Obj.isExist(_obj) ) {
        	Obj.setStf(_obj, WIN_FNC_ANM_OPEN_FRAME);
    	}
    }
    /* ------ [2-4-2. 閉じる] ---------------------------------------------------------------------------------- */
    // [壁を閉じる]
    public    void             anmCloseWall(int _obj) {
    	if( Obj.isExist(_obj) ) {
    		// Returns the colour toward 0 over 8 frames, the reverse of anmOpenWall.
    		Obj.anmEntryCol(_obj, 0, WIN_FNC_ANM_CLOSE_FRAME, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.NONE);
    	}
    }
    // [ウインドウを閉じる]
    public    void             anmCloseWindow(int _obj) {
    	if( Obj.isExist(_obj) ) {
    		// Mirrors anmOpenWindow: colour goes toward 0xffffff while x moves right by half the
    		// width and the size shrinks to 0x0 over 8 frames.
    		int _dw = Obj.getDw(_obj);
    		Obj.anmEntryCol(_obj, 0xffffff, WIN_FNC_ANM_CLOSE_FRAME, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.NONE);
    		int _dx = Obj.getDx(_obj), _dy = Obj.getDy(_obj);
    		Obj.anmEntryDxy(_obj, _dx + (_dw >> 1), _dy, WIN_FNC_ANM_CLOSE_FRAME, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.NONE);
    		Obj.anmEntryDwh(_obj, 0, 0, WIN_FNC_ANM_CLOSE_FRAME, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.NONE);
    	}
    }
    // [アイコンを閉じる]
    public    void             anmCloseIcon(int _obj, int _obj_bg) {
    	if( Obj.isExist(_obj) ) {
    		// Same 1.1 scale as anmOpenIcon's else branch, but WIN_FNC_APPEAR_FRAME (4) is passed
    		// where that branch passes 0.
    		Obj.anmEntrySca(_obj, 1.1f, WIN_FNC_APPEAR_FRAME / 2, WIN_FNC_ANM_SCROLL_SPD_MAX, WIN_FNC_APPEAR_FRAME, true, OBJ_ACT.NONE);
    		Obj.anmEntrySca(_obj_bg, 1.1f, WIN_FNC_APPEAR_FRAME / 2, WIN_FNC_ANM_SCROLL_SPD_MAX, WIN_FNC_APPEAR_FRAME, true, OBJ_ACT.NONE);
    	}
    }
    // [オブジェクトを閉じる]
    public    void             anmCloseObject(int _obj) {
    	if( Obj.isExist(_obj) ) {
    		Obj.setDisp(_obj, false);
    	}
    }
    /* === [2-5. アクション用アニメーション]  ============================================================ */
    // [ターゲット-OK]
    public    void             anmDecisionTarget(int _obj) {
    	if( Obj.isExist(_obj) ) {
    		// A clone entered with 0 in its third argument is scaled to 1.5 and coloured toward
    		// 0xffffff over 10 frames, then killed. The original gets a 10-frame entry toward its
    		// current colour. anmCloseTarget runs the same steps and differs only in the sound id.
    		int _obj_clone = Obj.entryClone(_obj, Obj.getPrio(_obj), 0, Obj.getLev(_obj));
    		Obj.anmEntrySca(_obj_clone, 1.5f, WIN_FNC_ANM_DECISION_FRAME, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.NONE);
    		Obj.anmEntryCol(_obj_clone, 0xffffff, WIN_FNC_ANM_DECISION_FRAME, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.KILL);
    		Obj.anmEntryCol(_obj, Obj.getColor(_obj), WIN_FNC_ANM_DECISION_FRAME, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.NONE);
    		AlibSe.playSe(6);
    	}
    }
    // [ターゲット-Cancel]
    public    void             anmCloseTarget(int _obj) {
    	if( Obj.isExist(_obj) ) {
    		int _obj_clone = Obj.entryClone(_obj, Obj.getPrio(_obj), 0, Obj.getLev(_obj));
    		Obj.anmEntrySca(_obj_clone, 1.5f, WIN_FNC_ANM_DECISION_FRAME, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.NONE);
    		Obj.anmEntryCol(_obj_clone, 0xffffff, WIN_FNC_ANM_DECISION_FRAME, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.KILL);
    		Obj.anmEntryCol(_obj, Obj.getColor(_obj), WIN_FNC_ANM_DECISION_FRAME, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.NONE);
    		AlibSe.playSe(5);
    	}
    }

    /* === [2-6. スクロールアニメーション] ================================================================ */
    /* ------ [2-6-1. スクロールアウト] ------------------------------------------------------------------------ */
    // [H-IMG] 
    public    void             anmHScrollOut(int _obj, int _sw, int _idx_max, int _idx_bef, int _idx_aft, int _spd) {
    	// An _idx_aft inside 0.._idx_max-1 destroys the object at once; an index past either end
    	// slides it out instead.
    	if( _obj != 0 ) {
    		if( _idx_aft >= 0 && _idx_aft < _idx_max ) {
    			Obj.destroy(_obj);
    		} else {
        		// _frm is the per-step frame count and _ctr the number of steps moved. Both range
        		// bounds are 1.
        		int _frm = WIN_FNC_ANM_SCROLL_FRAME / AlibEtc.ALIB_ETC_RANGE(_spd, WIN_FNC_ANM_SCROLL_SPD_MIN, WIN_FNC_ANM_SCROLL_SPD_MAX);
        		int _dir = _idx_aft - _idx_bef;                      // 方向
        		int _ctr = Math.abs(_dir);                           // となりまで
        		int _stf = 0;// 寄せるSTF
        		// _stf is the steps left to the passed edge. With _idx_max 5, _idx_bef 4 and
        		// _idx_aft 5: _dir 1, _ctr 1, _stf 0. With _idx_bef 2 and _idx_aft -1: _dir -3,
        		// _ctr 3, _stf 2, so the colour entry gets _frm*2 and the object moves by _sw*-3
        		// over _frm*3 frames, then KILL.
        		if( _idx_aft < 0 ) _stf = _idx_bef;
        		else               _stf = ( _idx_max - 1 ) - _idx_bef;
        	    int _dx = Obj.getDx(_obj), _dy = Obj.getDy(_obj);
        	    Obj.anmEntryCol(_obj, 0xffffff, _frm, WIN_FNC_ANM_SCROLL_SPD_MAX, _frm * _stf, false, OBJ_ACT.NONE);
        	    Obj.anmEntryDxy(_obj, _dx + ( _sw * _dir ), _dy, _frm * _ctr, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.KILL);
    		}
    	}
    }
    // [H-NUM] 
    public    void             anmHScrollOutNum(int _obj, int _sw, int _idx_max, int _idx_bef, int _idx_aft, int _spd) {
    	// Same decisions as anmHScrollOut, applied to a number object through
    	// Play.play_mgr.effect, which also destroys it in the in-range case.
    	if( _obj != 0 ) {
    		if( _idx_aft >= 0 && _idx_aft < _idx_max ) {
    			Play.play_mgr.effect.destroy(_obj);
    		} else {
        		int _frm = WIN_FNC_ANM_SCROLL_FRAME / AlibEtc.ALIB_ETC_RANGE(_spd, WIN_FNC_ANM_SCROLL_SPD_MIN, WIN_FNC_ANM_SCROLL_SPD_MAX);
        		int _dir = _idx_aft - _idx_bef;                      // 方向
        		int _ctr = Math.abs(_dir);                           // となりまで
        		int _stf = 0;                                        // 寄せるSTF
        		if( _idx_aft < 0 ) _stf = _idx_bef;
        		else               _stf = ( _idx_max - 1 ) - _idx_bef;
        	    int _dx = Play.play_mgr.effect.numGetDx(_obj), _dy = Play.play_mgr.effect.numGetDy(_obj);
        	    Play.play_mgr.effect.numAnmEntryCol(_obj, 0xffffff, _frm, WIN_FNC_ANM_SCROLL_SPD_MAX, _frm * _stf, false, OBJ_ACT.NONE);
        	    Play.play_mgr.effect.numAnmEntryDxy(_obj, _dx + ( _sw * _dir ), _dy, _frm * _ctr, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.KILL);
    		}
    	}
    }
    // [H-FISH] 
    public    void             anmHScrollOutFish(FishAct _fish, int _sw, int _idx_max, int _idx_bef, int _idx_aft, int _spd) {
    	// Same calculation as anmHScrollOut, but an in-range target only hides the actor, and its
    	// position is read with getPx/getPy cast to int.
    	if( _fish != null ) {
    		if( _idx_aft >= 0 && _idx_aft < _idx_max ) {
    			_fish.setDisp(false);
    		} else {
        		int _frm = WIN_FNC_ANM_SCROLL_FRAME / AlibEtc.ALIB_ETC_RANGE(_spd, WIN_FNC_ANM_SCROLL_SPD_MIN, WIN_FNC_ANM_SCROLL_SPD_MAX);
        		int _dir = _idx_aft - _idx_bef;                      // 方向
        		int _ctr = Math.abs(_dir);                           // となりまで
        		int _stf = 0;                                        // 寄せるSTF
        		if( _idx_aft < 0 ) _stf = _idx_bef;
        		else               _stf = ( _idx_max - 1 ) - _idx_bef;
        	    _fish.setObjAnmCol(0xffffff, _frm, WIN_FNC_ANM_SCROLL_SPD_MAX, _frm * _stf, false);
        	    int _dx = (int)_fish.getPx() + ( _sw * _dir );
        	    int _dy = (int)_fish.getPy();
        	    _fish.setObjAnmPxy(_dx, _dy, _frm * _ctr, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false);
    		}
    	}
    }
    // [H-OBJECT] 
    public    void             anmHScrollOutObject(ObjectAct _object, int _sw, int _idx_max, int _idx_bef, int _idx_aft, int _spd) {
    	// Same as anmHScrollOutFish for an ObjectAct.
    	if( _object != null ) {
    		if( _idx_aft >= 0 && _idx_aft < _idx_max ) {
    			_object.setDisp(false);
    		} else {
        		int _frm = WIN_FNC_ANM_SCROLL_FRAME / AlibEtc.ALIB_ETC_RANGE(_spd, WIN_FNC_ANM_SCROLL_SPD_MIN, WIN_FNC_ANM_SCROLL_SPD_MAX);
        		int _dir = _idx_aft - _idx_bef;                      // 方向
        		int _ctr = Math.abs(_dir);                           // となりまで
        		int _stf = 0;                                        // 寄せるSTF
        		if( _idx_aft < 0 ) _stf = _idx_bef;
        		else               _stf = ( _idx_max - 1 ) - _idx_bef;
        	    _object.setObjAnmCol(0xffffff, _frm, WIN_FNC_ANM_SCROLL_SPD_MAX, _frm * _stf, false);
        	    int _dx = (int)_object.getPx() + ( _sw * _dir );
        	    int _dy = (int)_object.getPy();
        	    _object.setObjAnmPxy(_dx, _dy, _frm * _ctr, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false);
    		}
    	}
    }
    /* ------ [2-6-2. 寄せるアニメーション] -------------------------------------------------------------------- */
    // [H-IMG]
    public    void             anmHScrollIn(int _obj, int _sw, int _idx_max, int _idx_bef, int _idx_aft, int _spd) {
    	// The object jumps back by _sw*_dir and moves to where it was over _frm*_ctr frames: with
    	// _sw 100, _idx_bef 0 and _idx_aft 1 it starts at _dx-100.
    	if( _obj != 0 ) {
    		int _frm = WIN_FNC_ANM_SCROLL_FRAME / AlibEtc.ALIB_ETC_RANGE(_spd, WIN_FNC_ANM_SCROLL_SPD_MIN, WIN_FNC_ANM_SCROLL_SPD_MAX);
    		int _dir = _idx_aft - _idx_bef;                      // 方向
    		int _ctr = Math.abs(_dir);                           // となりまで
    		// Only a previous index outside the range gets the colour entry; _idx_bef -1 gives
    		// _stf 0, -3 gives 2, _idx_max gives 0 and _idx_max+2 gives 2.
    		if( _idx_bef < 0 || _idx_bef >= _idx_max ) {
    			int _stf = 0;                                    // 寄せるSTF
        		if( _idx_bef < 0 ) _stf = (_idx_bef * (-1)) - 1;
        		else               _stf = _idx_bef - _idx_max;
        	    Obj.setColor(_obj, 0xffffff);
    			Obj.anmEntryCol(_obj, 0xffffffff, _frm, WIN_FNC_ANM_SCROLL_SPD_MAX, _frm * _stf, false, OBJ_ACT.NONE);
    		}
    	    int _dx = Obj.getDx(_obj), _dy = Obj.getDy(_obj);
    	    Obj.setDxy(_obj, _dx - ( _sw * _dir ), _dy);
    	    Obj.anmEntryDxy(_obj, _dx, _dy, _frm * _ctr, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.NONE);
        }
    }
    // [H-NUM]
    public    void             anmHScrollInNum(int _obj, int _sw, int _idx_max, int _idx_bef, int _idx_aft, int _spd) {
    	// Same as anmHScrollIn for a number object through Play.play_mgr.effect.
    	if( _obj != 0 ) {
    		int _frm = WIN_FNC_ANM_SCROLL_FRAME / AlibEtc.ALIB_ETC_RANGE(_spd, WIN_FNC_ANM_SCROLL_SPD_MIN, WIN_FNC_ANM_SCROLL_SPD_MAX);
    		int _dir = _idx_aft - _idx_bef;                      // 方向
    		int _ctr = Math.abs(_dir);                           // となりまで
    		if( _idx_bef < 0 || _idx_bef >= _idx_max ) {
    			int _stf = 0;                                    // 寄せるSTF
        		if( _idx_bef < 0 ) _stf = (_idx_bef * (-1)) - 1;
        		else               _stf = _idx_bef - _idx_max;
        	    Play.play_mgr.effect.numSetColor(_obj, 0xffffff);
    		    Play.play_mgr.effect.numAnmEntryCol(_obj, 0xffffffff, _frm, WIN_FNC_ANM_SCROLL_SPD_MAX, _frm * _stf, false, OBJ_ACT.NONE);
    		}
    	    int _dx = Play.play_mgr.effect.numGetDx(_obj), _dy = Play.play_mgr.effect.numGetDy(_obj);
    	    Play.play_mgr.effect.numSetDxy(_obj, _dx - ( _sw * _dir ), _dy);
    	    Play.play_mgr.effect.numAnmEntryDxy(_obj, _dx, _dy, _frm * _ctr, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.NONE);
        }
    }
    // [H-FISH]
    public    void             anmHScrollInFish(FishAct _fish, int _sw, int _idx_max, int _idx_bef, int _idx_aft, int _spd) {
    	// Same as anmHScrollIn, but the actor gets a 0-frame colour entry and a 0-frame position
    	// entry queued where the Obj version calls setColor and setDxy, ahead of the timed
    	// entries.
    	if( _fish != null ) {
    		int _frm = WIN_FNC_ANM_SCROLL_FRAME / AlibEtc.ALIB_ETC_RANGE(_spd, WIN_FNC_ANM_SCROLL_SPD_MIN, WIN_FNC_ANM_SCROLL_SPD_MAX);
    		int _dir = _idx_aft - _idx_bef;                      // 方向
    		int _ctr = Math.abs(_dir);                           // となりまで
    		if( _idx_bef < 0 || _idx_bef >= _idx_max ) {
    			int _stf = 0;                                    // 寄せるSTF
        		if( _idx_bef < 0 ) _stf = (_idx_bef * (-1)) - 1;
        		else               _stf = _idx_bef - _idx_max;
        	    _fish.setObjAnmCol(0xffffff, 0, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false);
        	    _fish.setObjAnmCol(0xffffffff, _frm, WIN_FNC_ANM_SCROLL_SPD_MAX, _frm * _stf, false);
    		}
    	    int _dx = (int)_fish.getPx(), _dy = (int)_fish.getPy();
    	    _fish.setObjAnmPxy(_dx - ( _sw * _dir ), _dy, 0, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false);
    	    _fish.setObjAnmPxy(_dx, _dy, _frm * _ctr, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false);
        }
    }
    // [H-OBJECT]
    public    void             anmHScrollInObject(ObjectAct _object, int _sw, int _idx_max, int _idx_bef, int _idx_aft, int _spd) {
    	// Same as anmHScrollInFish for an ObjectAct.
    	if( _object != null ) {
    		int _frm = WIN_FNC_ANM_SCROLL_FRAME / AlibEtc.ALIB_ETC_RANGE(_spd, WIN_FNC_ANM_SCROLL_SPD_MIN, WIN_FNC_ANM_SCROLL_SPD_MAX);
    		int _dir = _idx_aft - _idx_bef;                      // 方向
    		int _ctr = Math.abs(_dir);                           // となりまで
    		if( _idx_bef < 0 || _idx_bef >= _idx_max ) {
    			int _stf = 0;                                    // 寄せるSTF
        		if( _idx_bef < 0 ) _stf = (_idx_bef * (-1)) - 1;
        		else               _stf = _idx_bef - _idx_max;
        	    _object.setObjAnmCol(0xffffff, 0, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false);
        	    _object.setObjAnmCol(0xffffffff, _frm, WIN_FNC_ANM_SCROLL_SPD_MAX, _frm * _stf, false);
    		}
    	    int _dx = (int)_object.getPx(), _dy = (int)_object.getPy();
    	    _object.setObjAnmPxy(_dx - ( _sw * _dir ), _dy, 0, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false);
    	    _object.setObjAnmPxy(_dx, _dy, _frm * _ctr, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false);
        }
    }
    // [V-IMG] 
    public    void             anmVScrollOut(int _obj, int _sh, int _idx_max, int _idx_bef, int _idx_aft, int _spd) {
    	// Vertical form of anmHScrollOut: the same index checks and timing, with the move along y
    	// by _sh*_dir.
    	if( _obj != 0 ) {
    		if( _idx_aft >= 0 && _idx_aft < _idx_max ) {
    			Obj.destroy(_obj);
    		} else {
        		int _frm = WIN_FNC_ANM_SCROLL_FRAME / AlibEtc.ALIB_ETC_RANGE(_spd, WIN_FNC_ANM_SCROLL_SPD_MIN, WIN_FNC_ANM_SCROLL_SPD_MAX);
        		int _dir = _idx_aft - _idx_bef;                      // 方向
        		int _ctr = Math.abs(_dir);                           // となりまで
        		int _stf = 0;// 寄せるSTF
        		if( _idx_aft < 0 ) _stf = _idx_bef;
        		else               _stf = ( _idx_max - 1 ) - _idx_bef;
        	    int _dx = Obj.getDx(_obj), _dy = Obj.getDy(_obj);
        	    Obj.anmEntryCol(_obj, 0xffffff, _frm, WIN_FNC_ANM_SCROLL_SPD_MAX, _frm * _stf, false, OBJ_ACT.NONE);
        	    Obj.anmEntryDxy(_obj, _dx, _dy + ( _sh * _dir ), _frm * _ctr, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.KILL);
    		}
    	}
    }
    // [V-NUM] 
    public    void             anmVScrollOutNum(int _obj, int _sh, int _idx_max, int _idx_bef, int _idx_aft, int _spd) {
    	// Vertical form of anmHScrollOutNum, moving the number along y by _sh*_dir.
    	if( _obj != 0 ) {
    		if( _idx_aft >= 0 && _idx_aft < _idx_max ) {
    			Play.play_mgr.effect.destroy(_obj);
    		} else {
        		int _frm = WIN_FNC_ANM_SCROLL_FRAME / AlibEtc.ALIB_ETC_RANGE(_spd, WIN_FNC_ANM_SCROLL_SPD_MIN, WIN_FNC_ANM_SCROLL_SPD_MAX);
        		int _dir = _idx_aft - _idx_bef;                      // 方向
        		int _ctr = Math.abs(_dir);                           // となりまで
        		int _stf = 0;// 寄せるSTF
        		if( _idx_aft < 0 ) _stf = _idx_bef;
        		else               _stf = ( _idx_max - 1 ) - _idx_bef;
        	    int _dx = Play.play_mgr.effect.numGetDx(_obj), _dy = Play.play_mgr.effect.numGetDy(_obj);
        	    Play.play_mgr.effect.numAnmEntryCol(_obj, 0xffffff, _frm, WIN_FNC_ANM_SCROLL_SPD_MAX, _frm * _stf, false, OBJ_ACT.NONE);
        	    Play.play_mgr.effect.numAnmEntryDxy(_obj, _dx, _dy + ( _sh * _dir ), _frm * _ctr, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.KILL);
    		}
    	}
    }
    /* ------ [2-6-2. 寄せるアニメーション] -------------------------------------------------------------------- */
    // [V-IMG]
    public    void             anmVScrollIn(int _obj, int _sh, int _idx_max, int _idx_bef, int _idx_aft, int _spd) {
    	// Vertical form of anmHScrollIn: the object jumps up by _sh*_dir and moves back down to
    	// its position.
    	if( _obj != 0 ) {
    		int _frm = WIN_FNC_ANM_SCROLL_FRAME / AlibEtc.ALIB_ETC_RANGE(_spd, WIN_FNC_ANM_SCROLL_SPD_MIN, WIN_FNC_ANM_SCROLL_SPD_MAX);
    		int _dir = _idx_aft - _idx_bef;                      // 方向
    		int _ctr = Math.abs(_dir);                           // となりまで
    		if( _idx_bef < 0 || _idx_bef >= _idx_max ) {
    			int _stf = 0;                                    // 寄せるSTF
        		if( _idx_bef < 0 ) _stf = (_idx_bef * (-1)) - 1;
        		else               _stf = _idx_bef - _idx_max;
        	    Obj.setColor(_obj, 0xffffff);
    			Obj.anmEntryCol(_obj, 0xffffffff, _frm, WIN_FNC_ANM_SCROLL_SPD_MAX, _frm * _stf, false, OBJ_ACT.NONE);
    		}
    	    int _dx = Obj.getDx(_obj), _dy = Obj.getDy(_obj);
    	    Obj.setDxy(_obj, _dx, _dy - ( _sh * _dir ));
    	    Obj.anmEntryDxy(_obj, _dx, _dy, _frm * _ctr, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.NONE);
        }
    }
    // [V-NUM]
    public    void             anmVScrollInNum(int _obj, int _sh, int _idx_max, int _idx_bef, int _idx_aft, int _spd) {
    	// Vertical form of anmHScrollInNum through Play.play_mgr.effect.
    	if( _obj != 0 ) {
    		int _frm = WIN_FNC_ANM_SCROLL_FRAME / AlibEtc.ALIB_ETC_RANGE(_spd, WIN_FNC_ANM_SCROLL_SPD_MIN, WIN_FNC_ANM_SCROLL_SPD_MAX);
    		int _dir = _idx_aft - _idx_bef;                      // 方向
    		int _ctr = Math.abs(_dir);                           // となりまで
    		if( _idx_bef < 0 || _idx_bef >= _idx_max ) {
    			int _stf = 0;                                    // 寄せるSTF
        		if( _idx_bef < 0 ) _stf = (_idx_bef * (-1)) - 1;
        		else               _stf = _idx_bef - _idx_max;
    			Play.play_mgr.effect.numSetColor(_obj, 0xffffff);
    			Play.play_mgr.effect.numAnmEntryCol(_obj, 0xffffffff, _frm, WIN_FNC_ANM_SCROLL_SPD_MAX, _frm * _stf, false, OBJ_ACT.NONE);
    		}
    	    int _dx = Play.play_mgr.effect.numGetDx(_obj), _dy = Play.play_mgr.effect.numGetDy(_obj);
    	    Play.play_mgr.effect.numSetDxy(_obj, _dx, _dy - ( _sh * _dir ));    	    
    	    Play.play_mgr.effect.numAnmEntryDxy(_obj, _dx, _dy, _frm * _ctr, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.NONE);
        }
    }
    /* ------ [2-6-3. スクロールバー] -------------------------------------------------------------------------- */
    // [画像] 
    public   void             anmScrollBar(int _obj, int _dx, int _dy, int _dw, int _dh, int _ctr, int _spd) {
        // Moves and resizes the bar to the given rectangle over _frm*_ctr frames, so a larger _ctr
        // gives a longer slide. Obj.isExist is not checked.
        int _frm = WIN_FNC_ANM_SCROLL_FRAME / AlibEtc.ALIB_ETC_RANGE(_spd, WIN_FNC_ANM_SCROLL_SPD_MIN, WIN_FNC_ANM_SCROLL_SPD_MAX);
        Obj.anmEntryDxy(_obj, _dx, _dy, _frm * _ctr, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.NONE);
        Obj.anmEntryDwh(_obj, _dw, _dh, _frm * _ctr, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.NONE);
    }

    /* === [2-7. 画面効果] ================================================================================= */
    /* ------ [2-7-1. レベルアップ演出-プレイヤー] ---------------------------------------------------------------- */
    // [本体]
    public    int              eftLevelUpPlayer(int _prio) {
        // The level-up image loads on first use and is shared with eftLevelUpFish through the same
        // slot.
        if( img_handle[WIN_FNC_IMG_HANDLE_SYS_LEVELUP_ICO] == 0 ) {
        	img_handle[WIN_FNC_IMG_HANDLE_SYS_LEVELUP_ICO] = Img.dynamicLoad("cg/sys/sys_levelup_ico.png");;
    	}
        // The main image is entered at 116,105 in size 248x60 with 9 in the argument after _prio,
        // and its handle is what the method returns.
        int _obj = Obj.entryAlibImage(116, 105, 248, 60, Img.dynamicGet(img_handle[WIN_FNC_IMG_HANDLE_SYS_LEVELUP_ICO]), 0, 0, -1, -1, 0, -1, _prio, 9, Play.PLAY_OBJLEV_WINDOW);
        // The mask clone starts at 0,8 in size 62x15, a quarter of 248x60. Its colour goes from
        // 0xffffff to 0xffffffff over 3 frames while it grows onto the main image's rectangle over
        // 9 frames, then it is killed.
        int _obj_clone = Obj.entryClone(_obj, Obj.getPrio(_obj), 0, Obj.getLev(_obj));// マスク用
        Obj.setColor(_obj_clone, 0xffffff);
        Obj.setDxy(_obj_clone, 0, 8);
        Obj.setDwh(_obj_clone, 62, 15);
        Obj.anmEntryCol(_obj_clone, 0xffffffff, 3, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.NONE);
        Obj.anmEntryDwh(_obj_clone, 248, 60, 9, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.NONE);
        Obj.anmEntryDxy(_obj_clone, 116, 105, 9, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.KILL);
        // The ripple clone gets 9 where the mask clone got 0, matching the mask's 9 frames. It
        // scales to 1.5 over 24 frames as its colour goes toward 0xffffff, then is killed; the
        // original gets 24 in that slot and ends with KILL.
        _obj_clone = Obj.entryClone(_obj, Obj.getPrio(_obj), 9, Obj.getLev(_obj));// 解除波紋用
    	Obj.anmEntrySca(_obj_clone, 1.5f, 24, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, true, OBJ_ACT.NONE);
    	Obj.anmEntryCol(_obj_clone, 0xffffff, 24, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.KILL);
    	Obj.anmEntryCol(_obj, 0xffffff, 15, WIN_FNC_ANM_SCROLL_SPD_MAX, 24, false, OBJ_ACT.KILL);
        return _obj;
    }
    /* ------ [2-7-2. レベルアップ演出-魚] ------------------------------------------------------------------------ */
    // [本体]
    public    int              eftLevelUpFish(int _prio) {
        // Same steps as eftLevelUpPlayer, except that the mask clone starts at 274,76.
        if( img_handle[WIN_FNC_IMG_HANDLE_SYS_LEVELUP_ICO] == 0 ) {
        	img_handle[WIN_FNC_IMG_HANDLE_SYS_LEVELUP_ICO] = Img.dynamicLoad("cg/sys/sys_levelup_ico.png");;
    	}
        int _obj = Obj.entryAlibImage(116, 105, 248, 60, Img.dynamicGet(img_handle[WIN_FNC_IMG_HANDLE_SYS_LEVELUP_ICO]), 0, 0, -1, -1, 0, -1, _prio, 9, Play.PLAY_OBJLEV_WINDOW);
        int _obj_clone = Obj.entryClone(_obj, Obj.getPrio(_obj), 0, Obj.getLev(_obj));// マスク用
        Obj.setColor(_obj_clone, 0xffffff);
        Obj.setDxy(_obj_clone, 274, 76);
        Obj.setDwh(_obj_clone, 62, 15);
        Obj.anmEntryCol(_obj_clone, 0xffffffff, 3, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.NONE);
        Obj.anmEntryDwh(_obj_clone, 248, 60, 9, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.NONE);
        Obj.anmEntryDxy(_obj_clone, 116, 105, 9, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.KILL);
        _obj_clone = Obj.entryClone(_obj, Obj.getPrio(_obj), 9, Obj.getLev(_obj));// 解除波紋用
    	Obj.anmEntrySca(_obj_clone, 1.5f, 24, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, true, OBJ_ACT.NONE);
    	Obj.anmEntryCol(_obj_clone, 0xffffff, 24, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.KILL);
    	Obj.anmEntryCol(_obj, 0xffffff, 15, WIN_FNC_ANM_SCROLL_SPD_MAX, 24, false, OBJ_ACT.KILL);
        return _obj;
    }
    /* ------ [2-7-3. エサ演出(FEED‐BTN用)] ---------------------------------------------------------------------  */
    // [本体]
    public    int              eftFeed(int _prio) {
        // The food icon loads on first use into its own slot.
        if( img_handle[WIN_FNC_IMG_HANDLE_SYS_FODISP_ICO] == 0 ) {
        	img_handle[WIN_FNC_IMG_HANDLE_SYS_FODISP_ICO] = Img.dynamicLoad("cg/sys/sys_fodisp_ico.png");
    	}
        // The 22x22 icon starts at 331,4 and moves to 68,176 over 12 frames. Its 3-frame colour
        // entry gets 9 in the slot after the speed, and 9+3 matches the 12-frame move; it ends
        // with KILL.
        int _obj = Obj.entryAlibImage(331, 4, 22, 22, Img.dynamicGet(img_handle[WIN_FNC_IMG_HANDLE_SYS_FODISP_ICO]), 0, 0, -1, -1, 0, -1, _prio, 0, Play.PLAY_OBJLEV_WINDOW);
        Obj.anmEntryDxy(_obj, 68, 176, 12, WIN_FNC_ANM_SCROLL_SPD_MAX, 0, false, OBJ_ACT.NONE);
        Obj.anmEntryCol(_obj, 0xffffff, 3, WIN_FNC_ANM_SCROLL_SPD_MAX, 9, false, OBJ_ACT.KILL);
        return _obj;
    }
    
    /* === [2-8. 効果音] ================================================================================== */
    public    void             sePlayOpenMenu() {
    	// Each sePlay method plays one fixed id. sePlayClearQuest and sePlayClearEvent share 7,
    	// and OpenMenu, Maintenance and Collect use the same ids as bubbleAction,
    	// bubbleActionMaintenance and bubbleActionCollect.
    	AlibSe.playSe(1);
    }
    public    void             sePlayGetExp() {
    	AlibSe.playSe(4);
    }
    public    void             sePlayMaintenance() {
    	AlibSe.playSe(3);
    }
    public    void             sePlayCollect() {
    	AlibSe.playSe(2);
    }
    public    void             sePlayClearQuest() {
    	AlibSe.playSe(7);
    }
    public    void             sePlayClearEvent() {
    	AlibSe.playSe(7);
    }
    public    void             sePlayGetGachaItem() {
    	AlibSe.playSe(8);
    }
    public    void             sePlayDispEventResults() {
    	AlibSe.playSe(9);
    }
    public    void             sePlayLevelupPlayer() {
    	AlibSe.playSe(10);
    }
    public    void             sePlayLevelupFish() {
    	AlibSe.playSe(11);
    }
    public    void             sePlayFeedFish() {
    	AlibSe.playSe(12);
    }
    public    void             sePlayEventStep1() {
    	AlibSe.playSe(13);
    }
    public    void             sePlayEventStep2() {
    	AlibSe.playSe(14);
    }
    public    void             sePlayEventStep3() {
    	AlibSe.playSe(15);
    }

}
