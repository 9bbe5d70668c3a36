/*
 * Measures how far an item lies from its snap target: its current offset minus the offset the
 * calculator chooses. Example: offset 300 with target 250 gives 50.
 */
package app.snap;

public abstract class SnapOffsets {
    public static final float itemOffset(
            int viewportSize,
            int startPadding,
            int endPadding,
            int itemSize,
            int itemOffset,
            int indexInItems,
            LayoutOffsetCalculator layoutOffsetCalculator
    ) {
        return (float) itemOffset - layoutOffsetCalculator.calculateOffset(
                viewportSize,
                itemSize,
                startPadding,
                endPadding,
                indexInItems
        );
    }
}
