/*
 * Returns an item's size along the main axis: height when vertical, width for any other
 * orientation.
 */
package app.snap;

import layout.OrderDetail;

import scrolling.Orientation;

import units.IntSizeUtils;

public abstract class ViewportUtils {
    public static final int getOrientedSize(OrderDetail item, Orientation orientation) {
        return orientation == Orientation.Vertical ? IntSizeUtils.getHeight(item.getSize()) : IntSizeUtils.getWidth(item.getSize());
    }
}
