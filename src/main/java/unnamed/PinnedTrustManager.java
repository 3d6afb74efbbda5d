/*
 * Decides whether a server is trusted by comparing the public key of the first certificate in its
 * chain with the certificates held in a KeyStore. checkServerTrusted rejects a null or empty chain
 * with IllegalArgumentException and passes only chain[0] to verifyPinned, which walks every alias
 * of the store. Client checks do nothing.
 */
package unnamed;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Enumeration;

import javax.net.ssl.X509TrustManager;

import jp.obtarel.sakasho.core.SakashoSystem;

public class PinnedTrustManager implements X509TrustManager {
    /**
     * Every alias is cast to X509Certificate; an entry without a certificate makes getCertificate
     * return null, which ends as a CertificateException through the catch below.
     */
    private KeyStore keyStore;

    public PinnedTrustManager(KeyStore keyStore) {
        this.keyStore = keyStore;
    }

    // Compares the server's public key against every pinned key and accepts it when any one matches; no match is tolerated in debug builds only.
    private void verifyPinned(X509Certificate certificate) throws CertificateException {
        try {
            boolean anyMatched = false;
            Enumeration<String> aliases = this.keyStore.aliases();

            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                X509Certificate pinned = (X509Certificate) this.keyStore.getCertificate(alias);
                boolean keyMatches = false;
                // Keys are compared by their encoded bytes, so a certificate matches whenever it
                // carries the same key, whatever else about it differs.
                if (Arrays.equals(pinned.getPublicKey().getEncoded(), certificate.getPublicKey().getEncoded())) {
                    keyMatches = true;
                }

                SakashoSystem.getLogger();
                SakashoSystem.getLogger();
                SakashoSystem.getLogger();
                if (keyMatches) {
                    anyMatched = true;
                    // The loop does not stop at a match, so all aliases are visited.
                    continue;
                }
            }

            if (!anyMatched && !SakashoSystem.isDebugBuild()) {
                throw new CertificateException("No peer certificate");
            }
        } catch (Exception e) {
            throw new CertificateException("Exception occured", e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (chain == null) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate chain is null");
        } else if (chain.length <= 0) {
            throw new IllegalArgumentException("checkServerTrusted: X509Certificate chain is empty");
        } else {
            this.verifyPinned(chain[0]);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
