/*
 * Supplies a DisposableHandle whose dispose does nothing, shared through the single INSTANCE
 * because the constructor is private.
 */
package app.disposal;

import async.DisposableHandle;

public final class NonDisposableHandle implements DisposableHandle
{
    public static final NonDisposableHandle INSTANCE;
    
    @Override
    public void dispose() {
    }
    
    @Override
    public String toString() {
        return "NonDisposableHandle";
    }
    
    static {
        INSTANCE = new NonDisposableHandle();
    }
    
    private NonDisposableHandle() {
    }
}
