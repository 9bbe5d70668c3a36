/*
 * A flow that can merge a context, capacity and overflow option into a new flow.
 */
package flow2;

import app.flow2.Options;
import coroutines.Context2;
import coroutines.EmptyContext;
import flow.FlowBase;

public interface FusibleFlow extends FlowBase {
    FlowBase fuse(Context2 context, int capacity, Options onBufferOverflow);

    public abstract class Defaults {

        /**
         * Fills in defaults for omitted arguments. Each set bit in mask replaces one argument
         * before calling fuse: bit 1 uses EmptyContext, bit 2 uses capacity -3 and bit 4 uses
         * SUSPEND. For example, mask 6 keeps the given context but uses -3 and SUSPEND.
         */
        public static FlowBase fuse(FusibleFlow flow, Context2 context, int capacity, Options onBufferOverflow, int mask, Object handler) {
            // Any non-null handler throws before fuse is called.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fuse");
            } else {
                if ((mask & 1) != 0) {
                    context = EmptyContext.INSTANCE;
                }
                if ((mask & 2) != 0) {
                    capacity = -3;
                }
                if ((mask & 4) != 0) {
                    onBufferOverflow = Options.SUSPEND;
                }
                return flow.fuse(context, capacity, onBufferOverflow);
            }
        }
    }
}
