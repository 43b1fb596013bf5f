// Stand-in for com.mojang.serialization.Codec, from Mojang's DataFixerUpper: only what Elements calls.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public interface Codec<A> extends Encoder<A>, Decoder<A> {
    Codec<String> STRING = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String input) {
            return DataResult.success(ops.createString(input));
        }

        @Override
        public <T> DataResult<Pair<String, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input).map(value -> new Pair<>(value, ops.empty()));
        }
    };
    Codec<Integer> INT = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Integer input) {
            return DataResult.success(ops.createInt(input));
        }

        @Override
        public <T> DataResult<Pair<Integer, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(value -> new Pair<>(value.intValue(), ops.empty()));
        }
    };

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this);
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return this.comapFlatMap(value -> DataResult.success(to.apply(value)), from);
    }

    // Decoding may fail in "to"; encoding can't fail in "from".
    default <S> Codec<S> comapFlatMap(Function<? super A, DataResult<S>> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) {
                return self.encodeStart(ops, from.apply(input));
            }

            @Override
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(pair -> to.apply(pair.getFirst()).map(value -> new Pair<>(value, pair.getSecond())));
            }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
                DataResult<List<T>> result = DataResult.success(new ArrayList<>());
                for (A element : input) {
                    result = result.flatMap(list -> self.encodeStart(ops, element).map(value -> add(list, value)));
                }
                return result.map(list -> ops.createList(list.stream()));
            }

            @Override
            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    DataResult<List<A>> result = DataResult.success(new ArrayList<>());
                    // Once one element fails, each later flatMap only passes that error on, so the
                    // list decodes to one message and no elements. DataFixerUpper's list codec
                    // keeps the elements it did decode as a partial result.
                    for (T element : stream.toList()) {
                        result = result.flatMap(list -> self.decode(ops, element).map(pair -> add(list, pair.getFirst())));
                    }
                    return result.map(list -> new Pair<>(list, ops.empty()));
                });
            }
        };
    }

    private static <E> List<E> add(List<E> list, E element) {
        list.add(element);
        return list;
    }
}
