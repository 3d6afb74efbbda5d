/*
 * Reads stored preferences through one shared PreferencesReader and reports unparseable data to
 * the caller as a CorruptionException.
 */
package app.datastore

import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException
import datastore.CorruptionException
import java.io.InputStream

object PreferencesSerializer {

    val defaultInstance: PreferencesReader = PreferencesReader()

    class PreferencesReader {

        @Throws(CorruptionException::class)
        fun readFrom(input: InputStream): PreferenceMap {

            try {
                return PreferenceMap.parseFrom(input)
            } catch (parseException: InvalidProtocolBufferException) {

                // Only protobuf parse failures are converted here; any other exception from
                // parseFrom passes through unchanged.
                throw CorruptionException("Unable to parse preferences proto.", parseException)
            }
        }
    }
}
