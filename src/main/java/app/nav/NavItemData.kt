package app.nav

data class NavItemData(
    val icon: na.b_2,
    val action: () -> Unit,
    val username: String
) {
    /**
     * Items built with this constructor carry an empty username.
     */
    constructor(icon: na.b_2.b_3, action: () -> Unit) : this(icon, action, "")

    override fun toString(): String =
        "AppNavigationItemData(icon=$icon, action=$action, username=$username)"
}
