package net.gree.asdk.api.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.gree.asdk.api.GreePlatform;
import net.gree.asdk.api.GreeUser;

import java.util.TreeMap;

/**
 * Stand-in for the GREE SDK's Dashboard (net.gree.asdk.api.ui.Dashboard), which is not available
 * here: no dashboard pages are rebuilt. launch shows, on the UI thread, a plain dialog titled as the
 * GREE dashboard that names the user of "user_id" (the local user's nickname where the id is the
 * local user's), with one button that closes it; the game goes on underneath.
 */
public class Dashboard {
	public static void launch(final Context context, int type, TreeMap<String, Object> params) {
		String id = String.valueOf(params.get("user_id"));
		GreeUser me = GreePlatform.getLocalUser();
		final String name = me != null && me.getId().equals(id) ? me.getNickname() : id;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				new AlertDialog.Builder(context).setTitle("GREE dashboard").setMessage(name).setPositiveButton("Close", null).show();
			}
		});
	}
}
