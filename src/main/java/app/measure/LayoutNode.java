package app.measure;

import cj.ApiSession;
import uk.d_2;

/**
 * All four layout stages take the same d_2 argument and return untyped Object.
 */
public interface LayoutNode {

    Object measure(d_2 c);

    Object place(d_2 c);

    void draw(ApiSession session);

    Object intrinsicSize(d_2 c);

    String label();
}
