/*
 * Turns each emitted value into a send on the wrapped channel, so a collector can feed a channel.
 */
package flow2;

import channels.SendChannel;
import kotlin.coroutines.Continuation;
import exceptions.Unit;
import flow.Emitter;
import intrinsics.CoroutineSupport;

public final class ChannelCollector
        implements Emitter {
    private final SendChannel channel;

    public ChannelCollector(SendChannel channel) {
        this.channel = channel;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        // The return value is checked against the suspension marker. If the send suspended, the
        // marker passes back so the caller suspends too; otherwise emit returns Unit.
        value = this.channel.send(value, continuation);
        return value == CoroutineSupport.coroutineSuspended() ?value:Unit.INSTANCE;
    }
}
