/*
 * Returns a new random UUID string on each call; INSTANCE is a shared instance with no state.
 */
package app.fenralia

import java.util.UUID
import kotlin.jvm.internal.Lambda

class RandomUuidProvider : Lambda<String>(0), () -> String {

    override fun invoke(): String {
        return UUID.randomUUID().toString()
    }

    companion object {
        val INSTANCE = RandomUuidProvider()
    }
}
