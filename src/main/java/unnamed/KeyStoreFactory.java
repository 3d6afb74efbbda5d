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

public abstract class KeyStoreFactory {
    /**
     * A shared passphrase that every subclass reads.
     */
    protected static final char[] passphrase = "KEYSTORE_PASSWORD_PLACEHOLDER".toCharArray();

    private static KeyStoreFactory instance;

    /**
     * Created lazily on the first call. The class chosen then is kept for the rest of the process.
     */
    public static KeyStoreFactory getInstance() {
        if (instance == null) {
            int sdkVersion = Build.VERSION.SDK_INT;
            SakashoSystem.getLogger();

            // SDK level 22 and above gets TrustStoreProvider. Level 21 and below gets
            // SslHttpClientFactory.
            instance = sdkVersion > Build.VERSION_CODES.LOLLIPOP ? new TrustStoreProvider() : new SslHttpClientFactory();
        }
        return instance;
    }

    public abstract RemoteApi createTransport(Context context, byte[] keyFileData)
            throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
            UnrecoverableKeyException, CertificateException;
}
