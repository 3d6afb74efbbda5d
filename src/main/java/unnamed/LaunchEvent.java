/*
 * A LaunchMessage with event type "_LAUNCH" whose isPcSource always returns true.
 */
package unnamed;

public class LaunchEvent extends LaunchMessage {
    public LaunchEvent() {
        super("dummy");
        eventType = "_LAUNCH";
    }

    @Override
    protected final boolean isPcSource() {
        return true;
    }
}
