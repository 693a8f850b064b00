package com.dradanix.wear.music.billing;

/**
 * Stand-in for the app store's billing service, which is not rebuilt here. It answers unpaid:
 * every pay ID reads unpaid and every purchase comes back unpaid.
 */
public class BillingService {
	public static boolean isPaid(String payID) {
		return false;
	}

	public static boolean purchase(String payID) {
		return false;
	}
}
