package app.auth2;

import kotlinx.coroutines.flow.Flow;

/**
 * Interface only; the number is exposed as a Flow for observation.
 */
public interface PhoneScreen {

    Flow<String> getPhoneNumber();

    void requestPhoneNumberHint();
}
