/*
 * Exposes one shared IndexedFunction, created once with the argument 6, as an interface constant.
 */
package format;

import functions.IndexedFunction;

public interface ResultFormatter {
    IndexedFunction defaultFormatter = new IndexedFunction(6);
}
