/*
 * Declares onDestroy, pause and resume callbacks with no defaults, so implementers must supply all
 * three.
 */
package app.navigation;

public interface LifecycleHandler
{
    void onDestroy();
    
    void pause();
    
    void resume();
}
