/*
 * Redeclares FlowBase's collect, which takes an emitter and a continuation.
 */
package flow;

import kotlin.coroutines.Continuation;

public interface Collector extends FlowBase {
   @Override
   Object collect(Emitter collector, Continuation continuation);
}
