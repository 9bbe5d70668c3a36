/*
 * Runs a stored two-argument block as a flow body. If the block returns the coroutine-suspended
 * marker, that marker passes through so the caller suspends; any other result is replaced by Unit.
 */
package flow;

import kotlin.coroutines.Continuation;
import exceptions.Unit;
import kotlin.jvm.functions.Function2;
import intrinsics.CoroutineSupport;

final class ActionCollector extends FlowAction {
   private final Function2 block;

   public ActionCollector(Function2 block) {
      this.block = block;
   }

   @Override
   public Object collectSafely(Emitter collector, Continuation continuation) {
      Object result = this.block.invoke(collector, continuation);
      return result == CoroutineSupport.getCoroutineSuspended() ? result : Unit.INSTANCE;
   }
}
