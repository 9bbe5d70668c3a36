package app.compose.base;

public interface EventListener {

    /**
     * Only abstract method, so a lambda taking a cl.a_2 can implement it.
     */
    public void onEvent(cl.a_2 callback);
}
