/*
 * Gives StokeGatewayMapsBase the all_maps table name through getTableName and the tag
 * StokeGatewayAllMaps through getTag. The caller supplies the database.
 */
package mcpe.minecraft.stoke.stokedatabase.gateways;

import android.database.sqlite.SQLiteDatabase;

public class StokeGatewayAllMaps extends StokeGatewayMapsBase {

    public static final String TABLE_NAME = "all_maps";

    public StokeGatewayAllMaps(SQLiteDatabase database) {
        super(database);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getTag() {
        return "StokeGatewayAllMaps";
    }
}
