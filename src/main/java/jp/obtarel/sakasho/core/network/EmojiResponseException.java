package jp.obtarel.sakasho.core.network;

/**
 * Thrown by cookResponse for a reply that is a replay of an earlier one; carries the reply as cooked.
 */
public class EmojiResponseException extends Exception {
    private final byte[] cookedResponse;

    public EmojiResponseException(byte[] cookedResponse) {
        this.cookedResponse = cookedResponse;
    }

    public byte[] getCookedResponse() {
        return cookedResponse;
    }
}
