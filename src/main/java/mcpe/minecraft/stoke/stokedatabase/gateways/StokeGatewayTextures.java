/*
 * Binds the StokeGatewayMapsBase logic to the "textures" table; only the table name and log tag
 * differ.
 */
package mcpe.minecraft.stoke.stokedatabase.gateways;

import android.database.sqlite.SQLiteDatabase;

public class StokeGatewayTextures extends StokeGatewayMapsBase {

    /**
     * Public, so other code can name this table without an instance.
     */
    public static final String TABLE_NAME = "textures";

    public StokeGatewayTextures(SQLiteDatabase database) {
        super(database);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getTag() {
        return "StokeGatewayTextures";
    }
}
