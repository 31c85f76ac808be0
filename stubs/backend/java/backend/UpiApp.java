/*
 * A stand-in for the UPI apps (BHIM, Google Pay, PhonePe, Paytm) that the top-up screens start
 * with a upi://pay intent; not part of the server. It builds the result such an app hands back
 * (RESULT_OK with the "response" extra). Being a payment stand-in it answers unpaid; only a test
 * may ask it for a paid answer.
 */
package backend;

import android.content.Intent;
import android.net.Uri;

public final class UpiApp {

    private UpiApp() {
    }

    /** The app's answer to the pay intent it was started with: unpaid. */
    public static Intent answer(Intent pay) {
        return answer(pay, false);
    }

    public static Intent answer(Intent pay, boolean paid) {
        Uri uri = pay.getData();
        String txnRef = uri == null ? "" : uri.getQueryParameter("tr");
        String response = "txnId=UPI" + System.nanoTime() + "&responseCode=" + (paid ? "00" : "ZD")
                + "&Status=" + (paid ? "SUCCESS" : "FAILURE") + "&txnRef=" + txnRef;
        return new Intent().putExtra("response", response);
    }
}
