// Stand-in for com.mojang.serialization.Encoder, from Mojang's DataFixerUpper: only what Elements calls.
package com.mojang.serialization;

public interface Encoder<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);
}
