package ralberix.MarineZoo.libs;

/**
 * Every field starts at 0. The edges are inclusive (rw+1 x rh+1 pixels).
 */
public final class AlibRect {

	/*--------------------------------/
	
		構造体、列挙型定義
	
	/--------------------------------*/
	/* 矩形定義	*/
	public int rx = 0;	/* 左上	*/
	public int ry = 0;	/*		*/
	public int rw = 0;	/* 幅	*/
	public int rh = 0;	/* 高さ	*/
}
