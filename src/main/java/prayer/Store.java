/*
 * Declares the store operations with untyped Object parameters and results. It covers submitting,
 * updating and removing items, reading the first, last, latest or pending item, registering
 * observers and reloading. Callers must cast the results themselves, and items returns a raw List.
 */
package prayer;

import java.util.List;

public abstract interface Store {
   public abstract void submit(Object value);
   public abstract void update(Object item);
   public abstract void remove(Object key);
   public abstract void apply(Object changes);
   public abstract Object snapshot();
   public abstract void reset(Object source);
   public abstract Object peek();
   public abstract Object current();
   public abstract void register(Object observer);
   public abstract Object next();
   public abstract void unregister(Object observer);
   public abstract void notifyChanged(Object changes);
   public abstract Object first();
   public abstract Object last();
   public abstract void attach(Object target);
   /**
    * A raw List with no declared element type.
    */
   public abstract List items();
   public abstract Object pending();
   public abstract Object latest();
   public abstract Object reload();
}
