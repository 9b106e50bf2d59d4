/*
 * Something a menu item, soft key or controller runs.
 */
package unnamed;

public interface Action {
    void execute();
}
