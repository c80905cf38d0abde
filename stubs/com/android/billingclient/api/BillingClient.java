/*
 * Stand-in for the Google Play billing service, which cannot be had here. It answers every
 * purchase unpaid; only a test's own call to setAnswerPaidForTest makes it answer paid.
 */
package com.android.billingclient.api;

import android.app.Activity;

public class BillingClient {
	public interface PurchasesUpdatedListener {
		void onPurchasesUpdated(String productId, boolean paid);
	}

	private static boolean answerPaid;

	public static void setAnswerPaidForTest(boolean paid) {
		answerPaid = paid;
	}

	public void launchBillingFlow(Activity activity, String productId, PurchasesUpdatedListener listener) {
		listener.onPurchasesUpdated(productId, answerPaid);
	}
}
