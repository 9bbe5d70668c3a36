/*
 * Holds one pause-scope object and one resume-scope object, both created when the class loads.
 * Each getter returns that same shared instance to every caller.
 */
package app.compose.base;

public abstract class Defaults {
    public static final LifecyclePauseEffectScope getDefaultValues() {
        return defaultValues;
    }

    public static final LifecycleResumeEffectScope getDefaultMetrics() {
        return defaultMetrics;
    }


    private static final LifecyclePauseEffectScope defaultValues = new LifecyclePauseEffectScope();

    private static final LifecycleResumeEffectScope defaultMetrics = new LifecycleResumeEffectScope();

}
