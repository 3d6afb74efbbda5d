/*
 * Creates the HTTP transport. It loads a BKS key store from the given bytes and registers an https
 * scheme on port 443 whose socket factory is built from that store. Plain http on port 80 is added
 * only in debug builds. An AsyncHttpClient over that registry is wrapped in a
 * PersistentCookieHttpClient. The client is also kept in a field that each call replaces, and any
 * failure is rethrown unchanged through sneakyThrow.
 */
package unnamed;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;

import jp.obtarel.sakasho.core.SakashoSystem;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;

public class PersistentCookieHttpClientFactory extends TransportFactory {
    private RemoteApi client;

    @Override
    public final RemoteApi createTransport(Context context, byte[] keyStoreData) {
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(keyStoreData);
            KeyStore trusted = KeyStore.getInstance("BKS");
            // A key store in the wrong format or with a non-matching passphrase makes load throw,
            // which the catch below rethrows.
            trusted.load(in, passphrase);

            SchemeRegistry registry = new SchemeRegistry();
            SocketFactory sslSocketFactory = new org.apache.http.conn.ssl.SSLSocketFactory(new TlsSocketFactory(trusted));
            registry.register(new Scheme("https", sslSocketFactory, 443));
            // The http scheme is registered only when isDebugBuild returns true; otherwise only
            // https has a registered scheme.
            if (SakashoSystem.isDebugBuild()) {
                registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            }

            AsyncHttpClient apacheHttpClient = new AsyncHttpClient(registry);
            client = new PersistentCookieHttpClient(apacheHttpClient);
            return client;
        } catch (Exception e) {
            // Checked exceptions from KeyStore loading reach the caller unchanged and undeclared.
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable itself is thrown; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
