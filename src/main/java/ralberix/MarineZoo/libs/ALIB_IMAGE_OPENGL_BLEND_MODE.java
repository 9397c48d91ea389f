package ralberix.MarineZoo.libs;

// OpenGL ブレンドモード
public enum ALIB_IMAGE_OPENGL_BLEND_MODE {

	/**
	 * ALPHA is declared first, so it has ordinal 0 and is the first entry of values().
	 */
	ALPHA,							//	アルファブレンド
	ONE,							//	加算
}
