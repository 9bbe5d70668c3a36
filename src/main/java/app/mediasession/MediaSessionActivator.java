/*
 * Reads the BaseEntity.companion element from the continuation's context, hands it to c_2.a, then
 * returns CalendarDayState.SUSPENDED unless that call throws.
 */
package app.mediasession;

import core.BaseEntity;
import coroutines.CalendarDayState;
import kotlin.coroutines.Continuation;

public abstract class MediaSessionActivator
{
    public static final Object ensureSessionActive(Continuation continuation) {
        android.support.v4.media.session.c_2.a(continuation.getContext().get(BaseEntity.companion));
        return CalendarDayState.SUSPENDED;
    }
}
