// Stand-in for com.destroystokyo.paper.util.SneakyThrow, from the Paper API: only what Elements calls.
package com.destroystokyo.paper.util;

// Rethrows any throwable, checked or not, without declaring it.
public final class SneakyThrow {
    private SneakyThrow() {
    }

    public static void sneaky(Throwable throwable) {
        SneakyThrow.<RuntimeException>rethrow(throwable);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
