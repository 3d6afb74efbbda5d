package app.convert;

import kotlin.reflect.KProperty;

/**
 * Converts a value of type T into V for the given property.
 */
public interface RequestMapper<T, V> {

    V map(T thisRef, KProperty<?> property);

}
