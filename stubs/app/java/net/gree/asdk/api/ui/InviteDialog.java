package net.gree.asdk.api.ui;

import android.content.Context;
import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.TreeMap;

/**
 * Stand-in for the GREE SDK's InviteDialog (net.gree.asdk.api.ui.InviteDialog), which is not
 * available here. show sends the invite to the ids in "to_user_id" at once: the handler gets
 * message 2 (closed) with {"data":{"recipient_user_ids":[ids]}}, as after a sent invite.
 */
public class InviteDialog {
	private Handler handler;
	private TreeMap<String, Object> params;

	public InviteDialog(Context context) {
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setParams(TreeMap<String, Object> params) {
		this.params = params;
	}

	public void show() {
		JSONArray ids = new JSONArray();
		for (String id : (String[]) params.get("to_user_id")) {
			if (id != null && id.length() > 0) ids.put(id);
		}
		try {
			JSONObject json = new JSONObject().put("data", new JSONObject().put("recipient_user_ids", ids));
			handler.sendMessage(handler.obtainMessage(2, json));
		} catch (JSONException e) {
		}
	}
}
