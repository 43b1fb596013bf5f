// Stand-in for com.mojang.serialization.Decoder, from Mojang's DataFixerUpper: only what Elements calls.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

// The pair holds the decoded value and what of the input is left (nothing, for the codecs here).
public interface Decoder<A> {
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);
}
