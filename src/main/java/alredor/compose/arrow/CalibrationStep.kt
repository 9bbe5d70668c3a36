package alredor.compose.arrow

/**
 * The poses of the calibration animation, in the order the loop shows them.
 */
enum class CalibrationStep {
    Start,
    RollRight,
    RollRightReturn,
    RollLeft,
    RollLeftReturn,
    PitchForward,
    PitchForwardReturn,
    PitchBack,
}
