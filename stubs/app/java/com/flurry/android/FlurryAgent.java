package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the Flurry analytics SDK's FlurryAgent (com.flurry.android.FlurryAgent), which is not
 * available here: sessions are neither started nor reported.
 */
public final class FlurryAgent {
	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}
}
