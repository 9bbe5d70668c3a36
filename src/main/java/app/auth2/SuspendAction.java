package app.auth2;

import uk.d_2;

/**
 * Both run and invoke2 take the caller's completion as a d_2 parameter.
 */
public interface SuspendAction {

    boolean isReady();

    Object run(d_2 completion);

    Object invoke2(d_2 $completion);
}
