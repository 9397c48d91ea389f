/*
 * Shared constants; AlibScreenCtrl's constructor passes GAME_FRAME_INTERVAL_CTR to
 * AlibScreenSetInterval.
 */
package ralberix.MarineZoo.libs;

public class AlibSetting
{
	public static final int ALIB_IMAGE_TEXT_IMAGE_CASH_MAX = 16; //テキストをイメージにしたものをキャッシュする際の数上限
	public static final int ALIB_IMAGE_FONT_SIZE_DEF = 16;      //テキスト表示時のフォントサイズ
	public static final int GAME_FRAME_INTERVAL_CTR = 1;
}
