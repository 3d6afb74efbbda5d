package jp.obtarel.sakasho.api;

/**
 * Returned by every API call: the call id that its OnSuccess / OnError answer carries.
 */
public class SakashoAPICallContext {
    private final int callId;

    public SakashoAPICallContext(int callId) {
        this.callId = callId;
    }

    public int getCallId() {
        return callId;
    }
}
