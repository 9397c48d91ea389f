package net.gree.asdk.api.wallet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the GREE SDK's wallet deposit popup (buying coins), which is not available here.
 * There is no wallet: nothing is charged, and the popup closes a moment later (onClose on the UI
 * thread).
 */
public class Deposit {
	public interface DepositListener {
		void onClose();
	}

	public static void launchDepositPopup(Context context, final DepositListener listener) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				listener.onClose();
			}
		}, Payment.ANSWER_DELAY);
	}
}
