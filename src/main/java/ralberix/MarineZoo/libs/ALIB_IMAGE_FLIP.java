package ralberix.MarineZoo.libs;

/**
 * Ordinals follow declaration order, so reordering changes any value stored by ordinal.
 */
public enum ALIB_IMAGE_FLIP {
	
	/*--------------------------------/
		
			構造体、列挙型定義

	/--------------------------------*/

	NONE,			/* none								*/
	HORIZONTAL,		/* horizontal flip					*/
	VERTICAL,		/* vertical flip					*/
	ROTATE_RIGHT,	/* rotate 90 degree without change	*/
	ROTATE,			/* rotate 180 degree without change	*/
	ROTATE_LEFT,	/* rotate 270 degree without change	*/

}
