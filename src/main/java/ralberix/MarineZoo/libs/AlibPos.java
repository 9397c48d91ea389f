package ralberix.MarineZoo.libs;

/**
 * An integer 2-D point; a new one is at the origin.
 */
public class AlibPos {

	/*--------------------------------/
	
		構造体、列挙型定義
	
	/--------------------------------*/
	/* 座標	*/
	public int px = 0;
	public int py = 0;

	public AlibPos() {
	}

	/* 座標を設定	*/
	public void set(int px, int py) {
		this.px = px;
		this.py = py;
	}

	/* 値をコピー	*/
	public void copy(AlibPos src) {
		this.px = src.px;
		this.py = src.py;
	}
}
