/*
 * Builds snapping logic for a lazy list and wraps it in a fling behavior kept across
 * recompositions. The provider from createSnapFlingBehavior finds the nearest snap offsets on each
 * side of the anchor among the visible items, and turns fling velocity into an approach distance
 * in whole items. It reads layout info and density from the view model on every call, so its
 * results follow the current layout.
 */
package app.snap;

import app.animation.FeedItem;

import java.util.List;

import lazylist.CheckerViewModel;

import lazylist.LazyListItemInfo;

import lazylist.LazyListLayoutInfo;

import physics.SnapMath;

import ranges.RangeFactoryKt;

import runtime.Composer;

import runtime.ComposerKt;

import scrolling.FlingBehavior;

import scrolling.Orientation;

import units.SizeUtils;

import units.UnitConverter;

public abstract class LazyListSnapping {

    public static final AdSettingsLoader createSnapFlingBehavior(
            CheckerViewModel viewModel,
            LayoutOffsetCalculator offsetCalculator
    ) {
        return new AdSettingsLoader() {

            @Override
            public float calculateSnapOffset(float velocity) {
                List<LazyListItemInfo> items = getLayoutInfo().getVisibleItemsInfo();
                // Both bounds start unbounded; a side with no visible item on it stays infinite.
                float lower = Float.NEGATIVE_INFINITY;
                float upper = Float.POSITIVE_INFINITY;

                for (LazyListItemInfo item : items) {
                    // Item offset minus the offset the calculator targets: negative means the item
                    // sits before its target, positive after, and zero exactly on it.
                    float offset = SnapOffsets.itemOffset(
                            LazyListSnapping.getViewportSize(getLayoutInfo()),
                            getLayoutInfo().getViewportStartOffset(),
                            LazyListSnapping.getViewportSize(getLayoutInfo()) - getLayoutInfo().getViewportEndOffset(),
                            item.getSize(),
                            item.getOffset(),
                            item.getIndex(),
                            offsetCalculator
                    );

                    // Keeps the closest non-positive offset as lower and the closest non-negative
                    // one as upper. Example: offsets -120, 40 and 300 give lower -120 and upper
                    // 40; an item exactly on target sets both to 0.
                    if (offset <= 0f && offset > lower) lower = offset;
                    if (offset >= 0f && offset < upper) upper = offset;
                }

                int snapDirection = LazyListSnapping.snapDirection(
                        viewModel.getDensity(),
                        velocity
                );

                // The direction chosen from velocity and the two bounds go to
                // NotificationStepScreen.coerceIn, which picks the offset returned.
                return NotificationStepScreen.coerceIn(snapDirection, lower, upper);
            }

            @Override
            public float calculateApproachOffset(float velocity) {
                float clampedOffset = FeedItem.clamp(SnapMath.spacing(viewModel.getDensity()), 0.0f, velocity);
                // With no visible items the average is 0, so returning here avoids dividing by
                // zero below.
                if (getAverageItemSize() == 0f) return 0f;
                // Rounds the distance down to whole items, drops one item and floors the result at
                // 0. Example: distance 950 with an average of 200 gives floor(4.75)*200 - 200 =
                // 600.
                float approachOffset = RangeFactoryKt.coerceAtLeast((
                        (float) Math.floor(Math.abs(Math.abs(clampedOffset)) / getAverageItemSize()) * getAverageItemSize()) - getAverageItemSize(),
                        0f
                );
                // The velocity's sign is put back; a zero result is returned as it is.
                return approachOffset != 0f ? approachOffset * Math.signum(velocity) : approachOffset;
            }

            public final float getAverageItemSize() {
                LazyListLayoutInfo layoutInfo = getLayoutInfo();
                if (layoutInfo.getVisibleItemsInfo().isEmpty()) return 0f;

                int total = 0;
                List<LazyListItemInfo> items = layoutInfo.getVisibleItemsInfo();
                for (LazyListItemInfo item : items) {
                    total += item.getSize();
                }

                return total / (float) layoutInfo.getVisibleItemsInfo().size();
            }

            private final LazyListLayoutInfo getLayoutInfo() {
                return viewModel.getLayoutInfo();
            }
        };
    }

    // Bit 2 of defaults selects the centring offset calculator.
    public static AdSettingsLoader createSnapFlingBehavior(
            CheckerViewModel viewModel,
            LayoutOffsetCalculator offsetCalculator,
            int defaults,
            Object unused
    ) {
        // Setting the bit discards the passed calculator, so null may be passed in that case.
        if ((defaults & 2) != 0) {
            offsetCalculator = LayoutOffsetCalculator.DEFAULT.getCenterCalculator();
        }
        return createSnapFlingBehavior(viewModel, offsetCalculator);
    }

    /**
     * Speeds below the threshold, converted to pixels with the given density, give no direction;
     * otherwise positive velocity means forward and negative means backward.
     */
    public static final int snapDirection(UnitConverter density, float velocity) {
        if (Math.abs(velocity) < density.toPx(NotificationStepScreen.getSnapThreshold()))
            return SnapDirection.INSTANCE.none();
        return velocity > 0f
                ? SnapDirection.INSTANCE.forward()
                : SnapDirection.INSTANCE.backward();
    }

    public static final int getViewportSize(LazyListLayoutInfo l) {
        return l.getOrientation() == Orientation.Vertical
                ? SizeUtils.getHeight(l.getViewportSize())
                : SizeUtils.getWidth(l.getViewportSize());
    }


    public static final FlingBehavior rememberSnapFlingBehavior(CheckerViewModel viewModel, Composer composer, int changed) {
        composer.startReplaceableGroup(1148456277);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1148456277, changed, -1, "androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior (LazyListSnapLayoutInfoProvider.kt:125)");
        }

        composer.startReplaceableGroup(1157296644);
        // The provider is rebuilt only when the view model changed or nothing is remembered yet;
        // otherwise the cached one is reused.
        boolean invalid = composer.changed(viewModel);
        Object value = composer.rememberedValue();
        if (invalid || value == Composer.Companion.getEmpty()) {
            // Mask 2 selects the centre calculator, which is why null is passed for the
            // calculator.
            AdSettingsLoader provider = createSnapFlingBehavior(viewModel, (LayoutOffsetCalculator) null, 2, (Object) null);
            composer.updateRememberedValue(provider);
            value = provider;
        }

        composer.endReplaceableGroup();
        AdSettingsLoader provider = (AdSettingsLoader) value;
        // The provider is wrapped by NotificationStepScreen.rememberFlingBehavior after the inner
        // group closes; the outer group must still be ended below.
        CalendarDayState flingBehavior = NotificationStepScreen.rememberFlingBehavior(provider, composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.endReplaceableGroup();
        return flingBehavior;
    }
}
