/*
 * Pairs a TLS socket factory with a port number; the port stays private, with no getter.
 */
package unnamed;

public final class SchemeConfig {
    TlsSocketFactory socketFactory;
    private int port;

    public SchemeConfig(TlsSocketFactory socketFactory, int port) {
        this.socketFactory = socketFactory;
        this.port = port;
    }
}
