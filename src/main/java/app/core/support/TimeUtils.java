package app.core.support;

public abstract class TimeUtils {

    /**
     * Get the timestamp.
     * @return The timestamp.
     */
    public static final  long getTimestamp()  {
        // Nothing is cached here; every call runs the chained lookup again.
        return kotlinx.datetime.Clock.System.INSTANCE.now().toEpochMilliseconds();

    }

}
