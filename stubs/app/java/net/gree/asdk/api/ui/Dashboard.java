package net.gree.asdk.api.ui;

import android.content.Context;

import java.util.TreeMap;

/**
 * Stand-in for the GREE SDK's Dashboard (net.gree.asdk.api.ui.Dashboard), which is not available
 * here: there is no GREE dashboard to open, so launch opens nothing.
 */
public class Dashboard {
	public static void launch(Context context, int type, TreeMap<String, Object> params) {
	}
}
