/*
 * Gives StokeGatewayMapsBase the russian_maps table name through getTableName and the tag
 * StokeGatewayRussianMaps through getTag. The caller supplies the database.
 */
package mcpe.minecraft.stoke.stokedatabase.gateways;

import android.database.sqlite.SQLiteDatabase;

public class StokeGatewayRussianMaps extends StokeGatewayMapsBase {

    public static final String TABLE_NAME = "russian_maps";

    public StokeGatewayRussianMaps(SQLiteDatabase database) {
        super(database);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getTag() {
        return "StokeGatewayRussianMaps";
    }
}
