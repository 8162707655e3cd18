package util;

/**
 * Stand-in for a library internal that AppHelpers uses.
 */
public class StringUtils {

    public static String concat(String first, String second) {
        return first + second;
    }
}
