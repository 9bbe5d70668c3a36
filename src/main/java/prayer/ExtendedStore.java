package prayer;

import kotlinx.datetime.TimeZone;

public abstract interface ExtendedStore extends Store{
    /**
     * Adds a single accessor on top of Store, returning a TimeZone.
     */
    public abstract TimeZone stream();
}
