/*
 * Plays one background-music track at a time through a single static MediaPlayer, driven by
 * repeated calls to proc(). AlibSoundPlay only queues a resource id and play count. playProc
 * loads, starts and restarts the track and counts down its plays, while fadeProc steps the volume
 * down and then stops the track. All calls share the static track ids, counts, fade counter and
 * status. AlibSoundInit must run first, because it stores the Context that players are created
 * from.
 */
package ralberix.MarineZoo.libs;

import android.content.Context;
import android.media.MediaPlayer;

//------------------------------------------------------------------
//
// BGM再生ライブラリ
//
//------------------------------------------------------------------

public class AlibSound {
    /**
     * Modes for stopBgm: STOP_END clears both the playing track and the queued one, STOP_NEXT
     * keeps the queued one for playProc, and STOP_PAUSE moves the playing track into the queue so
     * it can replay after a resume.
     */
    static public final int STOP_END = 0;
    static public final int STOP_NEXT = 1;
    static public final int STOP_PAUSE = 2;

    /**
     * A full fade takes this many proc calls, and it is the divisor of the volume ramp; it is also
     * the largest loop count that playProc counts down.
     */
    private static final int FADE_MAX = 10 ;
    public enum BGM_STATUS{
        READY,
        PLAYING,
        STOP,
        PAUSE
    }

    private static Context mContext =null;
    private static MediaPlayer mBgm = null;
    /**
     * currentBgm and nextCurrect hold resource ids, where 0 means none; loopCnt and nextLoop hold
     * their play counts, where 255 means endless looping.
     */
    private static int currentBgm = 0 ;
    private static int loopCnt = 0 ;
    private static int nextCurrect = 0 ;
    private static int nextLoop = 0 ;
    private static int fadeCnt = 0 ;
    private static BGM_STATUS status ;

    public static int ALIB_SOUND_TYPE_BGM = 0;
    public static int ALIB_SOUND_TYPE_SE = 1;
    private static int ALIB_SOUND_TYPE_MAX = 2;
    /**
     * Master volume per sound type, indexed by ALIB_SOUND_TYPE_BGM or ALIB_SOUND_TYPE_SE; only the
     * BGM entry is ever applied to the player here.
     */
    private static float _master_volume[] = new float[ALIB_SOUND_TYPE_MAX];

    //------------------------------------------------------------------
    //
    // サウンドを初期化
    //
    //------------------------------------------------------------------
    public static void AlibSoundInit(Context ctx)
    {
        // status stays null until this runs.
        mContext = ctx ;
        mBgm = null ;

        for( int ii = 0; ii < ALIB_SOUND_TYPE_MAX; ii++ ){
            _master_volume[ii] = 1.0f;
        }
        currentBgm = 0 ;
        loopCnt = 0 ;
        nextCurrect = 0 ;
        nextLoop = 0 ;
        fadeCnt = 0 ;
        status = BGM_STATUS.READY ;
    }
    public static void AlibSoundExit()
    {
        try{
            if( mBgm != null ){
                stopBgm( STOP_END );
                mBgm.release();
                mBgm = null ;
            }
        }catch( Exception e ){
        }
    }

    public static void AlibSoundStopFade( int fade )
    {
        if( mBgm == null ) return ;
        // A fade of n steps starts at n/10 of master volume, so 5 gives 0.4 after the first proc;
        // nothing happens unless the track is playing.
        if( fade <= 0 ) fade = FADE_MAX ;

        if( mBgm.isPlaying() ){
            fadeCnt = fade ;
        }
    }
    public static void AlibSoundStop()
    {
        stopBgm( STOP_END );
    }
    public static void AlibSoundStopAll()
    {
        stopBgm( STOP_END );
        AlibSe.stopAllSe();
    }
    public static void AlibSoundPause()
    {
        stopBgm( STOP_PAUSE );
        AlibSe.stopAllSe();
    }
    public static void AlibSoundResume()
    {
        // This only clears the pause; the next proc call reloads the saved track and starts it
        // from the beginning.
        if(status == BGM_STATUS.PAUSE){
            status = BGM_STATUS.READY ;
        }
    }
    public static boolean AlibSoundCheckPlay(){
        return( status == BGM_STATUS.PLAYING );
    }
    public static int AlibSoundPlay(String bgmname , int loop)
    {
        int new_bgm = AlibFile.getResId(bgmname);
        // A loop of 0 becomes 255, which playProc turns into endless looping.
        if( loop == 0 ) loop = 255 ;
        if( new_bgm <= 0 ){
            new_bgm = 0 ;
        }else if( currentBgm == new_bgm ){
            loopCnt = loop ;
        }else{
            // During a fade the current track is left alone; the fade then ends with STOP_NEXT and
            // the queued track loads.
            if( currentBgm != 0 && fadeCnt <= 0 ){
                stopBgm( STOP_END );
            }
            nextCurrect = new_bgm ;
            nextLoop = loop ;
            if(status == BGM_STATUS.PAUSE){
                status = BGM_STATUS.READY ;
            }
        }

        return( new_bgm );
    }
    private static void setTrackMasterVolumeRate( int type_id )
    {
        if( type_id >= 0 && type_id < ALIB_SOUND_TYPE_MAX ){
            float rate = _master_volume[type_id] ;
            try{
                if( mBgm != null )
                    mBgm.setVolume(rate, rate);
            } catch( Exception e ){

            }
        }

    }
    public static void AlibSoundSetMasterVol( int type_id , float vol )
    {
        if( type_id >= 0 && type_id < ALIB_SOUND_TYPE_MAX ){
            _master_volume[type_id] = vol ;
            if( type_id == ALIB_SOUND_TYPE_BGM ) setTrackMasterVolumeRate( type_id );
        }
    }
    private static void loadProc( int rId, int loop )
    {
        try{
            if( mBgm != null ){
                // The old player is stopped and released before it is replaced; MediaPlayer.create
                // returns null on failure, which playProc checks for.
                stopBgm( STOP_END );

                mBgm.release();
            }
            mBgm = MediaPlayer.create(mContext , rId);

            loopCnt = loop ;

            setTrackMasterVolumeRate( ALIB_SOUND_TYPE_BGM );
            status = BGM_STATUS.READY ;
        } catch( Exception e ){
        }
    }

    private static void stopBgm( int flg )
    {
        try{
            if( mBgm != null ){
                boolean playflag = false ;
                playflag = mBgm.isPlaying() ;
                // Pausing while nothing plays only marks PAUSE, which keeps playProc from starting
                // a queued track until AlibSoundResume or AlibSoundPlay is called.
                if( flg == STOP_PAUSE && playflag == false ){
                    status = BGM_STATUS.PAUSE ;
                }else if( playflag == true ){
                    switch(flg){
                        case STOP_END:
                            currentBgm = 0 ;
                            loopCnt = 0 ;
                            nextCurrect = 0 ;
                            nextLoop = 0 ;
                            break ;
                        case STOP_NEXT:
                            currentBgm = 0 ;
                            loopCnt = 0 ;
                            break ;
                        case STOP_PAUSE:
                        default:
                            // A count of 0 becomes 1 because playProc decrements before it starts;
                            // a saved 0 would reach -1 and end the track without replaying it.
                            if( loopCnt == 0 ) loopCnt = 1 ;
                            nextCurrect = currentBgm ;
                            nextLoop = loopCnt ;
                            currentBgm = 0 ;
                            loopCnt = 0 ;
                            status = BGM_STATUS.PAUSE ;
                            break ;
                    }
                    fadeCnt = 0 ;
                    mBgm.stop();
                    try {
                        Thread.sleep(100);
                    } catch( Exception e ){
                    }
                }else{
                    // If the player is not playing, only the status changes; the ids and counts
                    // are kept.
                    status = BGM_STATUS.STOP ;
                }
            }
        } catch( Exception e ){
        }
    }
    private static void fadeProc()
    {
        if( fadeCnt > 0 ){
            if( fadeCnt > 0 ){
                fadeCnt-- ;
                if( fadeCnt <= 0 ){
                    if( nextCurrect != 0 ){
                        stopBgm( STOP_NEXT );
                    }else{
                        stopBgm( STOP_END );
                    }
                }else{
                    float fvol = _master_volume[ALIB_SOUND_TYPE_BGM];
                    // The volume ramps down linearly, e.g. master 1.0 gives 0.9 at fadeCnt 9 and
                    // 0.8 at 8.
                    fvol = fvol * (float)((float)fadeCnt/(float)FADE_MAX) ;
                    mBgm.setVolume( fvol,fvol) ;
                }
            }
        }
    }
    private static boolean setNewBgm()
    {
        boolean ret = false ;
        if( nextCurrect != 0 ) {
            loadProc( nextCurrect, nextLoop );
            currentBgm = nextCurrect ;
            loopCnt = nextLoop ;
            nextCurrect = 0 ;
            nextLoop = 0 ;
            ret = true ;
        }
        return( ret );
    }
    private static void playProc()
    {
        if( currentBgm != 0 || nextCurrect != 0 ){
            // With no player yet, the queued track is loaded first; the player is still null if
            // creation failed.
            if( mBgm != null || ( setNewBgm() && mBgm != null ) ) {
                // リピートチェック
                if( mBgm.isPlaying() == false ){

                    if(status!= BGM_STATUS.PAUSE){
                        if( nextCurrect == 0 || ( setNewBgm() && mBgm != null ) ) {


                            if( currentBgm != 0 ) {
                                // Counts above FADE_MAX are never decremented, so such a track
                                // restarts each time it ends. With loop 3, the three starts see
                                // counts 2, 1 and 0, and -1 hands the track to stopBgm.
                                if(loopCnt <= FADE_MAX ){
                                    loopCnt--;
                                }

                                // ループ解除チェック
                                if( loopCnt >= 0 ) {
                                    // リピート指定あるか
                                    if( loopCnt == 255 ){
                                        mBgm.setLooping(true);
                                    }

                                    mBgm.seekTo(0);
                                    mBgm.start();

                                    status = BGM_STATUS.PLAYING ;
                                }
                                else{
                                    // BGM停止
                                    stopBgm( STOP_END );
                                }
                            }
                        }
                    }

                }
            }
        }
    }
    public static BGM_STATUS getStatus()
    {
        return status ;
    }

    public static BGM_STATUS proc(){
        playProc();
        // Play handling runs before the fade, so when a fade ends here the queued track starts on
        // the following call.
        fadeProc();
        return status ;
    }
}
