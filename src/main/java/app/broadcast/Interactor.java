package app.broadcast;

import uk.d_2;

public interface Interactor {
    /**
     * The result is typed Object, so callers must cast it themselves.
     */
    Object execute(InteractorInput obj, d_2 continuation);
}
