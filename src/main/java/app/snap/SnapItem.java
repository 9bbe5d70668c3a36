/*
 * Immutable pair of an animated value and its animation spec; getSpec and getDefaultSpec both
 * return the stored spec.
 */
package app.snap;

import app.animation.AnimationSpec;

final class SnapItem {
   private final Object value;
   private final AnimationSpec spec;

   public SnapItem(Object value, AnimationSpec spec) {
      this.value = value;
      this.spec = spec;
   }

   public final Object getValue() {
      return this.value;
   }

   public final AnimationSpec getSpec() {
      return this.spec;
   }

   public final AnimationSpec getDefaultSpec() {
      return this.spec;
   }
}
