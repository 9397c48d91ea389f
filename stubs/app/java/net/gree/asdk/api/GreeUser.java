package net.gree.asdk.api;

import org.apache.http.HeaderIterator;

import java.util.ArrayList;

/**
 * Stand-in for the GREE SDK's GreeUser (net.gree.asdk.api.GreeUser), which is not available here.
 * The friends come from the setting gree.friends = "id,nickname,hasApp,ignores;..." (hasApp:
 * the friend has the game; ignores: the friend ignores the local user). Lookups answer at once.
 */
public class GreeUser {
	public interface GreeUserListener {
		void onSuccess(int index, int count, GreeUser[] users);
		void onFailure(int responseCode, HeaderIterator headers, String response);
	}

	public interface GreeIgnoredUserListener {
		void onSuccess(int index, int count, String[] users);
		void onFailure(int responseCode, HeaderIterator headers, String response);
	}

	private final String id;
	private final String nickname;
	private final boolean hasApp;
	private final boolean ignores;

	GreeUser(String id, String nickname, boolean hasApp, boolean ignores) {
		this.id = id;
		this.nickname = nickname;
		this.hasApp = hasApp;
		this.ignores = ignores;
	}

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public boolean getHasApp() {
		return hasApp;
	}

	// This user's friends, from offset, at most count of them.
	public void loadFriends(int offset, int count, GreeUserListener listener) {
		ArrayList<GreeUser> list = new ArrayList<GreeUser>();
		for (String e : System.getProperty("gree.friends", "").split(";")) {
			String[] f = e.split(",", -1);
			if (f.length < 4) continue;
			list.add(new GreeUser(f[0].trim(), f[1], Boolean.parseBoolean(f[2].trim()), Boolean.parseBoolean(f[3].trim())));
		}
		int n = Math.max(0, Math.min(count, list.size() - offset));
		GreeUser[] users = new GreeUser[n];
		for (int i = 0; i < n; i++) users[i] = list.get(offset + i);
		listener.onSuccess(offset, n, users);
	}

	// Answers the ids among the asked one that this user ignores.
	public void isIgnoringUserWithId(String uid, GreeIgnoredUserListener listener) {
		String[] users = ignores ? new String[] { uid } : new String[0];
		listener.onSuccess(0, users.length, users);
	}
}
