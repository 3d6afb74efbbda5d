/*
 * Builds a MobageHttpClient from the settings held by AdPlatform, and checks whether the device
 * has a connected network. createClient reads the host, OAuth config, app and SDK versions and
 * user agent from AdPlatform, points the client at the API URL built by
 * MobageRequestHelper.getAPIUrl, and attaches the context.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.ad.network.MobageHttpClient;
import jp.obtarel.sakasho.core.ad.network.lang.InvalidCredentialsConfigurationException;
import jp.obtarel.sakasho.core.ad.network.util.MobageRequestHelper;

final public class MobageClientFactory {
    /**
     * The second parameter is not read here. A credentials problem from the client constructor is
     * rethrown as RequestException("Credentials are invalid").
     */
    public static MobageHttpClient createClient(final Context context, final boolean b) throws RequestException {
        final AdPlatform adPlatform = AdPlatform.getInstance(context);
        final String host = adPlatform.serverConfig.getHost();
        final OAuthConfig oauthConfig = adPlatform.credentials.oauthConfig;
        final String appId = adPlatform.appId;
        final String appVersion = adPlatform.appVersion;
        final String sdkVersion = AdPlatform.getSdkVersion();
        final String userAgent = adPlatform.userAgent;
        MobageHttpClient client;
        try {
            client = new MobageHttpClient(oauthConfig, null, 1, null, null, appId, appVersion, sdkVersion, userAgent);
        } catch (InvalidCredentialsConfigurationException e) {
            SakashoSystem.getLogger();
            throw new RequestException("Credentials are invalid");
        }
        // The base URL comes from the host, the flag true and the server config, and is set only
        // after construction succeeds.
        final String apiUrl = MobageRequestHelper.getAPIUrl(host, true, adPlatform.serverConfig);
        SakashoSystem.getLogger();
        client.setBaseURL(apiUrl);
        client.setContext(context);
        return client;
    }

    /**
     * Returns false for a null context, a missing ConnectivityManager or no active network.
     * Otherwise it returns the active network's isConnected().
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            // "connectivity" is the string behind Context.CONNECTIVITY_SERVICE.
            final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
            if (connectivityManager != null) {
                final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                return activeNetworkInfo != null && activeNetworkInfo.isConnected();
            }
        }
        return false;
    }
}
