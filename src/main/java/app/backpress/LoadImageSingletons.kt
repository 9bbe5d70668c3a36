package app.backpress

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import tp.q_2
import z.f_2

/**
 * Both lambdas ignore their parameters. Each is created once here and shared by every LoadImageExt
 * use.
 */
object LoadImageSingletons {
    // LoadImageExt content lambda showing a progress indicator
    val loadImageLambda1: ComposableLambda = composableLambdaInstance(1019307405, false, @Composable { _: f_2 ->
        CircularProgressIndicator()
    })

    // LoadImageExt content lambda that draws nothing
    val loadImageLambda2: ComposableLambda = composableLambdaInstance(1412633529, false, @Composable { _: f_2, _: q_2.b_2 -> })
}
