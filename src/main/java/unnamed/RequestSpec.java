package unnamed;

public class RequestSpec {
    final int requestType;
    final int priority;
    final ResponseSink callback;
    final int timeout;

    /**
     * Arguments come in the order type, priority, timeout, callback, which differs from the field
     * order.
     */
    public RequestSpec(int type, int priority, int timeout, ResponseSink callback) {
        requestType = type;
        this.priority = priority;
        this.callback = callback;
        this.timeout = timeout;
    }
}
