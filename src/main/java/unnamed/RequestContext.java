package unnamed;

public final class RequestContext {
    TlsSocketFactory context;
    private int index;

    public RequestContext(TlsSocketFactory context, int index) {
        this.context = context;
        this.index = index;
    }
}
