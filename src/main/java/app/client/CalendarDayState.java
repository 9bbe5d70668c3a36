/*
 * Declares a single create method mapping an l_2 block to an fj.b_2.
 */
package app.client;

import cl.l_2;

public interface CalendarDayState {

    fj.b_2 create(l_2 block);
}
