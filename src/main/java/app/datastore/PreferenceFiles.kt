/*
 * Maps a store name to its file, e.g. "settings" becomes datastore/settings.preferences_pb under
 * the app's files directory.
 */
package app.datastore

import android.content.Context
import unnamed.ServerConfig
import java.io.File

object PreferenceFiles {
    fun preferencesFile(context: Context, name: String): File {
        return ServerConfig.DataStoreFiles.getDataStoreFile(context, "$name.preferences_pb")
    }
}
