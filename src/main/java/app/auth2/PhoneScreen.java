package app.auth2;

/**
 * Interface only; the number is exposed as an ao.e_2 for observation.
 */
public interface PhoneScreen {

    ao.e_2 getPhoneNumber();

    void dismiss();
}
