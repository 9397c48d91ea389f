package net.gree.asdk.api.wallet;

/**
 * Stand-in for the GREE SDK's PaymentItem (net.gree.asdk.api.wallet.PaymentItem), which is not
 * available here: one item of a Payment; the stand-in wallet charges nothing, so it keeps nothing.
 */
public class PaymentItem {
	public PaymentItem(String id, String name, int price, int quantity) {
	}

	public void setImageUrl(String url) {
	}

	public void setDescription(String description) {
	}
}
