package ralberix.MarineZoo;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
