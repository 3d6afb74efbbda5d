/*
 * Builds one TLS SSLContext at construction and routes every socket-factory call through that
 * context's factory. The same KeyStore supplies both the client key managers and the
 * PinnedTrustManager, and that trust manager is the only one given to the context.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * 指定のKeyStoreで初期化したTLSのSSLContextからソケットを生成するSSLSocketFactory.
 */
public final class TlsSocketFactory extends SSLSocketFactory {
    /**
     * Field initializers run before the constructor body, so the context exists when init is
     * called; a missing TLS algorithm surfaces as the constructor's NoSuchAlgorithmException.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TlsSocketFactory(KeyStore trustedKeyStore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
                                                             UnrecoverableKeyException {
        PinnedTrustManager trustManager = new PinnedTrustManager(trustedKeyStore);
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // A null key password is passed; the declared UnrecoverableKeyException covers keys that
        // cannot be read this way.
        keyManagerFactory.init(trustedKeyStore, null);
        // A null SecureRandom makes the context use the platform's default source of randomness.
        sslContext.init(keyManagerFactory.getKeyManagers(), new TrustManager[] { trustManager }, null);
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket; autoClose decides whether closing the TLS
        // socket also closes the underlying one.
        return this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public final String[] getDefaultCipherSuites() {
        return this.sslContext.getSocketFactory().getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return this.sslContext.getSocketFactory().getSupportedCipherSuites();
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException {
        return this.sslContext.getSocketFactory().createSocket(host, port);
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return this.sslContext.getSocketFactory().createSocket(host, port, localHost, localPort);
    }

    @Override
    public final Socket createSocket(InetAddress host, int port) throws IOException {
        return this.sslContext.getSocketFactory().createSocket(host, port);
    }

    @Override
    public final Socket createSocket(InetAddress host, int port, InetAddress localAddress, int localPort) throws IOException {
        return this.sslContext.getSocketFactory().createSocket(host, port, localAddress, localPort);
    }
}
