/*
 * Turns keystore bytes into a new CookieHttpClient whose scheme map sets the socket factory and
 * port for each URL scheme it accepts. Each call builds a fresh client and replaces the one held
 * in client. A failure while loading the store propagates as one of the declared checked
 * exceptions, and then client keeps its earlier value.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;

import jp.obtarel.sakasho.core.SakashoSystem;

public class CookieHttpClientFactory extends TransportFactory {
  /**
   * Holds the last transport built; every successful createTransport call rewrites it and returns
   * the same object.
   */
  private RemoteApi client;

  @Override
  public final RemoteApi createTransport(Context context, byte[] data)
      throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
    ByteArrayInputStream storeStream = new ByteArrayInputStream(data);

    // The BKS store is read from the given bytes with the shared passphrase. Its certificates back
    // the https socket factory on port 443.
    KeyStore trustedKeyStore = KeyStore.getInstance("BKS");
    trustedKeyStore.load(storeStream, TransportFactory.passphrase);

    Map<String, SchemeConfig> schemePortMap = new HashMap<String, SchemeConfig>();
    TlsSocketFactory sslSocketFactory = new TlsSocketFactory(trustedKeyStore);
    schemePortMap.put("https", new SchemeConfig(sslSocketFactory, 443));

    // Plain http on port 80 exists only in debug builds; other builds reach the server over https
    // only.
    if (SakashoSystem.isDebugBuild()) {
      schemePortMap.put("http", new SchemeConfig(null, 80));
    }

    client = new CookieHttpClient(schemePortMap);
    return client;
  }

}
