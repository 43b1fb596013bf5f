// Stand-in for the built-in PersistentDataType constants' implementation, from the Paper API.
package org.bukkit.persistence;

import java.util.function.Function;

record SimpleDataType<P, C>(Class<P> getPrimitiveType, Class<C> getComplexType, Function<C, P> to, Function<P, C> from)
        implements PersistentDataType<P, C> {
    @Override
    public P toPrimitive(C complex, PersistentDataAdapterContext context) { return to.apply(complex); }

    @Override
    public C fromPrimitive(P primitive, PersistentDataAdapterContext context) { return from.apply(primitive); }
}
