/*
 * Null-safe emptiness checks for collections: null counts as empty, so hasItems needs a non-null,
 * non-empty collection.
 */
package mcpe.minecraft.stoke.stokehelpers;

import java.util.Collection;

public class StokeListHelper {

    public static boolean isNullOrEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean hasItems(Collection<?> list) {
        return !isNullOrEmpty(list);
    }
}
