/*
 * Wraps another state flow so that reads of the current value and collection both go straight to
 * the delegate. Fusing goes through FlowUtils.fuseStateFlow with this wrapper, not the delegate.
 * The scope owner is stored alongside the delegate.
 */
package flow;

import app.flow2.Options;
import coroutines.Context2;
import kotlin.coroutines.Continuation;
import flow2.FusibleFlow;
import jobs.ScopeOwner;

final class DelegatingStateFlow implements StateFlowSource, FlowBase, FusibleFlow {
   private final ScopeOwner scope;
   private final StateFlowSource delegate;

   public DelegatingStateFlow(StateFlowSource delegate, ScopeOwner scope) {
      this.scope = scope;
      this.delegate = delegate;
   }

   @Override
   public FlowBase fuse(Context2 context, int capacity, Options options) {
      // The wrapper itself is passed, so whatever fuseStateFlow builds keeps this object in the
      // chain.
      return FlowUtils.fuseStateFlow(this, context, capacity, options);
   }

   @Override
   public Object collect(Emitter collector, Continuation continuation) {
      return this.delegate.collect(collector, continuation);
   }

   @Override
   public Object getValue() {
      return this.delegate.getValue();
   }
}
