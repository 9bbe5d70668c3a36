package app.broadcast;

public interface ScopeProvider {
    /**
     * The sole member, so any implementer just exposes one scope object.
     */
    h9.e_2 getScope();
}
