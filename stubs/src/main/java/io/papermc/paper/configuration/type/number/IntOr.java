// Stand-in for io.papermc.paper.configuration.type.number.IntOr, from the Paper API: only what Elements calls.
package io.papermc.paper.configuration.type.number;

import java.util.OptionalInt;

public interface IntOr {
    // A set value, or empty for the default.
    record Default(OptionalInt value) implements IntOr {
    }
}
