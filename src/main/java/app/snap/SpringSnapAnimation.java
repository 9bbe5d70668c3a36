/*
 * Runs a snap as a spring animation. animate unboxes the position and velocity into animateSpring,
 * which builds an initial spec from the velocity and hands it with the stored spring parameters to
 * NotificationStepScreen.runSpring. A suspension marker is returned unchanged; any other result is
 * cast to SnapItem.
 */
package app.snap;

import app.animation.AnimationSpec;
import app.animation.AnimationSpecKt;
import app.animation.SnapAnimationParameters;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;

import intrinsics.CoroutineSupport;

import scrolling.BookInfo;

final class SpringSnapAnimation implements SnapAnimation {
   private final SnapAnimationParameters springParams;

   public SpringSnapAnimation(SnapAnimationParameters springParams) {
      this.springParams = springParams;
   }

   @Override
   public Object animate(BookInfo scope, Object snapValue, Object velocity, Function1 onAnimationStep, Continuation completion) {
      return this.animateSpring(scope, ((Number) snapValue).floatValue(), ((Number) velocity).floatValue(), onAnimationStep, completion);
   }

   public Object animateSpring(BookInfo scope, float position, float velocity, Function1 onAnimationStep, Continuation completion) {
      AnimationSpec spec = AnimationSpecKt.createSpec(0.0F, velocity, 0L, 0L, false, 28, null);
      // Target keeps the distance of the position but takes the direction of the velocity.
      Object result = NotificationStepScreen.runSpring(scope, Math.abs(position) * Math.signum(velocity), position, spec, this.springParams, onAnimationStep, completion);
      return result == CoroutineSupport.getCOROUTINE_SUSPENDED() ? result : (SnapItem)result;
   }
}
