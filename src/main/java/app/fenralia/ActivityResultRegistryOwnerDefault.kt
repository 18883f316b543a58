/*
 * Default factory for LocalActivityResultRegistryOwner; invoke always returns null.
 */
package app.fenralia

import kotlin.jvm.internal.Lambda

object ActivityResultRegistryOwnerDefault : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        return null
    }
}
