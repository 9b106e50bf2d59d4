/*
 * A unit heal-all leaves alone.
 */
package unnamed;

public final class Boss extends Unit {
}
