package net.gree.asdk.api.wallet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.HeaderIterator;

import java.util.List;

/**
 * Stand-in for the GREE SDK's Payment (net.gree.asdk.api.wallet.Payment), which is not available
 * here. There is no wallet: request charges nothing and answers unpaid (onCancel) on the UI thread
 * a moment later, as when the player closes the payment popup.
 */
public class Payment {
	public interface PaymentListener {
		void onSuccess(int responseCode, HeaderIterator headers, String paymentId);
		void onFailure(int responseCode, HeaderIterator headers, String paymentId, String response);
		void onCancel(int responseCode, HeaderIterator headers, String paymentId);
	}

	// Time the popup stays up before the answer, in ms.
	static final int ANSWER_DELAY = 1000;

	// Only a test in this package sets it, to check what a paid purchase grants.
	static boolean paid = false;

	public Payment(String message, List<PaymentItem> items) {
	}

	public void setCallbackUrl(String url) {
	}

	public void request(Context context, final PaymentListener listener) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (paid) listener.onSuccess(200, null, "test");
				else listener.onCancel(0, null, null);
			}
		}, ANSWER_DELAY);
	}
}
