/*
 * Creates preference DataStore providers: newDataStore wraps its arguments in a
 * PreferenceDataStoreDelegate, which builds its store the first time it is mapped and reuses it
 * afterwards. When no scope is passed, each call gets its own IO scope with a SupervisorJob, so
 * one failed child does not cancel the others.
 */
package app.datastore

import android.content.Context
import app.convert.RequestMapper
import datastore.DataStore
import datastore.Migration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import unnamed.AdError
import unnamed.PreferenceStore

/** Constructs a [RequestMapper] that provides the [DataStore] of [PreferenceStore.Preferences] named [name]. */
fun newDataStore(
    name: String,
    corruptionHandler: AdError.ReplacingCorruptionHandler<PreferenceStore.Preferences?>? = null,
    produceMigrations: (ctx: Context) -> List<Migration<PreferenceStore.Preferences?>> = NoMigrations,
    scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
): RequestMapper<Context, DataStore<PreferenceStore.Preferences?>> = PreferenceDataStoreDelegate(name, corruptionHandler, produceMigrations, scope)

/**
 * The default migration producer ignores the context and returns an empty list, so no migrations
 * run.
 */
private object NoMigrations : kotlin.jvm.functions.Function1<Context, List<Migration<PreferenceStore.Preferences?>>> {
    override fun invoke(context: Context): List<Migration<PreferenceStore.Preferences?>> {
        return emptyList()
    }
}
