/*
 * Holds the name string of the app's C2D_MESSAGE permission.
 */
package ralberix.MarineZoo;

public final class Manifest { 
    public static final class permission { 
        public static final String C2D_MESSAGE="ralberix.MarineZoo.permission.C2D_MESSAGE";
    } 
}
