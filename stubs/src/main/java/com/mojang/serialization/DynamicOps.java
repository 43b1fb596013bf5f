// Stand-in for com.mojang.serialization.DynamicOps, from Mojang's DataFixerUpper: only what Elements calls.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

// A serialized format the codecs read and write: strings, ints, lists and maps with string keys.
public interface DynamicOps<T> {
    T empty();

    T createString(String value);

    DataResult<String> getStringValue(T input);

    T createInt(int value);

    DataResult<Number> getNumberValue(T input);

    T createList(Stream<T> values);

    DataResult<Stream<T>> getStream(T input);

    /**
     * Keys are plain strings in this stub; DataFixerUpper's createMap takes keys of type T.
     */
    T createMap(Map<String, T> values);

    DataResult<Map<String, T>> getMap(T input);
}
