package app.random

import java.util.Random

/**
 * A [RandomIntSource] whose [Random] is held in a [RandomStorage].
 */
class ThreadLocalRandomSource : RandomIntSource() {
    /**
     * Each call to getRandom fetches the Random from this storage instead of holding one in a field.
     */
    private val implStorage = RandomStorage()

    override fun getRandom(): Random = implStorage.get()
}
