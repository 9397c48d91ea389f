/*
 * Lists three text encodings, plus MAX after them as a count.
 */
package ralberix.MarineZoo.libs;

public enum ALIB_IMAGE_ENCODING {
	UTF8,
	SJIS,
	EUC,
	MAX,
}
