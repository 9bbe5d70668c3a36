package core

import context.Marker
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * An empty base entity.
 */
public abstract class BaseEntity protected constructor() : AbstractCoroutineContextElement(BaseEntity), Marker {
    /**
     * Key for [BaseEntity] instance in the coroutine context.
     */
    public companion object Key : CoroutineContext.Key<BaseEntity>
}
