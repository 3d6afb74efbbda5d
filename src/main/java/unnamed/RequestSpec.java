package unnamed;

public class RequestSpec {
    final int productId;
    final int quantity;
    final ResponseSink callback;
    final int clientVirtualCurrencyId;

    /**
     * Arguments come in the order product id, quantity, currency id, callback, which differs from
     * the field order.
     */
    public RequestSpec(int productId, int quantity, int clientVirtualCurrencyId, ResponseSink callback) {
        this.productId = productId;
        this.quantity = quantity;
        this.callback = callback;
        this.clientVirtualCurrencyId = clientVirtualCurrencyId;
    }
}
