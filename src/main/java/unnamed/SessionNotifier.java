/*
 * Singleton whose only method has an empty body, so calling it has no effect.
 */
package unnamed;

/**
 * Told by SessionLoginCallback each time a session login has been applied. Nothing in the SDK
 * listens for it, so the notice ends here.
 */
public final class SessionNotifier {
    public static final SessionNotifier instance = new SessionNotifier();

    public void notifySessionStarted() {
    }
}
