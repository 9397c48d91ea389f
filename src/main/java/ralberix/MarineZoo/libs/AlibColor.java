/*
 * Mutable RGBA color with 0–255 channels, starting as opaque black.
 */
package ralberix.MarineZoo.libs;

public final class AlibColor {

	/*--------------------------------/
	
		構造体、列挙型定義
	
	/--------------------------------*/
	/* 色	*/
	public static final int ALIB_IMAGE_COLOR_MAX = 255;
	public static final int ALIB_IMAGE_COLOR_MIN = 0;
	public int rr = ALIB_IMAGE_COLOR_MIN;
	public int gg = ALIB_IMAGE_COLOR_MIN;
	public int bb = ALIB_IMAGE_COLOR_MIN;
	public int aa = ALIB_IMAGE_COLOR_MAX;
}
