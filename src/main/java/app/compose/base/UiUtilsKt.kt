package app.compose.base

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import alertsettings.PrayerAlertDetail
import app.settings.AppContext
import app.settings.Gender
import app.resources.FileUtils
import app.resources.LocalizedStrings
import dev.icerock.moko.resources.StringResource
import alredor.core.AdhanSoundType

fun g2.h0_2.withBoldFont(): g2.h0_2 {
    return c(
        fontWeight = l2.c0_2.c.a()
    )
}

fun g2.h0_2.withRegularFont(): g2.h0_2 {
    return c(
        fontWeight = l2.c0_2.c.e()
    )
}

/**
 * Keeps the font size's unit and multiplies only its value. For example, 14 and scale 1.5 give 21.
 */
fun g2.h0_2.withHeightScale(scale: Float): g2.h0_2 {
    val fontSize = l()
    u2.y_2.b(fontSize)
    return c(
        fontSize = u2.y_2.i(
            u2.x_2.f(
                fontSize
            ), u2.x_2.h(fontSize) * scale
        )
    )
}

fun androidx.compose.ui.d_2.withDefaultPadding(): androidx.compose.ui.d_2 {
    return androidx.compose.foundation.layout.m_2.j(this, u2.i_2.h(12f), u2.i_2.h(6f))
}

fun androidx.compose.ui.d_2.withHorizontalPadding(): androidx.compose.ui.d_2 {
    return androidx.compose.foundation.layout.m_2.k(this, u2.i_2.h(12f))
}

@Composable
fun rememberCurrentTimeUpdateEveryMinute(intervalMinutes: Int = 1): MutableState<*> {
    val currentTime = remember {
        mutableStateOf(jo.a_2.a_3.a.a())
    }
    // Keyed on Unit, so the loop starts once and is cancelled when this leaves composition. Later
    // intervalMinutes values are not picked up.
    LaunchedEffect(Unit) {
        while (true) {
            // Minutes to milliseconds in Long arithmetic. For example, 2 gives 120000.
            val delayMillis = hl.m_2.d(intervalMinutes, 1) * 60000L
            xn.x0_2.b(delayMillis)
            currentTime.value = jo.a_2.a_3.a.a()
        }
    }
    return currentTime
}

/**
 * Start and end are emitted back to back, so observers see a press with no held time.
 */
suspend fun trackHoverState(interactionSource: y.n_2) {
    val press = y.q_2(k1.f_2.b.c())
    interactionSource.b(press)
    interactionSource.b(y.r_2(press))
}

suspend fun pulseInteraction(interactionSource: y.n_2) {
    val press = y.q_2(k1.g_2.a(0.5F, 0.5F))
    interactionSource.b(press)
    // Unlike trackHoverState, waits 600L between start and end.
    xn.x0_2.b(600L)
    interactionSource.b(y.r_2(press))
}

fun takeIfEnabled(
    enabled: Boolean,
    content: @Composable () -> Unit
): @Composable (() -> Unit)? = if (enabled) content else null

@Composable
fun rememberStringArrayResource(resId: Int): Array<String> {
    // Not keyed on resId, so the array is read once and a later resId is ignored.
    return remember {
        AppContext.context.resources.getStringArray(resId)
    }
}

/**
 * Fraction is not clamped: 0 gives start, 1 gives end, and other values extrapolate. For example,
 * lerp(10, 20, 0.25) = 12.5.
 */
fun lerp(start: Float, end: Float, fraction: Float): Float {
    return (1 - fraction) * start + fraction * end
}

@Composable
fun StringResource.getString(): String {
    return getStringInternal(this)
}

@Composable
fun StringResource.getStringWithArgs(vararg args: Any): String {
    // The spread forwards each argument separately instead of as one array.
    return getStringInternalWithArgs(this, args = *args)
}

@Composable
fun getStringInternal(res: StringResource, context: Context = AppLocals.context.current): String {
    return FileUtils.resolveTextWithContext(zi.g_2.a(res), context)
}

@Composable
fun getStringInternalWithArgs(
    res: StringResource,
    context: Context = AppLocals.context.current,
    vararg args: Any
): String {
    return FileUtils.resolveTextWithContext(yi.b_2.a(res, *args), context)
}

fun PrayerAlertDetail.getAdhanSoundPainter(): p1.d_2 {
    // Disabled alerts always get one painter. For enabled ones, adhan and adhanFajr share one, and
    // every other sound shares another.
    return if (alert.isEnabled()) {
        val currentSound = this.sound?.soundType
        when {
            // A null sound falls through to the else branch.
            currentSound != null && AdhanSoundType.compareNames(
                currentSound,
                AdhanSoundType.adhan
            ) -> n0.k_2.a(l0.b_2.a)

            currentSound != null && AdhanSoundType.compareNames(
                currentSound,
                AdhanSoundType.adhanFajr
            ) -> n0.k_2.a(l0.b_2.a)
            currentSound != null && AdhanSoundType.compareNames(
                currentSound,
                AdhanSoundType.sound
            ) -> p0.m0_2.a(l0.c_2.b_2.a)
            else -> p0.m0_2.a(l0.c_2.b_2.a)
        }
    } else {
        p0.n0_2.a(l0.c_2.b_2.a)
    }
}

@Composable
fun Gender.getGenderLabel(): String = when(this) {
    Gender.Unspecified -> LocalizedStrings.getCalendarStringsDefault().unspecified().getString()
    Gender.Male -> LocalizedStrings.getCalendarStringsDefault().male().getString()
    Gender.Female -> LocalizedStrings.getCalendarStringsDefault().female().getString()
}

/**
 * Combines these insets with [insets] into an [IntrinsicDifference].
 */
infix fun z.c1_2.excludeInsets(insets: z.c1_2): z.c1_2 =
    IntrinsicDifference(this, insets)
