/*
 * Generic supplier contract whose provide method returns a value of type T.
 */
package app.provider;

public interface Provider<T> {
   T provide();
}
