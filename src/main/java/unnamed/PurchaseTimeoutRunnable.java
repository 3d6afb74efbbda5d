/*
 * Polls the shared finished flag every 100 ms and, if it is still unset once 5000 ms have passed,
 * claims it. It then resets the purchase lock and sends PURCHASE_TIMEOUT to the flow's sink on a
 * worker thread.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;

final class PurchaseTimeoutRunnable implements Runnable {
    final PurchaseFlow flow;

    PurchaseTimeoutRunnable(PurchaseFlow flow) {
        this.flow = flow;
    }

    @Override
    public final void run() {
        SakashoSystem.getLogger();
        long startTime = System.currentTimeMillis();

        // Waits up to five seconds for the purchasing activity to finish the flow.
        while(!PurchaseFlow.isFinished()) {
            if (System.currentTimeMillis() - startTime >= 5000L) {
                break;
            }

            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
            }
        }

        // tryFinish both tests and sets the flag under the class lock, so if the purchase finishes
        // at the same moment only one side proceeds. An interrupted sleep just continues polling.
        if (PurchaseFlow.tryFinish()) {
            SakashoSystem.getLogger();
            PurchaseFlow.reset();

            SakashoSystem.runOnWorker(new Runnable() {
                @Override
                public final void run() {
                    ErrorResponses.respondWithError(PurchaseTimeoutRunnable.this.flow.callback, ErrorKind.PURCHASE_TIMEOUT, (String) null);
                }
            });
        } else {
            SakashoSystem.getLogger();
        }
    }
}
