package app.auth2;

/**
 * Interface only; number handling and the attempt count live in implementations.
 */
public interface PhoneSession {

    void setPhoneNumber2(String p0);

    int getAttempts();

    boolean sameNumber(String recipient, String text);

    ao.e_2 getState();
}
