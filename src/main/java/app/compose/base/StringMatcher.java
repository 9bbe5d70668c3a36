/*
 * Predicate interface that reports whether a given input string passes validation.
 */
package app.compose.base;

public interface StringMatcher {
    public boolean isValid(String phoneNumber);
}
