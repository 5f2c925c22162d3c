/*
 * Null-safe string checks: null and "" count as empty, but " " has chars, since nothing trims.
 */
package mcpe.minecraft.stoke.stokehelpers;

public class StokeStringHelper {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean hasChars(String value) {
        return !isNullOrEmpty(value);
    }
}
