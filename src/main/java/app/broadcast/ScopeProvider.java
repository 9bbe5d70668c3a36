package app.broadcast;

import com.arkivanov.decompose.router.stack.ChildStack;
import com.arkivanov.decompose.value.Value;

public interface ScopeProvider {
    /**
     * The sole member, so any implementer just exposes one child stack.
     */
    Value<ChildStack<?, ?>> getScope();
}
