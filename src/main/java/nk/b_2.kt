package nk

class b_2(receiver: Any?, completion: mk.d_2<*>, block: Function2<*, *, *>) :
    ok.g_2(completion as mk.d_2<Any?>) {
    @JvmField
    var k: Int = 0

    @JvmField
    val l: Function2<*, *, *> = block

    @JvmField
    val m: Any? = receiver

    // Runs the block on the first resume, then hands its result through on the second.
    override fun h(result: Any?): Any? {
        return when (k) {
            0 -> {
                // k advances before the block runs, so the next resume takes the pass-through
                // branch. A third resume fails.
                k = 1
                b.g_2.v(result)
                (l as Function2<Any?, b_2, Any?>).invoke(m, this)
            }
            1 -> {
                k = 2
                b.g_2.v(result)
                result
            }
            else -> error("This coroutine had already completed")
        }
    }
}
