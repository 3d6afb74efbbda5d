package unnamed;

public final class RequestContext {
    RequestSource context;
    private int index;

    public RequestContext(RequestSource context, int index) {
        this.context = context;
        this.index = index;
    }
}
