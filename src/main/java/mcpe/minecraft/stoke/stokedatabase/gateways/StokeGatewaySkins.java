/*
 * Points the shared gateway logic of StokeGatewayMapsBase at the "skins" table through its two
 * overrides.
 */
package mcpe.minecraft.stoke.stokedatabase.gateways;

import android.database.sqlite.SQLiteDatabase;

public class StokeGatewaySkins extends StokeGatewayMapsBase {

    public static final String TABLE_NAME = "skins";

    public StokeGatewaySkins(SQLiteDatabase database) {
        super(database);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getTag() {
        // The class name, so this gateway's log lines can be told apart.
        return "StokeGatewaySkins";
    }
}
