/*
 * True for null or zero length; spaces alone count as text.
 */
package at.compass.apo24.util;

public class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
