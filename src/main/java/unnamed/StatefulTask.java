/*
 * Keeps a BillingState and moves it between READY, WAITING and FINISHED for a billing task.
 * waitUntilIdle spins on the calling thread until another thread moves the state out of waiting.
 */
package unnamed;

import java.util.Objects;

import jp.obtarel.sakasho.core.SakashoSystem;

public class StatefulTask {
    protected BillingState state = new BillingState();

    protected final void beginWait() {
        BillingState state = this.state;
        if (state.state != BillingState.Phase.READY) {
            SakashoSystem.getLogger();
            Objects.toString(state.state);
        }
        state.setState(BillingState.Phase.WAITING);
    }

    /**
     * ended is written under the state's lock; the move to FINISHED happens after that lock is
     * released, through setState.
     */
    public final void finish(boolean ended) {
        BillingState state = this.state;
        synchronized (state) {
            state.ended = ended;
        }
        state.setState(BillingState.Phase.FINISHED);
    }

    protected final void waitUntilIdle() {
        SakashoSystem.getLogger();
        toString();
        // Spin while the state reports waiting
        while (this.state.isWaiting()) {
        }
        SakashoSystem.getLogger();
        toString();
    }

    protected final void markReady() {
        this.state.setState(BillingState.Phase.READY);
    }
}
