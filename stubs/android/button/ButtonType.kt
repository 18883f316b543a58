// Stand-in for the design system's button kinds (the maker's library, not served).
package button

enum class ButtonType { Primary, Secondary }
