// Stand-in for com.mojang.datafixers.util.Pair, from Mojang's DataFixerUpper: only what Elements calls.
package com.mojang.datafixers.util;

public record Pair<F, S>(F getFirst, S getSecond) {
}
