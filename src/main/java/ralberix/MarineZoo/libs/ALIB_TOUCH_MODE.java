/*
 * Touch states: none, began, pressed and ended.
 */
package ralberix.MarineZoo.libs;

public enum ALIB_TOUCH_MODE {

	NONE,
	BEGAN,
	PRESS,
	ENDED,

}
