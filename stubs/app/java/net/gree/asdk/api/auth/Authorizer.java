package net.gree.asdk.api.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import net.gree.asdk.api.GreePlatform;

/**
 * Stand-in for the GREE SDK's Authorizer (net.gree.asdk.api.auth.Authorizer), which is not
 * available here. authorize signs in the user of the setting gree.user (an error without one) and
 * logout signs out; both answer later on the UI thread, as the SDK's callbacks do.
 */
public class Authorizer {
	public interface AuthorizeListener {
		void onAuthorized();
		void onCancel();
		void onError();
	}

	public interface LogoutListener {
		void onLogout();
		void onCancel();
		void onError();
	}

	public interface UpdatedLocalUserListener {
		void onUpdateLocalUser();
	}

	private static volatile boolean authorized = false;

	public static boolean isAuthorized() {
		return authorized;
	}

	public static void authorize(Activity act, final AuthorizeListener listener, final UpdatedLocalUserListener userListener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (GreePlatform.getLocalUser() == null) {
					listener.onError();
					return;
				}
				authorized = true;
				listener.onAuthorized();
				userListener.onUpdateLocalUser();
			}
		});
	}

	public static void logout(Activity act, final LogoutListener listener, AuthorizeListener authorizeListener,
			UpdatedLocalUserListener userListener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				authorized = false;
				listener.onLogout();
			}
		});
	}
}
