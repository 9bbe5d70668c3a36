/*
 * Singleton fg.l_2 that forwards a and b to the static fg.l_2.a_2 helpers, passing itself.
 */
package app.ui.state;

public final class NoOpListener implements fg.l_2 {
    public static final NoOpListener INSTANCE = new NoOpListener();

    @Override
    public void a(ae.e_2 value) {
        fg.l_2.a_2.b(this, value);
    }

    @Override
    public void b() {
        fg.l_2.a_2.a(this);
    }

    private NoOpListener() {
    }
}
