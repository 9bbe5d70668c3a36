package app.compose.base;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import coil.compose.AsyncImagePainter;
import coil.compose.SubcomposeAsyncImageScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

/**
 * Exposes a Function3 plus two Function4 values for background and content.
 */
public interface ThemeColors {
    public Function3<BoxScope, Composer, Integer, Unit> getColors();

    public Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Success, Composer, Integer, Unit> getBackgroundColor();

    public Function4<BoxScope, AsyncImagePainter.State.Error, Composer, Integer, Unit> getContentColor();
}
