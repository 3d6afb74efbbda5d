package app.datastore

import android.content.Context
import app.convert.RequestMapper
import datastore.DataStore
import datastore.Migration
import kotlinx.coroutines.CoroutineScope
import unnamed.AdError
import unnamed.PreferenceStore
import kotlin.reflect.KProperty

/**
 * Delegate class to manage the construction of a [DataStore] of
 * [PreferenceStore.Preferences].
 *
 * [DataStore] instances in this delegate are always constructed via [PreferenceStore.Factory].
 */
class PreferenceDataStoreDelegate(
    private val name: String,
    private val corruptionHandler: AdError.ReplacingCorruptionHandler<PreferenceStore.Preferences?>?,
    private val produceMigrations: (Context) -> List<Migration<PreferenceStore.Preferences?>>,
    private val scope: CoroutineScope
) : RequestMapper<Context, DataStore<PreferenceStore.Preferences?>> {

    /**
     * Volatile so the unlocked read in map sees a store published by another thread.
     */
    @Volatile
    private var cachedStore: DataStore<PreferenceStore.Preferences?>? = null

    private val lock = Any()

    override fun map(thisRef: Context, property: KProperty<*>): DataStore<PreferenceStore.Preferences?> {
        // The fast path skips the lock once a store exists; the recheck under the lock keeps
        // creation to one store per delegate.
        return cachedStore ?: synchronized(lock) {
            if (cachedStore == null) {
                // Only the application context is captured, so the cached store never holds the
                // first caller's context.
                val applicationContext = thisRef.applicationContext

                cachedStore =
                    PreferenceStore.Factory.instance.create(
                        serializer = corruptionHandler,
                        produceMigrations = produceMigrations(applicationContext),
                        scope = scope,
                        produceFile = {
                            PreferenceFiles.preferencesFile(applicationContext, name)
                        }
                    )
            }
            return cachedStore!!
        }
    }
}
