/*
 * Declares an empty class with no fields, methods or behavior.
 */
package ralberix.MarineZoo.Play;

public class  NewsDload {
}
