/*
 * Three marker objects, each created once. They are told apart by identity, not by their names.
 */
package flow2;

import internal.Symbol;

public abstract class FlowSymbols {

    public static final Symbol NULL = new Symbol("NULL");
    public static final Symbol UNINITIALIZED = new Symbol("UNINITIALIZED");
    public static final Symbol DONE = new Symbol("DONE");
}
