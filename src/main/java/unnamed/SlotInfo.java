/*
 * An inventory slot as the server sends it.
 */
package unnamed;

final class SlotInfo extends Item {
}
