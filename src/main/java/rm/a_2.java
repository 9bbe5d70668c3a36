/*
 * Abstract class joining Collection, j$.util.Collection and dl.a_2 without declaring any members.
 */
package rm;

import java.util.Collection;

public abstract class a_2 implements Collection, dl.a_2, j$.util.Collection {}
