package app.auth2;

/**
 * Groups the two actions, the controller and the session behind one accessor set.
 */
public interface PhoneDelegate {

    SuspendAction getPrimary();

    SuspendAction getSecondary();

    PhoneScreen getController();

    PhoneSession getPhone();
}
