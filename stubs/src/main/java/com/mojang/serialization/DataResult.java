// Stand-in for com.mojang.serialization.DataResult, from Mojang's DataFixerUpper: only what Elements calls.
package com.mojang.serialization;

import java.util.function.Function;
import java.util.function.Supplier;

// Either a value or an error message.
public final class DataResult<R> {
    private final R result;
    /**
     * An error here never carries a partial result, unlike DataFixerUpper's, so map and flatMap on
     * an error only pass the message along.
     */
    private final Supplier<String> error;

    private DataResult(R result, Supplier<String> error) {
        this.result = result;
        this.error = error;
    }

    public static <R> DataResult<R> success(R result) {
        return new DataResult<>(result, null);
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message);
    }

    public R getOrThrow() {
        if (this.error != null) {
            throw new IllegalStateException(this.error.get());
        }
        return this.result;
    }

    public <T> DataResult<T> map(Function<? super R, ? extends T> function) {
        return this.error == null ? success(function.apply(this.result)) : error(this.error);
    }

    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> function) {
        return this.error == null ? function.apply(this.result) : error(this.error);
    }
}
