/*
 * Null-safe empty check; whitespace-only text counts as non-empty.
 */
package app.util;

public class StringUtils2 {

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

}
