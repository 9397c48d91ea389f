/*
 * Holds a snapshot of touch input for up to two pointers: four AlibPos arrays, an int stat made of
 * flag bits and two counters. The constructor allocates every AlibPos, and init and copy only
 * overwrite px and py, so both depend on that allocation.
 */
package ralberix.MarineZoo.libs;

/**
 * タッチの情報を操作/設定するクラス
 */
public class AlibTouch {
    public static final int ALIB_TOUCH_POS_MAX = 2;
    public static final int ALIB_TOUCH_AB_DIST = 30 ;
    public static final int ALIB_TOUCH_SW_DIST = 2 ;
    public static final int ALIB_TOUCH_WT_DIST = 50 ;

    //タッチの状態
    public static final int ALIB_TOUCH_STAT_NONE = 		0 ;	//　なにもしてない
    /**
     * From here on each flag has its own bit, so several can be OR'ed into stat and tested with &;
     * for example TOUCH together with SWIPE is 0x10000200.
     */
    public static final int ALIB_TOUCH_STAT_TAP = 		1 ;	//　タップ
    public static final int ALIB_TOUCH_STAT_TAP_DBL = 	2 ;	//　ダブルタップ
    public static final int ALIB_TOUCH_STAT_TAP_2 = 	4 ;	//　２本指タップ
    public static final int ALIB_TOUCH_STAT_FLICK = 	0x0100 ;	//　フリック
    public static final int ALIB_TOUCH_STAT_SWIPE = 	0x0200 ;	//　スワイプ
    public static final int ALIB_TOUCH_STAT_HOLD = 	0x0400 ;	//　HOLD
    public static final int ALIB_TOUCH_STAT_PINCH_IN = 	0x01000 ;	//　ピンチイン
    public static final int ALIB_TOUCH_STAT_PINCH_OUT = 0x02000 ;	//　ピンアウト
    public static final int ALIB_TOUCH_STAT_TOUCH_START = 0x20000000 ;	//　タッチ開始
    public static final int ALIB_TOUCH_STAT_TOUCH = 0x10000000 ;	//　タッチ済み
    public static final int ALIB_TOUCH_STAT_TOUCH_END = 0x40000000 ;	//　タッチ開放

    //タッチの判定に使う値
    public static final int ALIB_TOUCH_TP_CTR = 	20 ;	// タップとみなす最大距離の閾値
    public static final int ALIB_TOUCH_FR_CTR = 	8 ;		// 最大タップの待ち時間
    public static final int ALIB_TOUCH_DT_CTR = 	20 ;	// ダブルタップとみなす最大距離の閾値
    public static final int ALIB_TOUCH_LT_CTR = 	30 ;    // 長タップとみなす開始時間

    /**
     * These are parallel arrays indexed by pointer, 0 or 1; the constructor fills every slot, so
     * init and copy can write px and py without allocating.
     */
    public AlibPos[] pos = new AlibPos[ALIB_TOUCH_POS_MAX] ;
    public AlibPos[] pos_src = new AlibPos[ALIB_TOUCH_POS_MAX] ;
    public AlibPos[] pos_dst = new AlibPos[ALIB_TOUCH_POS_MAX] ;
    public AlibPos[] tpos = new AlibPos[ALIB_TOUCH_POS_MAX] ;
    public int stat ;	// ステータス
    public int touch_ctr ;
    public int touch_press_frame ;

    public AlibTouch(){
        for( int ii = 0 ; ii < ALIB_TOUCH_POS_MAX ; ii++ ){
            pos[ii] = new AlibPos() ;
            pos_src[ii] = new AlibPos() ;
            pos_dst[ii] = new AlibPos() ;
            tpos[ii] = new AlibPos() ;
        }
    }
    /**
     * This resets values only and keeps the AlibPos objects, so earlier references to them see the
     * zeroes.
     */
    public void init()
    {
        stat = ALIB_TOUCH_STAT_NONE ;
        touch_ctr = 0 ;
        touch_press_frame = 0 ;
        for( int ii = 0 ; ii < ALIB_TOUCH_POS_MAX ; ii++ ){
            pos[ii].px = 0 ;
            pos[ii].py = 0 ;
            pos_src[ii].px = 0 ;
            pos_src[ii].py = 0 ;
            pos_dst[ii].px = 0 ;
            pos_dst[ii].py = 0 ;
            tpos[ii].px = 0 ;
            tpos[ii].py = 0 ;
        }
    }
    /**
     * Values go into this object's own AlibPos instances instead of sharing cpy's, so later
     * changes to one do not show in the other. A null cpy returns false. If an exception stops the
     * loop partway, the fields already copied keep their new values and false is returned.
     */
    public boolean copy( AlibTouch cpy ){
        boolean ret = false ;
        try{
            if( cpy != null ){
                stat = cpy.stat ;
                touch_ctr = cpy.touch_ctr ;
                touch_press_frame = cpy.touch_press_frame ;
                for( int ii = 0 ; ii < ALIB_TOUCH_POS_MAX ; ii++ ){

                    pos[ii].px = cpy.pos[ii].px ;
                    pos[ii].py = cpy.pos[ii].py ;
                    pos_src[ii].px = cpy.pos_src[ii].px ;
                    pos_src[ii].py = cpy.pos_src[ii].py ;
                    pos_dst[ii].px = cpy.pos_dst[ii].px ;
                    pos_dst[ii].py = cpy.pos_dst[ii].py ;
                    tpos[ii].px = cpy.tpos[ii].px ;
                    tpos[ii].py = cpy.tpos[ii].py ;
                }
                ret = true ;
            }
        }
        catch( Exception e ){
        }
        return ret ;
    }
}
