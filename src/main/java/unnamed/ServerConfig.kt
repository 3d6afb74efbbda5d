/*
 * Holds the server endpoints for the selected environment: the web domain, the in-app purchase
 * URL, the API domain and the event API URL. setEnvironment fills all four from a fixed table per
 * environment, loadFromJson overrides individual values from JSON keys, and the getters return
 * whatever was stored last. Construction sets only the environment, so the endpoint fields stay
 * null until one of those two methods runs. Order matters: calling setEnvironment after
 * loadFromJson replaces the JSON values for every listed environment.
 */
package unnamed

import android.content.Context
import jp.obtarel.sakasho.core.SakashoSystem
import org.json.JSONObject
import java.io.File

class ServerConfig : EnvironmentConfig() {
    @JvmField
    protected var environment: ServerEnvironment
    override fun getEnvironment(): ServerEnvironment? {
        return environment
    }

    @JvmField
    protected var webDomain: String? = null
    @JvmField
    protected var iapUrl: String? = null
    @JvmField
    protected var apiDomain: String? = null
    @JvmField
    protected var eventApiUrl: String? = null
    /**
     * eventApiUrl is never read from JSON, so it keeps the value set by setEnvironment.
     */
    public override fun loadFromJson(json: JSONObject) {
        // optString with a null fallback yields null for absent keys, so each field below changes
        // only when its key is present.
        val spDomain: String? = json.optString("spWebDomain", null)
        val sslUrl: String? = json.optString("spWebSSLUrl", null)
        val apiDomainFromJson: String? = json.optString("pfApiDomain", null)
        val iapPrefAuthUrl: String?
        iapPrefAuthUrl = json.optString("iapApiUrlV", null)
        // "iapApiUrlV" takes precedence; "iapApiUrl" is consulted only when the first key is
        // missing, so with both present the V value is used.
        val iapPartAuthUrl: String? = if (iapPrefAuthUrl == null) json.optString("iapApiUrl", null) else iapPrefAuthUrl

        // Set once any of the known keys is present.
        var loadedSomeConfig = false
        if (spDomain != null) {
            SakashoSystem.getLogger()
            this.webDomain = spDomain
            SakashoSystem.getLogger()
            loadedSomeConfig = true
        }
        // The value of this key is stored nowhere; it only counts as recognised configuration.
        if (sslUrl != null) {
            loadedSomeConfig = true
        }
        if (apiDomainFromJson != null) {
            SakashoSystem.getLogger()
            this.apiDomain = apiDomainFromJson
            SakashoSystem.getLogger()
            loadedSomeConfig = true
        }
        if (iapPartAuthUrl != null) {
            SakashoSystem.getLogger()
            this.iapUrl = iapPartAuthUrl
            SakashoSystem.getLogger()
            loadedSomeConfig = true
        }
        // When none of the four keys is present, no field has been changed.
        if (!loadedSomeConfig) {
            json.toString()
            SakashoSystem.getLogger()
        }
    }

    public override fun getApiDomain(): String? {
        return apiDomain
    }

    override fun getEventApiUrl(): String? {
        return eventApiUrl
    }

    /**
     * The environment is recorded before the match, so it changes even when no endpoint values are
     * assigned.
     */
    fun setEnvironment(environment: ServerEnvironment) {
        this.environment = environment
        when (environment) {
            ServerEnvironment.PRODUCTION_SERVICE -> {
                webDomain = "sp.mbga.jp"
                iapUrl = "https://iap.mbga.jp"
                apiDomain = "sp.mbga-platform.jp"
                eventApiUrl = "https://event-api.analytics.mbga.jp"
            }
            ServerEnvironment.PRODUCTION_SANDBOX -> {
                webDomain = "sb-sp.mbga.jp"
                iapUrl = "http://sb.mbga.jp"
                apiDomain = "sb.sp.mbga-platform.jp"
                eventApiUrl = "https://sb-event-api.analytics.mbga.jp"
            }
            // Assigns the same four values as PRODUCTION_SERVICE; only the recorded environment
            // differs.
            ServerEnvironment.PRODUCTION_SERVICE_NO_SSL -> {
                webDomain = "sp.mbga.jp"
                iapUrl = "https://iap.mbga.jp"
                apiDomain = "sp.mbga-platform.jp"
                eventApiUrl = "https://event-api.analytics.mbga.jp"
            }
            ServerEnvironment.STAGING_SERVICE -> {
                webDomain = "sp.stg.mbga.jp"
                iapUrl = "https://iap.mbga.jp"
                apiDomain = "sp.mbga-platform.jp"
                eventApiUrl = "https://event-api.analytics.mbga.jp"
            }
            ServerEnvironment.STAGING_SANDBOX -> {
                webDomain = "sp.sb.stg.mbga.jp"
                iapUrl = "http://sb.mbga.jp"
                apiDomain = "sb.sp.mbga-platform.jp"
                eventApiUrl = "https://sb-event-api.analytics.mbga.jp"
            }
            ServerEnvironment.TESTING_SERVICE -> {
                webDomain = "sp.test-pf.obtarel.jp"
                iapUrl = "http://iap.pay.dev.mbga.jp"
                apiDomain = "ssl-dev.sp.mbga-platform.jp"
                eventApiUrl = "https://dev-event-api-dev6316.sp.test.mbga.jp"
            }
            // Shares the web, purchase and API values with TESTING_SERVICE and differs only in the
            // event API URL.
            ServerEnvironment.TESTING_SANDBOX -> {
                webDomain = "sp.test-pf.obtarel.jp"
                iapUrl = "http://iap.pay.dev.mbga.jp"
                apiDomain = "ssl-dev.sp.mbga-platform.jp"
                eventApiUrl = "https://dev-sb-event-api-dev6316.sp.test.mbga.jp"
                RuntimeException(
                    environment.name + " in " + Region.JP.name +
                            " is not implemented yet.  REPLACED WITH TESTING_SERVICE."
                )
            }
            ServerEnvironment.DEVELOPMENT_SERVICE -> {
                webDomain = "dev-sp.test.mbga.jp"
                iapUrl = "http://iap.pay.dev.mbga.jp"
                apiDomain = "ssl-dev.sp.mbga-platform.jp"
                eventApiUrl = "https://dev-event-api-dev6316.sp.test.mbga.jp"
            }
            ServerEnvironment.DEVELOPMENT_SANDBOX -> {
                webDomain = "dev-sb-sp.test.mbga.jp"
                iapUrl = "http://sbdev.obtarel.jp"
                apiDomain = "ssl-dev-sb.sp.mbga-platform.jp"
                eventApiUrl = "https://dev-sb-event-api-dev6316.sp.test.mbga.jp"
            }
            else -> {
                RuntimeException(environment.name + " in " + Region.JP.name + " is not implemented yet.")
            }
        }
    }

    /**
     * Get the DataStore object file for the given context and fileName. The file is
     * given by: File(applicationContext.filesDir,
     * "datastore/$fileName")
     */
    object DataStoreFiles {
        fun getDataStoreFile(context: Context, fileName: String): File {
            // For example, fileName "settings.preferences_pb" resolves to
            // filesDir/datastore/settings.preferences_pb.
            return File(context.getApplicationContext().getFilesDir(), "datastore/" + fileName)
        }
    }

    /**
     * Sets only the environment, without calling setEnvironment, so the endpoint fields are not
     * filled here.
     */
    init {
        environment = ServerEnvironment.PRODUCTION_SANDBOX
    }
}
