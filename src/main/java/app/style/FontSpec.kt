/*
 * Pairs a named font weight with its numeric weight value.
 */
package app.style

/** A font weight by name and by its numeric value (400 regular, 500 medium, 700 bold). */
data class FontSpec(val weight: Weight, val weightValue: Float) {
    enum class Weight { REGULAR, MEDIUM, BOLD }
}
