/*
 * Plain holder of a promotion's name and application_id, with getters and no setters.
 */
package mcpe.minecraft.stoke.stokegson;

public class StokeGsonPromotion {
    String name;
    String application_id;


    public String getName() {
        return name;
    }

    public String getApplication_id() {
        return application_id;
    }
}
