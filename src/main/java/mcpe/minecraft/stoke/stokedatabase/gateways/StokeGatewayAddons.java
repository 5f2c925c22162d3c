/*
 * Gives StokeGatewayMapsBase the addons table name through getTableName and the tag
 * StokeGatewayAddons through getTag. The caller supplies the database.
 */
package mcpe.minecraft.stoke.stokedatabase.gateways;

import android.database.sqlite.SQLiteDatabase;

public class StokeGatewayAddons extends StokeGatewayMapsBase {

    public static final String TABLE_NAME = "addons";

    public StokeGatewayAddons(SQLiteDatabase database) {
        super(database);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getTag() {
        return "StokeGatewayAddons";
    }
}
