package app.broadcast;

import flow.StateFlowSource;
import uk.d_2;

public interface LocationProvider {
    void refresh();

    StateFlowSource getStateFlow();

    /**
     * The place comes back as Object, so callers cast the result.
     */
    Object fetchPlace(double d, double d2, d_2 continuation);
}
