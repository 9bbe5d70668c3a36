/*
 * Three constraint origins, consumed by TypeSystemContext's getOrigin and withOrigin.
 */
package typesystem;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConstraintOrigin {
    FOR_SUBTYPING,
    FOR_INCORPORATION,
    FROM_EXPRESSION;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
