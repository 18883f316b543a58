/*
 * Wraps a delegate of type sb.a_2, forwarding a() through d() to it, and picks its content once at
 * construction according to which of four subtypes the delegate is. e() hands that stored content,
 * callContext, the value of a() and lengthFunction to d1.v_2.L and returns the resulting
 * ByteReadChannel.
 */
package content.observable

import com.google.android.gms.internal.vision.w_2
import io.ktor.utils.io.ByteReadChannel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.f1_2

class ObservableContent(
    private val delegate: sb.a_2,
    val callContext: f1_2,
    private val lengthFunction: suspend (Long, Long) -> Unit
) : sb.a_2.c_2() {
    private val content = when (delegate) {
        is sb.a_2.a_3 -> {
            bj.e_2.b(delegate.e())
        }
        is sb.a_2.b_2 -> {
            // This subtype yields ktor's empty channel, which has no bytes to read.
            ByteReadChannel.Empty
        }
        is sb.a_2.c_2 -> {
            delegate.e()
        }
        is sb.a_2.d_2 -> {
            w_2.i0(
                GlobalScope, callContext, true
            ) {
                delegate.e(Y())
            }.k
        }
    }
    override fun a() = delegate.a()

    override fun b(): rb.d_2 = delegate.b()

    override fun c(): rb.k_2 = delegate.c()

    override fun d(): rb.u_2 = delegate.d()

    override fun e(): ByteReadChannel {
        val content = content
        val length = a()
        return d1.v_2.L(content, callContext, length, lengthFunction)

    }
}
