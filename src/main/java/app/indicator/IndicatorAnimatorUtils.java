/*
 * Both static setters take an animator and a float, but their bodies are empty, so calls leave the
 * animator unchanged.
 */
package app.indicator;

import com.yandex.div.internal.widget.indicator.animations.IndicatorAnimator;

public abstract class IndicatorAnimatorUtils {

    public static void setAnimatorProgress(IndicatorAnimator animator, float value) {
    }

    public static void setAnimatorOffset(IndicatorAnimator animator, float value) {
    }
}
