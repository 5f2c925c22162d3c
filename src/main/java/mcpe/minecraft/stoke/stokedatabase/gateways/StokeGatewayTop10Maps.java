/*
 * Runs the StokeGatewayMapsBase logic against "top_10_maps", handing over that table name and its
 * own log tag.
 */
package mcpe.minecraft.stoke.stokedatabase.gateways;

import android.database.sqlite.SQLiteDatabase;

public class StokeGatewayTop10Maps extends StokeGatewayMapsBase {

    public static final String TABLE_NAME = "top_10_maps";

    public StokeGatewayTop10Maps(SQLiteDatabase database) {
        super(database);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getTag() {
        // The class name, so this gateway's log lines stand apart from the other gateways'.
        return "StokeGatewayTop10Maps";
    }
}
