/*
 * Gives StokeGatewayMapsBase the addons_ui table name through getTableName and the tag
 * StokeGatewayAddonsUi through getTag. The caller supplies the database.
 */
package mcpe.minecraft.stoke.stokedatabase.gateways;

import android.database.sqlite.SQLiteDatabase;

public class StokeGatewayAddonsUi extends StokeGatewayMapsBase {

    public static final String TABLE_NAME = "addons_ui";

    public StokeGatewayAddonsUi(SQLiteDatabase database) {
        super(database);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getTag() {
        return "StokeGatewayAddonsUi";
    }
}
