/*
 * Draws the Qibla compass screen from the model that CompassComponent publishes. The negated
 * azimuth is unwrapped by smoothRotation and animated, and the resulting angle turns
 * CompassRootDraw, the Qibla arrow and the sun icon together, while the Qibla marker stays fixed
 * at the top. The model's accuracy picks the colour and text of the hint under the compass. At
 * Unreliable accuracy, a link in that hint opens a dialog with CompassCalibration, and the dialog
 * is hidden again once accuracy changes to another level. CompassCalibration loops a phone icon
 * through eight tilt steps, and InnerArrow draws the outline that CompassArrow turns.
 */
package alredor.compose.arrow

import ads.compose.AdContent
import ads.compose.FeedItem
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.icons.Icons
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import analytics.LogScreen
import app.compass.Accuracy
import app.compass.CompassComponent
import app.compose.base.LifecyclePauseEffect
import app.compose.base.Pausable
import app.compose.base.zeroInsets
import app.compose.base.stringResource
import app.icons.BoxIcon
import app.compose.components.rememberAnnotatedString
import app.icons.PhoneBack
import app.icons.PhoneFront
import app.icons.getBoxIcon
import app.resources.LocalizedStrings
import app.navigation.ComponentSize
import app.navigation.Screen
import app.platform.R
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

/**
 * Green marks the degree readout while the model is attached; amber, orange and red colour the
 * hint for Medium, Low and Unreliable accuracy.
 */
private val colorGreen = Color(0.09f, 0.514f, 0.11f, 1f)
private val colorAmber = Color(1f, 0.757f, 0.027f, 1f)
private val colorOrange = Color(1f, 0.596f, 0f, 1f)
private val colorRed = Color(1f, 0.341f, 0.133f, 1f)

/**
 * The degree readout is derived from the animated rotation, not from the raw azimuth, so the
 * number follows the needle during its 400 ms animation.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun QiblaCompassContent(
    component: CompassComponent,
    modifier: Modifier = Modifier
) {
    LogScreen("Qibla compass")
    val model by component.model.subscribeAsState()
    LifecyclePauseEffect {
        component.onPause()
        object : Pausable {
            override fun pause() {
                component.onResume()
            }
        }
    }
    Scaffold(
        modifier = modifier,
        topBar = {
            LargeTopAppBar(
                title = {
                    val title = if (model.place != null) {
                        stringResource(
                            LocalizedStrings.qiblaDirectionTitle,
                            model.qiblaHeading,
                            model.place!!.city
                        )
                    } else {
                        stringResource(LocalizedStrings.qiblaCompassTitle)
                    }
                    Text(title)
                }
            )
        },
        bottomBar = {},
        contentWindowInsets = zeroInsets
    ) { innerPadding ->
        var showCalibration by remember { mutableStateOf(false) }
        LaunchedEffect(model.accuracy) {
            // the calibration dialog is only needed while the accuracy is unreliable
            if (model.accuracy != Accuracy.Unreliable.INSTANCE && showCalibration) {
                showCalibration = false
            }
        }
        Column(
            Modifier
                .consumeWindowInsets(innerPadding)
                .padding(innerPadding)
        ) {
            // smoothRotation turns the negated azimuth into a continuous, unbounded angle, so the
            // linear tween never spins the long way round when the azimuth crosses 0/360.
            val rotation by animateFloatAsState(
                smoothRotation(-model.azimuth).value,
                tween(400, easing = LinearEasing)
            )
            val degreeColor = if (model.attached) colorGreen else LocalContentColor.current
            // Folds the unbounded rotation back into [0, 360) for display; Kotlin's % keeps the
            // sign of the dividend, hence the fix-up. Example: rotation 30 gives -30, shown as
            // 330; rotation -370 gives 10.
            val degrees by remember(rotation) {
                derivedStateOf {
                    val degree = -rotation % 360
                    if (degree < 0f) degree + 360 else degree
                }
            }
            Text(
                text = stringResource(LocalizedStrings.qiblaDegrees, degrees),
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally),
                color = degreeColor,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge
            )
            // All compass layers stack in one square whose side is the smaller of the width and
            // height left over after the texts and the ad.
            BoxWithConstraints(
                Modifier
                    .weight(1f)
                    .padding(8.dp)
                    .align(Alignment.CenterHorizontally),
                contentAlignment = Alignment.Center
            ) {
                val compassSize = min(maxWidth, maxHeight)
                val compassModifier = Modifier
                    .align(Alignment.Center)
                    .size(compassSize)
                // Later children draw over earlier ones. The Qibla marker keeps the unrotated
                // modifier, so it stays at the top of the screen, while the arrow and sun add
                // their own heading on top of the compass rotation.
                CompassRootDraw(rotation - 90, compassModifier.padding(6.dp))
                val rotatedModifier = compassModifier.rotate(rotation)
                CompassQibla(compassModifier, 48.dp)
                CompassArrow(rotatedModifier.rotate(model.qiblaHeading), 48.dp)
                CompassSun(rotatedModifier.rotate(model.sunHeading))
                // The dialog reuses the compass-sized modifier, so the calibration animation gets
                // the same square size.
                if (showCalibration) {
                    AlertDialog(
                        onDismissRequest = { showCalibration = false },
                        confirmButton = {},
                        text = { CompassCalibration(compassModifier) }
                    )
                }
            }
            // High accuracy keeps the default content colour; only Unreliable swaps the hint for
            // clickable error text.
            when (model.accuracy) {
                Accuracy.High.INSTANCE -> BottomInfo()
                Accuracy.Medium.INSTANCE -> BottomInfo(colorAmber)
                Accuracy.Low.INSTANCE -> BottomInfo(colorOrange)
                Accuracy.Unreliable.INSTANCE -> BottomErrorInfo(colorRed) {
                    showCalibration = true
                }
            }
            // Remembered without keys, so the same ad item survives recompositions and AdContent
            // is not handed a new item each time.
            val banner = remember {
                FeedItem.AdItem.LoadedAdItem(
                    adsFormat = ComponentSize.SmallSized.INSTANCE,
                    adPlace = Screen.QiblaCompass.INSTANCE,
                )
            }
            AdContent(banner, Modifier.fillMaxWidth())
        }
    }
}

@Composable
private fun ColumnScope.BottomInfo(
    color: Color = LocalContentColor.current
) {
    Text(
        text = stringResource(LocalizedStrings.compassHint),
        modifier = Modifier
            .fillMaxWidth()
            .align(Alignment.CenterHorizontally),
        color = color,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.titleSmall
    )
}

/**
 * The text comes from the no-location string; linkListener fires only for taps on its link
 * annotation.
 */
@Composable
private fun ColumnScope.BottomErrorInfo(
    color: Color,
    linkListener: () -> Unit
) {
    val text = rememberAnnotatedString(stringResource(LocalizedStrings.noLocationFoundCompass))
    val style = MaterialTheme.typography.titleSmall.copy(color = color, textAlign = TextAlign.Center)
    // ClickableText reports the character offset of a tap; querying the range offset..offset finds
    // annotations that cover that one character.
    ClickableText(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .align(Alignment.CenterHorizontally),
        style = style,
        onClick = { offset ->
            // only clicks on the annotated link open the calibration
            if (text.getStringAnnotations("TEXT_LINK", offset, offset).firstOrNull() != null) {
                linkListener()
            }
        }
    )
}

/**
 * Loops while shown: currentStep drives the transition, the first effect maps it to nextStep, and
 * the second waits 2 s before promoting nextStep. Each step is therefore held for 2 s, with the 1
 * s tilt in its first half; one cycle of eight steps takes 16 s.
 */
@Composable
fun CompassCalibration(modifier: Modifier) {
    Column(
        modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        var currentStep by remember { mutableStateOf<CalibrationStep>(CalibrationStep.Start) }
        // Both start at Start. The first run of the nextStep effect would only set Start again,
        // but the currentStep effect moves nextStep to RollRight at once, which cancels that wait
        // and starts the real 2 s timer.
        var nextStep by remember { mutableStateOf<CalibrationStep>(CalibrationStep.Start) }
        val transition = updateTransition(currentStep, label = "calibration")
        // Pitch is ±120 only in PitchForward and PitchBack and 0 elsewhere, so every tilt is
        // followed by a return to flat.
        val pitch by transition.animateFloat(
            transitionSpec = { tween(1000) },
            label = "pitch"
        ) { step ->
            when (step) {
                CalibrationStep.Start,
                CalibrationStep.RollRightReturn,
                CalibrationStep.RollLeftReturn,
                CalibrationStep.PitchForwardReturn -> 0f
                CalibrationStep.PitchForward -> 120f
                CalibrationStep.PitchBack -> -120f
                CalibrationStep.RollRight, CalibrationStep.RollLeft -> 0f
            }
        }
        // Roll is ±120 only in RollRight and RollLeft; -0f equals 0f, so PitchBack has no roll.
        val roll by transition.animateFloat(
            transitionSpec = { tween(1000) },
            label = "roll"
        ) { step ->
            when (step) {
                CalibrationStep.Start,
                CalibrationStep.RollRightReturn,
                CalibrationStep.RollLeftReturn,
                CalibrationStep.PitchForwardReturn,
                CalibrationStep.PitchForward -> 0f
                CalibrationStep.PitchBack -> -0f
                CalibrationStep.RollRight -> 120f
                CalibrationStep.RollLeft -> -120f
            }
        }
        LaunchedEffect(currentStep) {
            nextStep = when (currentStep) {
                CalibrationStep.Start -> CalibrationStep.RollRight
                CalibrationStep.RollRight -> CalibrationStep.RollRightReturn
                CalibrationStep.RollRightReturn -> CalibrationStep.RollLeft
                CalibrationStep.RollLeft -> CalibrationStep.RollLeftReturn
                CalibrationStep.RollLeftReturn -> CalibrationStep.PitchForward
                CalibrationStep.PitchForward -> CalibrationStep.PitchForwardReturn
                CalibrationStep.PitchForwardReturn -> CalibrationStep.PitchBack
                CalibrationStep.PitchBack -> CalibrationStep.Start
            }
        }
        // A new nextStep cancels any pending delay and restarts the 2 s wait.
        LaunchedEffect(nextStep) {
            delay(2000)
            currentStep = nextStep
        }
        // past 90 degrees the back of the phone faces the user
        val phoneIcon = if (pitch > 90f || roll > 90f || pitch < -90f || roll < -90f) PhoneBack else PhoneFront
        Text(
            text = stringResource(LocalizedStrings.highAccuracy),
            style = MaterialTheme.typography.titleLarge
        )
        // weight(1f) gives the icon the space between the two texts; rotationX and rotationY tilt
        // it in 3D by pitch and roll.
        BoxIcon(
            phoneIcon,
            Modifier
                .weight(1f)
                .graphicsLayer(rotationX = pitch, rotationY = roll)
        )
        Text(
            text = stringResource(LocalizedStrings.calibration),
            textAlign = TextAlign.Justify,
            style = MaterialTheme.typography.titleSmall
        )
    }
}

/**
 * Remembers the first input as the start angle; each new inputDegree restarts the effect, whose
 * snapshotFlow emits that value once. The stored angle grows without bound in the direction of
 * travel, and callers read it through the returned state's value.
 */
@Composable
private fun smoothRotation(inputDegree: Float): MutableState<Float> {
    val smoothDegree = remember {
        mutableStateOf(inputDegree)
    }
    LaunchedEffect(inputDegree) {
        snapshotFlow { inputDegree }.collectLatest { newDegree ->
            // turn the shortest way from the current angle to the new one
            var diff = newDegree - smoothDegree.value % 360
            // % binds tighter than -, so diff is measured from the stored angle reduced to (-360,
            // 360). Example: stored 350 and new 5 give -345, wrapped to 15, stored 365; stored 350
            // and new -10 give -360, wrapped to 0, so the angle stays.
            if (diff > 180f) {
                diff -= 360
            } else if (diff < -180f) {
                diff += 360
            }
            smoothDegree.value = smoothDegree.value + diff
        }
    }
    return smoothDegree
}

/**
 * The rotation in modifier applies to the whole box, so InnerArrow draws in unrotated coordinates
 * and turns with it.
 */
@Composable
fun CompassArrow(modifier: Modifier, arrowSize: Dp) {
    Box(modifier) {
        InnerArrow(arrowSize)
    }
}

@Composable
fun CompassSun(modifier: Modifier) {
    // The sun drawable fills whatever size and rotation the modifier gives it.
    BoxIcon(painterResource(R.drawable.ic_sun), modifier)
}

@Composable
fun CompassQibla(modifier: Modifier, iconSize: Dp) {
    BoxWithConstraints(modifier) {
        // constraints.maxWidth is in pixels, so the tick is a tenth of the compass width; 1000 px
        // gives 100 px, converted to dp for the height.
        val lineLength = with(LocalDensity.current) { (constraints.maxWidth * 0.1f).toDp() }
        Box(
            Modifier
                .height(lineLength)
                .width(2.dp)
                .background(LocalContentColor.current)
                .align(Alignment.TopCenter)
        )
        // background comes before padding, so the whole iconSize circle is red and the icon is
        // inset 2 dp inside it.
        BoxIcon(
            Icons.Outlined.getBoxIcon(),
            Modifier
                .size(iconSize)
                .align(Alignment.Center)
                .background(Color.Red, CircleShape)
                .padding(2.dp)
        )
    }
}

/**
 * Draws a stroked outline: a curved base between two points near the centre, closed by straight
 * lines through a tip farther out.
 */
@Composable
fun InnerArrow(arrowSize: Dp) {
    val density = LocalDensity.current
    val color = LocalContentColor.current
    Box(
        modifier = Modifier
            .fillMaxSize()
            .drawWithCache {
                val center = Offset(size.width / 2f, size.height / 2f)
                val radius = size.height / 2f
                val scale = 1.3f
                // Example: 48 dp at density 2 is 96 px, times 1.3 is 124.8, halved to a 62.4 px
                // radius for the base ends.
                val halfWidth = with(density) { arrowSize.toPx() } * scale / 2
                // the arrow head spans 200 degrees, tilted by -10 degrees
                val start = halfWidth.pointOnCircle(center, (360 - (-10f).toInt()) % 360)
                val end = halfWidth.pointOnCircle(center, (360 - 200f.toInt() - (-10f).toInt()) % 360)
                // The tip is at angle 90 on a circle of 70% of the half height, far beyond the
                // base ends.
                val tip = (radius * 0.7f).pointOnCircle(center, 90)
                // dx and dy are 40% of the offsets between start and tip; both control points take
                // the y start.y + dy, and control1 and control2 move by dx in opposite directions,
                // which shapes the curve of the base.
                val dx = (tip.x - start.x) * 0.4f
                val dy = (start.y - tip.y) * 0.4f
                val control1 = start.copy(x = start.x - dx, y = start.y + dy)
                val control2 = end.copy(x = end.x + dx, y = start.y + dy)
                // Stroke width and miter are in pixels, so the outline does not scale with
                // density.
                val strokeWidth = 6f
                onDrawBehind {
                    // The path runs start, curve to end, straight to tip, then closes back to
                    // start; it is stroked in the content colour, not filled.
                    val path = Path()
                    path.moveTo(start.x, start.y)
                    path.cubicTo(control1.x, control1.y, control2.x, control2.y, end.x, end.y)
                    path.lineTo(tip.x, tip.y)
                    path.close()
                    drawPath(path, color, style = Stroke(width = strokeWidth, miter = 12f))
                }
            }
    )
}
