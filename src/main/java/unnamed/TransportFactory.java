/*
 * Abstract factory for the RemoteApi transport, built from a context and key file bytes. A single
 * subclass instance, chosen by the device's API level, serves the whole process.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import jp.obtarel.sakasho.core.SakashoSystem;

public abstract class TransportFactory {
    /**
     * A shared passphrase that every subclass reads.
     */
    protected static final char[] passphrase = "KEYSTORE_PASSWORD_PLACEHOLDER".toCharArray();

    private static TransportFactory instance;

    /**
     * Created lazily on the first call. The class chosen then is kept for the rest of the process.
     */
    public static TransportFactory getInstance() {
        if (instance == null) {
            // For example, SDK_INT 21 equals LOLLIPOP and is not greater, so it takes the second
            // branch; 22 takes the first.
            int sdkVersion = Build.VERSION.SDK_INT;
            SakashoSystem.getLogger();

            // SDK level 22 and above gets CookieHttpClientFactory. Level 21 and below gets
            // PersistentCookieHttpClientFactory.
            instance = sdkVersion > Build.VERSION_CODES.LOLLIPOP ? new CookieHttpClientFactory() : new PersistentCookieHttpClientFactory();
        }
        return instance;
    }

    /**
     * Any keystore, certificate or TLS setup failure is thrown to the caller, not answered through
     * a callback.
     */
    public abstract RemoteApi createTransport(Context context, byte[] keyFileData)
            throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
            UnrecoverableKeyException, CertificateException;
}
