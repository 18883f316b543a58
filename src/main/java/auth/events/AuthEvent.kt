/*
 * The two event kinds, LOGIN and LOGOUT, that AuthEventBus publishes through its shared flow.
 */
package auth.events

enum class AuthEvent {
    LOGIN,
    LOGOUT
}
