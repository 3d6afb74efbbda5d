package unnamed;

/** Http header. */
public final class HttpHeader {

    /** Header name. */
    public String name;

    /** Header value. */
    public String value;

    /**
     * Constructs a new HttpHeader.
     * @param name Header name.
     * @param value Header value.
     */
    public HttpHeader(String name, String value) {
        // Neither argument is checked, so a null name or value is stored as given.
        this.name = name;
        this.value = value;
    }

}
