/*
 * Accepts a JWS only when it is non-empty, as getJws's retry test.
 */
package newauth

object NonEmptyJwsPredicate : (String) -> Boolean {
    override operator fun invoke(jws: String): Boolean {
        return jws.length > 0
    }
}
