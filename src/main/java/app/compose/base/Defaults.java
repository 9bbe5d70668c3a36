package app.compose.base;

public abstract class Defaults {
    public static final DuaItem getDefaultValues() {
        return defaultValues;
    }

    public static final Metrics getDefaultMetrics() {
        return defaultMetrics;
    }


    /**
     * Created once at class load; getters always return these same instances.
     */
    private static final DuaItem defaultValues = new DuaItem();

    private static final Metrics defaultMetrics = new Metrics();

}
