package app.ui.form

/**
 * Maps every item to the same constant value.
 */
object ColorText : Function1<String, Any?> {
    /**
     * Ignores its input; every item maps to a2.c_2.e_4.
     */
    override fun invoke(value: String): Any? = a2.c_2.e_4
}
