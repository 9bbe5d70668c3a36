package app.backpress

/**
 * How hard a swipe pulls past the outer anchors: [basis] is the span of the anchors, and
 * [factorAtMin] / [factorAtMax] the resistance factors at the lower and upper end.
 */
class AnchorResistance(
    val basis: Float,
    val factorAtMin: Float,
    val factorAtMax: Float,
)
