package app.core.support;

import vn.g_2;
import vn.i_2;

/**
 * Each getFieldN delegates to readFieldN, which reads key N from the match's d() lookup. Fields
 * map one-to-one onto keys 1 to 7; key 0 is never read.
 */
public abstract class FieldExtractor {

    /**
     * Extract the first field from a match.
     * @param regexMatch The match from which to extract data.
     * @return The value of the first field, or an empty string.
     */
    public static final String getField1(i_2 regexMatch)  {
        return readField1(regexMatch);

    }

    /**
     * Extract the second field from a match.
     * @param regexMatch The match from which to extract data.
     * @return The value of the second field, or an empty string.
     */
    public static final String getField2(i_2 regexMatch)  {
        return readField2(regexMatch);

    }

    /**
     * Extract the third field from a match.
     * @param regexMatch The match from which to extract data.
     * @return The value of the third field, or an empty string.
     */
    public static final String getField3(i_2 regexMatch)  {
        return readField3(regexMatch);

    }

    /**
     * Extract the fourth field from a match.
     * @param regexMatch The match from which to extract data.
     * @return The value of the fourth field, or an empty string.
     */
    public static final String getField4(i_2 regexMatch)  {
        return readField4(regexMatch);

    }

    /**
     * Extract the fifth field from a match.
     * @param regexMatch The match from which to extract data.
     * @return The value of the fifth field, or an empty string.
     */
    public static final String getField5(i_2 regexMatch)  {
        return readField5(regexMatch);

    }

    /**
     * Extract the sixth field from a match.
     * @param regexMatch The match from which to extract data.
     * @return The value of the sixth field, or an empty string.
     */
    public static final String getField6(i_2 regexMatch)  {
        return readField6(regexMatch);

    }

    /**
     * Extract the seventh field from a match.
     * @param regexMatch The match from which to extract data.
     * @return The value of the seventh field, or an empty string.
     */
    public static final String getField7(i_2 regexMatch)  {
        return readField7(regexMatch);

    }



    /**
     * The seven readers differ only in the key passed to get().
     */
    private static final String readField1(i_2 regexMatch) {
        g_2 group = regexMatch.d().get(1);
        // A null group and a group whose value is null both fall back to the empty string. Callers
        // therefore cannot tell a missing or null group from a group whose value is empty.
        if (group != null) {
            String value = group.b();
            if (value != null) {
                return value;
            }
        }
        // The empty string is returned rather than null, so callers can use the result without a
        // null check.
        return "";
    }



    private static final String readField2(i_2 regexMatch) {
        g_2 group = regexMatch.d().get(2);
        if (group != null) {
            String value = group.b();
            if (value != null) {
                return value;
            }
        }
        return "";
    }



    private static final String readField3(i_2 regexMatch) {
        g_2 group = regexMatch.d().get(3);
        if (group != null) {
            String value = group.b();
            if (value != null) {
                return value;
            }
        }
        return "";
    }



    private static final String readField4(i_2 regexMatch) {
        g_2 group = regexMatch.d().get(4);
        if (group != null) {
            String value = group.b();
            if (value != null) {
                return value;
            }
        }
        return "";
    }



    private static final String readField5(i_2 regexMatch) {
        g_2 group = regexMatch.d().get(5);
        if (group != null) {
            String value = group.b();
            if (value != null) {
                return value;
            }
        }
        return "";
    }



    private static final String readField6(i_2 regexMatch) {
        g_2 group = regexMatch.d().get(6);
        if (group != null) {
            String value = group.b();
            if (value != null) {
                return value;
            }
        }
        return "";
    }



    private static final String readField7(i_2 regexMatch) {
        g_2 group = regexMatch.d().get(7);
        if (group != null) {
            String value = group.b();
            if (value != null) {
                return value;
            }
        }
        return "";
    }


}
