/*
 * Provides static string membership checks, each a thin wrapper over one of two private helpers.
 * The containsAll family tests whether every given fragment occurs as a substring. The in/notIn
 * family tests whether the string equals any listed value, optionally ignoring case.
 */
package com.torrono.blocks.common;

public final class StringHelper {

    private StringHelper() {}

    public static boolean containsAllIgnoreCase(String str, String... strings) {
        return containsAll(true, str, strings);
    }

    public static boolean containsAll(String str, String... strings) {
        return containsAll(false, str, strings);
    }

    private static boolean containsAll(boolean ignoreCase, String str, String... strings) {

        if (str == null){
            throw new NullPointerException("String str cannot be null.");
        }

        // An empty fragment list counts as not contained, so containsAll("abc") returns false.
        if ((strings == null) || (strings.length == 0)) {
            return false;
        }

        for (String s : strings) {

            // For example, containsAllIgnoreCase("Hello World", "hello", "WORLD") is true because
            // both sides are lowercased; a null fragment throws NullPointerException.
            if (ignoreCase ? (!str.toLowerCase().contains(s.toLowerCase())) : (!str.contains(s))) {
                return false;
            }
        }

        return true;
    }

    public static boolean inIgnoreCase(String str, String... strings) {
        return inOrNotIn(true, true, str, strings);
    }

    public static boolean in(String str, String... strings) {
        return inOrNotIn(false, true, str, strings);
    }

    public static boolean notIn(String str, String... strings) {
        return inOrNotIn(false, false, str, strings);
    }

    public static boolean notInIgnoreCase(String str, String... strings) {
        return inOrNotIn(true, false, str, strings);
    }

    /**
     * Returns isIn when str equals one of strings (or both are null), otherwise returns !isIn.
     */
    private static boolean inOrNotIn(boolean ignoreCase, boolean isIn, String str, String... strings) {

        if (str == null && strings == null) {
            return isIn;
        }

        // A null str with a non-null array returns !isIn even when the array holds null, so
        // in(null, "a", null) is false.
        if (str == null || strings == null) {
            return !isIn;
        }

        for (String string : strings) {

            // A null element never equals a non-null str, so it simply never matches.
            if (ignoreCase ? str.equalsIgnoreCase(string) : str.equals(string)) {
                return isIn;
            }
        }

        return !isIn;
    }

}
