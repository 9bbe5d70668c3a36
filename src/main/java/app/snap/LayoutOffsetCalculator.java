package app.snap;

/**
 * Calculates offset for an item within given visible space. The offset should consider the context
 * given by starting and ending padding of the item's container, its size and [viewportSize], and
 * the index of the item in the list of items.
 */
public interface LayoutOffsetCalculator {

    static final class CenterLayout {

        static final CenterLayout INSTANCE = new CenterLayout();

        private static final LayoutOffsetCalculator centerCalculator =
                (viewportSize, itemSize, startContentPadding, endContentPadding, indexInItems) -> centerOffset(
                        viewportSize, itemSize, startContentPadding, endContentPadding, indexInItems
                );

        /**
         * Centres the item within the space between the paddings; index does not affect the
         * result.
         */
        private static int centerOffset(
                int viewportSize,
                int itemSize,
                int startPadding,
                int endPadding,
                int index
        ) {
            int contentSize = viewportSize - (startPadding + endPadding);
            // Integer division truncates. For example, viewport 1000, paddings 50 and 50, item 200
            // gives 450 - 100 = 350. The result is negative when the item is wider than the
            // content.
            int centeredOffset = (contentSize / 2) - (itemSize / 2);
            return centeredOffset;
        }

        public final LayoutOffsetCalculator getCenterCalculator() {
            return centerCalculator;
        }

        private CenterLayout() {
        }
    }

    /**
     * DEFAULT is the holder, not a calculator itself; call getCenterCalculator on it.
     */
    CenterLayout DEFAULT = CenterLayout.INSTANCE;

    int calculateOffset(int viewportSize, int itemSize, int startContentPadding, int endContentPadding, int indexInItems);
}
