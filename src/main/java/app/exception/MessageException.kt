/*
 * A MalformedInputException with input length 0, whose message is errorMessage.
 */
package app.exception

import java.nio.charset.MalformedInputException

class MessageException(val errorMessage: String) : MalformedInputException(0) {

    override val message: String
        get() = errorMessage
}
