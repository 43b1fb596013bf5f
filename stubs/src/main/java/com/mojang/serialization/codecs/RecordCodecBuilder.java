// Stand-in for com.mojang.serialization.codecs.RecordCodecBuilder, from Mojang's DataFixerUpper: only what Elements calls.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

// A record codec writes each field (named value read by its getter) into one map, and builds
// the record from the decoded field values in group order.
public final class RecordCodecBuilder<O, F> {
    private final List<Field<O>> fields;
    private final Function<Object[], F> constructor;

    private RecordCodecBuilder(List<Field<O>> fields, Function<Object[], F> constructor) {
        this.fields = fields;
        this.constructor = constructor;
    }

    private record Field<O>(String name, Codec<Object> codec, Function<O, ?> getter) {
    }

    @SuppressWarnings("unchecked")
    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(List.of(new Field<>(codec.name(), (Codec<Object>) codec.codec(), getter)), values -> (F) values[0]);
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, O input) {
                DataResult<Map<String, T>> result = DataResult.success(new LinkedHashMap<>());
                for (Field<O> field : record.fields) {
                    result = result.flatMap(map -> field.codec().encodeStart(ops, field.getter().apply(input)).map(value -> {
                        map.put(field.name(), value);
                        return map;
                    }));
                }
                return result.map(ops::createMap);
            }

            @Override
            public <T> DataResult<Pair<O, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> {
                    DataResult<List<Object>> result = DataResult.success(new ArrayList<>());
                    for (Field<O> field : record.fields) {
                        T value = map.get(field.name());
                        // A missing key or a failing field turns the result into an error that
                        // later flatMaps only pass on, so only the first failing field is
                        // reported. DataFixerUpper's builder joins the messages of all failing
                        // fields.
                        result = result.flatMap(list -> value == null
                                ? DataResult.error(() -> "No key " + field.name() + " in " + map.keySet())
                                : field.codec().decode(ops, value).map(pair -> {
                                    list.add(pair.getFirst());
                                    return list;
                                }));
                    }
                    return result.map(list -> new Pair<>(record.constructor.apply(list.toArray()), ops.empty()));
                });
            }
        };
    }

    // Each group member is one field, made by MapCodec.forGetter.
    private static <O> RecordCodecBuilder<O, O> combine(List<RecordCodecBuilder<O, ?>> parts, Function<Object[], O> constructor) {
        List<Field<O>> fields = new ArrayList<>();
        parts.forEach(part -> fields.addAll(part.fields));
        return new RecordCodecBuilder<>(fields, constructor);
    }

    public static final class Instance<O> {
        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
            return new P3<>(List.of(a, b, c));
        }

        public <A, B, C, D> P4<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
                RecordCodecBuilder<O, D> d) {
            return new P4<>(List.of(a, b, c, d));
        }

        public <A, B, C, D, E, G> P6<O, A, B, C, D, E, G> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, G> g) {
            return new P6<>(List.of(a, b, c, d, e, g));
        }
    }

    public interface Function3<A, B, C, R> {
        R apply(A a, B b, C c);
    }

    public interface Function4<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }

    public interface Function6<A, B, C, D, E, G, R> {
        R apply(A a, B b, C c, D d, E e, G g);
    }

    @SuppressWarnings("unchecked")
    public record P3<O, A, B, C>(List<RecordCodecBuilder<O, ?>> parts) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function3<A, B, C, O> function) {
            return combine(this.parts, v -> function.apply((A) v[0], (B) v[1], (C) v[2]));
        }
    }

    @SuppressWarnings("unchecked")
    public record P4<O, A, B, C, D>(List<RecordCodecBuilder<O, ?>> parts) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function4<A, B, C, D, O> function) {
            return combine(this.parts, v -> function.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3]));
        }
    }

    @SuppressWarnings("unchecked")
    public record P6<O, A, B, C, D, E, G>(List<RecordCodecBuilder<O, ?>> parts) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function6<A, B, C, D, E, G, O> function) {
            return combine(this.parts, v -> function.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (G) v[5]));
        }
    }
}
