package nk

class c_2(completion: mk.d_2<*>, context: mk.f_2, block: Function2<*, *, *>, receiver: Any?) :
    ok.c_2(completion as mk.d_2<Any?>, context) {
    @JvmField
    var m: Int = 0

    @JvmField
    val n: Function2<*, *, *> = block

    @JvmField
    val o: Any? = receiver

    // Runs the block on the first resume, then hands its result through on the second.
    override fun h(result: Any?): Any? {
        return when (m) {
            0 -> {
                // m advances before the block runs, so the next resume takes the pass-through
                // branch. A third resume fails.
                m = 1
                b.g_2.v(result)
                (n as Function2<Any?, c_2, Any?>).invoke(o, this)
            }
            1 -> {
                m = 2
                b.g_2.v(result)
                result
            }
            else -> error("This coroutine had already completed")
        }
    }
}
