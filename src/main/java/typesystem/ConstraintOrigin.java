package typesystem;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

/**
 * Tags where a constraint came from; getOrigin reads one back.
 */
public enum ConstraintOrigin {
    FOR_SUBTYPING,
    FOR_INCORPORATION,
    FROM_EXPRESSION;

    private static final EnumEntries entries = EnumEntriesFactory.create(values());
}
