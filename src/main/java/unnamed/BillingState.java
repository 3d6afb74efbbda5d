/*
 * Tracks one billing phase, READY at construction and then WAITING or FINISHED through setState,
 * alongside an ended flag that isEnded reads. setState, isWaiting and isEnded each lock the
 * instance, so a phase set on one thread is seen by readers on others.
 */
package unnamed;

import java.util.Objects;

import jp.obtarel.sakasho.core.SakashoSystem;

public class BillingState {
    enum Phase {
        READY,
        WAITING,
        FINISHED
    }

    Phase state;
    boolean ended;

    public BillingState() {
        state = Phase.READY;
    }
    void setState(Phase nextState) {
        synchronized (this) {
            state = nextState;
        }
        SakashoSystem.getLogger();
        Objects.toString(state);
        this.toString();
    }

    public final boolean isWaiting() {
        synchronized (this) {
            return (state == Phase.WAITING);
        }
    }

    public  final boolean isEnded() {
        synchronized (this) {
            return ended;
        }
    }

}
