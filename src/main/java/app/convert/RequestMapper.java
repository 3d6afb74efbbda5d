package app.convert;

import mapping.MappingTarget;

/**
 * Converts a value of type T into V for the given mapping target.
 */
public interface RequestMapper<T, V> {

    V map(T from, MappingTarget<?> to);

}
