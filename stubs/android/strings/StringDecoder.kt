package strings

/**
 * Stand-in for the app's hidden-string decoder: the code keeps some of its own strings behind
 * numeric keys, and none of them is decoded here. Each key gives an opaque token that stands
 * for it and for nothing else.
 */
object StringDecoder {
    @JvmStatic
    fun decode(key: Long): String = "#" + java.lang.Long.toHexString(key)
}
