package app.random

import java.io.Serializable
import platform.Platform

/**
 * A source of random integer values.
 */
abstract class IntSource {
    /**
     * Generates a random integer.
     */
    abstract fun getValue(): Int

    /**
     * The default [IntSource], delegating every call to [instance].
     */
    companion object DefaultIntSource : IntSource(), Serializable {
        /**
         * The platform's default [IntSource].
         */
        @JvmStatic
        val instance: IntSource = Platform.current.defaultIntSource()

        /**
         * Forwards every call to instance, which is fixed once when the companion initializes.
         */
        override fun getValue() = instance.getValue()
    }
}
