/*
 * Declares a single no-argument refresh operation with no result.
 */
package app.fenvefen.ui;

public interface Refreshable {
    void refresh();
}
