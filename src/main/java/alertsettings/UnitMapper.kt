package alertsettings

import alredor.core.AlgorithmMethod
import prayer.Measure

/**
 * Exposed through unitMapper, which AlgorithmMapper calls once per prayer's method name.
 */
internal object UnitMapper : (AlgorithmMethod) -> Measure {

    override fun invoke(  method: AlgorithmMethod): Measure {
        return UnitMapper.toUnit(method)
    }

    // Any method other than minutes is treated as an angle.
    private fun toUnit(method: AlgorithmMethod): Measure {
        return if (method == AlgorithmMethod.ANGLE) Measure.Angle else if (method == AlgorithmMethod.MINUTES) Measure.Minutes else Measure.Angle
    }
}
