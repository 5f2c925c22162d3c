/*
 * Gives StokeGatewayMapsBase the skin_packs table name through getTableName and the tag
 * StokeGatewaySkinPacks through getTag. The caller supplies the database.
 */
package mcpe.minecraft.stoke.stokedatabase.gateways;

import android.database.sqlite.SQLiteDatabase;

public class StokeGatewaySkinPacks extends StokeGatewayMapsBase {

    public static final String TABLE_NAME = "skin_packs";

    public StokeGatewaySkinPacks(SQLiteDatabase database) {
        super(database);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getTag() {
        return "StokeGatewaySkinPacks";
    }
}
