/*
 * Runs a snap as a decay animation. animate unboxes the position and velocity and passes them to
 * animateDecay, which builds an initial spec from the velocity and hands it with the stored decay
 * spec to NotificationStepScreen.runDecay.
 */
package app.snap;

import app.animation.AnimationSpec;
import app.animation.AnimationSpecKt;
import app.animation.DecayAnimationSpec;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;

import intrinsics.CoroutineSupport;

import scrolling.BookInfo;

final class DecaySnapAnimation implements SnapAnimation {
   private final DecayAnimationSpec decaySpec;

   public DecaySnapAnimation(DecayAnimationSpec decaySpec) {
      this.decaySpec = decaySpec;
   }

   @Override
   public Object animate(BookInfo scope, Object snapValue, Object velocity, Function1 onAnimationStep, Continuation completion) {
      return this.animateDecay(scope, ((Number) snapValue).floatValue(), ((Number) velocity).floatValue(), onAnimationStep, completion);
   }

   public Object animateDecay(BookInfo scope, float position, float velocity, Function1 onAnimationStep, Continuation completion) {
      AnimationSpec spec = AnimationSpecKt.createSpec(0.0F, velocity, 0L, 0L, false, 28, null);
      Object result = NotificationStepScreen.runDecay(scope, position, spec, this.decaySpec, onAnimationStep, completion);
      // The suspension marker is passed back untouched so the coroutine can resume later; any
      // other result is cast to SnapItem.
      return result == CoroutineSupport.getCOROUTINE_SUSPENDED() ? result : (SnapItem)result;
   }
}
