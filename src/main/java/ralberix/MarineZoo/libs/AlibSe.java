/*
 * Plays sound effects from a SoundPool in which index i holds the resource named by seDat[i].
 * seInit must create the pool first; until then, every other call does nothing, and errors are
 * swallowed throughout.
 */
package ralberix.MarineZoo.libs;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class AlibSe {

// *****************************************************************
// ***** SE系
	private static SoundPool mSoundPool; // SoundPool
	/**
	 * Zero means the name was null or not found, and such entries are skipped by play and stop.
	 */
	private static int[] seList; // ロード済みサウンドIDの配列
	/**
	 * Only the latest stream per effect is kept, so stopSe and stopAllSe stop just the most recent
	 * playback of each effect.
	 */
	private static int[] seStreamList; // 再生したストリームIDの配列
	private static float _master_volume;

	// *****************************************************************
	public static void seInit(Context context, String[] seDat) {
		if (seDat != null) {
			_master_volume = 1.0F;
			try {
				mSoundPool = new SoundPool(seDat.length, AudioManager.STREAM_MUSIC,0);
				seList = new int[seDat.length];
				seStreamList = new int[seDat.length];
				for (int ii = 0; ii < seDat.length; ii++) {
					if (seDat[ii] != null) {
						int resId = AlibFile.getResId(seDat[ii]);
						if (resId != 0) {
							seList[ii] = mSoundPool.load(context, resId, ii + 1);
						}
					}
				}
			} catch (Exception e) {
				// SoundPool作成ができないなど、読み込みエラー
			}
		}
	}

	public static void playSe(int seID) {
		if (mSoundPool != null) {
			if ((seID >= 0) && (seID < seList.length)) {
				try {
					if (seList[seID] != 0) {
						seStreamList[seID] = mSoundPool.play(seList[seID], _master_volume, _master_volume, 1,0, 1.0F);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	public static void stopSe(int seID) {
		if (mSoundPool != null) {
			if ((seID >= 0) && (seID < seList.length)) {
				try {
					if (seList[seID] != 0) {
						mSoundPool.stop(seStreamList[seID]);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	public static void stopAllSe() {
		if (mSoundPool != null) {
			try {
				for (int ii = 0; ii < seList.length; ii++) {
					if (seList[ii] != 0) {
						mSoundPool.stop(seStreamList[ii]);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	public static void exit() {
		if (mSoundPool != null) {
			try {
				for (int ii = 0; ii < seList.length; ii++) {
					if (seList[ii] != 0) {
						mSoundPool.stop(seStreamList[ii]);
						mSoundPool.unload(seList[ii]);
					}
				}
				// After release, the pool cannot be used again without another seInit.
				mSoundPool.release();
			} catch (Exception e) {
			}
		}
	}
	
	// *****************************************************************
	// *****  ボリューム操作系
	public static void AlibSoundSetMasterVol(int type_id, float volume) {
		// type_id is ignored; the new volume applies only to later playSe calls, not to sounds
		// already playing.
		_master_volume = volume;
	}

}
