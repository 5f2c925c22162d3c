/*
 * Gives StokeGatewayMapsBase the exclusive_maps table name through getTableName and the tag
 * StokeGatewayExclusiveMaps through getTag. The caller supplies the database.
 */
package mcpe.minecraft.stoke.stokedatabase.gateways;

import android.database.sqlite.SQLiteDatabase;

public class StokeGatewayExclusiveMaps extends StokeGatewayMapsBase {

    public static final String TABLE_NAME = "exclusive_maps";

    public StokeGatewayExclusiveMaps(SQLiteDatabase database) {
        super(database);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getTag() {
        return "StokeGatewayExclusiveMaps";
    }
}
