/*
 * Ellipse with a centre, two radii and an angle, all integers.
 */
package ralberix.MarineZoo.libs;

public final class AlibEllipse {

	/*--------------------------------/
	
		構造体、列挙型定義
	
	/--------------------------------*/
	/* 楕円定義	*/
	public int cx = 0;	/* 中心	*/
	public int cy = 0;	/*		*/
	public int rx = 0;	/* 半径	*/
	public int ry = 0;	/*		*/
	public int ang = 0;	/* 角度	*/
}
