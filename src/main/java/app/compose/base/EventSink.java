package app.compose.base;

public interface EventSink {



    public void onEvent(cl.a_2 callback);

    public final class Instance{
        static final Instance INSTANCE = new Instance();

        private Instance() {
        }
    }

    /**
     * Interface fields are implicitly static final, so every implementer shares this Instance.
     */
    public Instance instance = Instance.INSTANCE;



}
