package net.gree.asdk.api.wallet;

/**
 * Test-only switch of the wallet stand-in: while on, Payment.request answers paid.
 */
public class PaidWallet {
	public static void set(boolean on) {
		Payment.paid = on;
	}
}
