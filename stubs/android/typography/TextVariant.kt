// Stand-in for the design system's text styles (the maker's library, not served).
package typography

enum class TextVariant { Regular, Emphasized }
