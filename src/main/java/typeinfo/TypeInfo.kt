package typeinfo

import java.lang.reflect.Type
import reflect.KClass
import reflect.KType

/**
 * kotlinType is nullable, so readers must handle its absence.
 */
data class TypeInfo(
    val type: KClass<*>,
    val reifiedType: Type,
    val kotlinType: KType?
)
