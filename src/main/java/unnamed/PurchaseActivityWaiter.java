/*
 * Polls, on its own thread, for PurchaseManager.launchedActivity to be set, checking every 100 ms
 * for up to 5000 ms, then finishes the manager's wait with success if an activity appeared. On
 * timeout it posts an INTERNAL_ERROR to callback on the main thread before finishing with failure.
 */
package unnamed;

import android.app.Activity;

import jp.obtarel.sakasho.core.SakashoSystem;

/* package */ final class PurchaseActivityWaiter implements Runnable {
    final PurchaseManager purchaseManager;
    final ResponseSink callback;

    /* package */ PurchaseActivityWaiter(PurchaseManager purchaseManager,
                                         ResponseSink callback) {
        this.purchaseManager = purchaseManager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        SakashoSystem.getLogger();
        long start = System.currentTimeMillis();
        // wait up to 5 seconds for the purchase activity to register itself
        while(true) {
            if (this.purchaseManager.launchedActivity != null) {
                break;
            }
            long now = System.currentTimeMillis();
            // The deadline is measured from the start of run, so with 100 ms sleeps the field is
            // checked about 50 times before giving up.
            if (now - start >= 5000L) {
                break;
            }

            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                // An interrupt only cuts one sleep short; polling continues until the activity
                // appears or the deadline passes.
                SakashoSystem.getLogger();
                e.toString();
            }
        }

        Activity activity = this.purchaseManager.launchedActivity;
        SakashoSystem.getLogger();
        boolean success;
        if (activity == null) {
            // The timeout error is posted to the main thread rather than sent from this
            // polling thread.
            SakashoSystem.postOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    ErrorResponses.respondWithError(callback, ErrorKind.INTERNAL_ERROR, "Launching purchase activity timeout");
                }
            }, true);
            success = false;
        } else {
            success = true;
        }
        this.purchaseManager.finish(success);
    }
}
