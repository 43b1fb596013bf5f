// Stand-in for io.papermc.paper.math.FinePositionImpl, from the Paper API: only what Elements calls.
package io.papermc.paper.math;

record FinePositionImpl(double x, double y, double z) implements FinePosition {
}
