package prayer;

import time.HijriConfig;

public abstract interface ExtendedStore extends Store{
    /**
     * Adds a single accessor on top of Store, returning a HijriConfig.
     */
    public abstract HijriConfig stream();
}
