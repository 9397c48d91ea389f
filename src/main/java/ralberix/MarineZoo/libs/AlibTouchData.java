/*
 * Holds one touch record: mode, source id, several points, two flags and four counters. init sets
 * every field to an empty value, with touch_obj set to -1. copy transfers values field by field
 * into this object's existing AlibPos instances.
 */
package ralberix.MarineZoo.libs;

/**
 * 各タッチデータの設定、保持クラス
 */
public class AlibTouchData {

    public ALIB_TOUCH_MODE mode;	//タッチの状態
    public int touch_obj;	//イベント発生源
    public AlibPos point_began = new AlibPos();	// タッチ開始位置
    public AlibPos point_moved = new AlibPos();	// タッチ終了位置
    public boolean req_finish;		// タッチ終了要求
    public boolean valid;	// データ有効判定
    public AlibPos pos_src = new AlibPos();//フリックの始点
    public AlibPos pos_dst = new AlibPos();//フリックの終点
    public AlibPos pos_skp = new AlibPos() ;

    /**
     * These counters are package-private and are reached only from this package; init zeroes them.
     */
    int touch_ctr ;
    int press_ctr ;
    int hold_ctr ;
    int touch_num ;

    public AlibTouchData(){
    }

    public void init()
    {
        mode = ALIB_TOUCH_MODE.NONE ;
        touch_obj = -1;
        point_began.px = 0;
        point_began.py = 0;
        point_moved.px = 0;
        point_moved.py = 0;
        req_finish = false;
        valid = false;
        pos_src.px = 0 ;
        pos_src.py = 0 ;
        pos_dst.px = 0 ;
        pos_dst.py = 0 ;
        pos_skp.px = 0 ;
        pos_skp.py = 0 ;

        touch_ctr = 0 ;
        press_ctr = 0 ;
        hold_ctr = 0 ;
        touch_num = 0 ;

    }
    /**
     * Unlike AlibTouch.copy, this has no null check and no catch, so a null cp throws
     * NullPointerException before any field changes.
     */
    public void copy( AlibTouchData cp ){
        mode = cp.mode ;
        touch_obj = cp.touch_obj ;
        point_began.px = cp.point_began.px ;
        point_began.py = cp.point_began.py ;
        point_moved.px = cp.point_moved.px ;
        point_moved.py = cp.point_moved.py ;
        req_finish = cp.req_finish ;
        valid = cp.valid ;
        pos_src.px = cp.pos_src.px ;
        pos_src.py = cp.pos_src.py ;
        pos_dst.px = cp.pos_dst.px ;
        pos_dst.py = cp.pos_dst.py ;
        pos_skp.px = cp.pos_skp.px ;
        pos_skp.py = cp.pos_skp.py ;

        touch_ctr = cp.touch_ctr ;
        press_ctr = cp.press_ctr ;
        hold_ctr = cp.hold_ctr ;
        touch_num = cp.touch_num ;
    }

}
