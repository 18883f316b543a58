/*
 * Singleton empty response body that always reports a length of zero.
 */
package body

import net.sydalor.ResponseBase

public object EmptyContent : ResponseBase.EmptyBody() {

    override val longValue: Long?
        get() = 0L

    override fun toString(): String = "EmptyContent"
}
