package net.gree.asdk.api;

/**
 * Stand-in for the GREE SDK's GreePlatform (net.gree.asdk.api.GreePlatform), which is not
 * available here. The local user comes from the setting gree.user = "id,nickname"; without it
 * there is no user (null).
 */
public class GreePlatform {
	public static GreeUser getLocalUser() {
		String s = System.getProperty("gree.user");
		if (s == null) return null;
		String[] f = s.split(",", -1);
		return new GreeUser(f[0].trim(), f.length > 1 ? f[1] : "", true, false);
	}
}
