/*
 * Shared Compose helpers for the app's screens. They derive text styles and paddings, keep a clock
 * state that ticks on a timer, and fake press interactions on an interaction source. They also
 * resolve moko string resources through FileUtils against a Context, which defaults to
 * AppLocals.context, and map alert and gender values to icons and labels. The string helpers are
 * all thin entry points into getStringInternal or getStringInternalWithArgs.
 */
package app.compose.base

import android.content.Context
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.NotificationsOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import alertsettings.PrayerAlertDetail
import app.settings.AppContext
import app.settings.Gender
import app.resources.FileUtils
import app.resources.LocalizedStrings
import dev.icerock.moko.resources.PluralsResource
import dev.icerock.moko.resources.StringResource
import app.resources.getPluralText
import dev.icerock.moko.resources.desc.desc
import dev.icerock.moko.resources.format
import kotlinx.coroutines.delay
import kotlinx.datetime.Clock
import alredor.core.AdhanSoundType

fun TextStyle.withBoldFont(): TextStyle {
    return copy(
        fontWeight = FontWeight.Bold
    )
}

fun TextStyle.withRegularFont(): TextStyle {
    return copy(
        fontWeight = FontWeight.Normal
    )
}

@JvmName("withRegularFontOf")
fun withRegularFont(style: TextStyle): TextStyle = style.withRegularFont()

fun TextStyle.withHeightScale(scale: Float): TextStyle {
    return copy(
        fontSize = fontSize * scale
    )
}

fun Modifier.withDefaultPadding(): Modifier {
    return padding(horizontal = 12.dp, vertical = 6.dp)
}

fun Modifier.withHorizontalPadding(): Modifier {
    return padding(horizontal = 12.dp)
}

/**
 * The state is created once and then refreshed by an endless loop until the effect leaves
 * composition. The first refresh comes one full interval after launch, not on a clock-minute
 * boundary.
 */
@Composable
fun rememberCurrentTimeUpdateEveryMinute(intervalMinutes: Int = 1): MutableState<*> {
    val currentTime = remember {
        mutableStateOf(Clock.System.now())
    }
    LaunchedEffect(Unit) {
        while (true) {
            // Intervals below one are raised to one minute, so 0 gives 60000 ms and 5 gives 300000
            // ms.
            val delayMillis = intervalMinutes.coerceAtLeast(1) * 60000L
            delay(delayMillis)
            currentTime.value = Clock.System.now()
        }
    }
    return currentTime
}

/**
 * The release refers to the same Press object, so collectors can pair the two. No delay is placed
 * between them.
 */
suspend fun trackHoverState(interactionSource: MutableInteractionSource) {
    val press = PressInteraction.Press(Offset.Zero)
    interactionSource.emit(press)
    interactionSource.emit(PressInteraction.Release(press))
}

/**
 * The press is held for 600 ms before release, at offset (0.5, 0.5).
 */
suspend fun pulseInteraction(interactionSource: MutableInteractionSource) {
    val press = PressInteraction.Press(Offset(0.5F, 0.5F))
    interactionSource.emit(press)
    delay(600L)
    interactionSource.emit(PressInteraction.Release(press))
}

/**
 * Returns null when disabled, for use as an optional composable slot argument.
 */
fun takeIfEnabled(
    enabled: Boolean,
    content: @Composable () -> Unit
): @Composable (() -> Unit)? = if (enabled) content else null

/**
 * The remember call has no key, so the array is read on first composition and kept after that.
 */
@Composable
fun rememberStringArrayResource(resId: Int): Array<String> {
    return remember {
        AppContext.context.resources.getStringArray(resId)
    }
}

/**
 * The fraction is not clamped. For example, start 10, end 20 and fraction 0.25 give 12.5, while
 * fraction 1.5 gives 25.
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
    return getStringInternalWithArgs(this, args = *args)
}

/**
 * Call forms of [StringResource.getString] and [StringResource.getStringWithArgs] that take the
 * resource as the first argument.
 */
@Composable
@JvmName("getStringOf")
fun getString(res: StringResource): String {
    return getStringInternal(res)
}

@Composable
@JvmName("getStringWithArgsOf")
fun getStringWithArgs(format: StringResource, vararg args: Any): String {
    return getStringInternalWithArgs(format, args = *args)
}

@Composable
fun stringResource(res: StringResource, vararg args: Any): String {
    return getStringInternalWithArgs(res, args = *args)
}

// The plural form of res for quantity, with the quantity put into it.
@Composable
fun formattedStringResource(res: PluralsResource, quantity: Int): String = res.getPluralText(quantity, quantity)

@Composable
fun localizedString(res: StringResource): String {
    return getStringInternal(res)
}

@Composable
fun getStringInternal(res: StringResource, context: Context = AppLocals.context.current): String {
    return FileUtils.resolveTextWithContext(res.desc(), context)
}

/**
 * Because args follows a defaulted parameter, callers pass it by name, as in args = *args.
 */
@Composable
fun getStringInternalWithArgs(
    res: StringResource,
    context: Context = AppLocals.context.current,
    vararg args: Any
): String {
    return FileUtils.resolveTextWithContext(res.format(*args), context)
}

/**
 * With notifications off, the result is always NotificationsOff. With them on, adhan and adhanFajr
 * sounds map to VolumeUp, and any other sound type or a null sound maps to NotificationsActive.
 */
fun PrayerAlertDetail.getAdhanSoundPainter(): ImageVector {
    return if (alert.notify) {
        val currentSound = this.sound?.soundType
        when {
            currentSound != null && AdhanSoundType.compareNames(
                currentSound,
                AdhanSoundType.adhan
            ) -> Icons.AutoMirrored.Filled.VolumeUp

            currentSound != null && AdhanSoundType.compareNames(
                currentSound,
                AdhanSoundType.adhanFajr
            ) -> Icons.AutoMirrored.Filled.VolumeUp
            currentSound != null && AdhanSoundType.compareNames(
                currentSound,
                AdhanSoundType.sound
            ) -> Icons.Filled.NotificationsActive
            else -> Icons.Filled.NotificationsActive
        }
    } else {
        Icons.Filled.NotificationsOff
    }
}

/**
 * Every branch looks up the default calendar strings anew and resolves the label in the current
 * composition.
 */
@Composable
fun Gender.getGenderLabel(): String = when(this) {
    Gender.Unspecified -> LocalizedStrings.getCalendarStringsDefault().unspecified().getString()
    Gender.Male -> LocalizedStrings.getCalendarStringsDefault().male().getString()
    Gender.Female -> LocalizedStrings.getCalendarStringsDefault().female().getString()
}

/**
 * Combines these insets with [insets] into an [IntrinsicDifference].
 */
infix fun WindowInsets.excludeInsets(insets: WindowInsets): WindowInsets =
    IntrinsicDifference(this, insets)
