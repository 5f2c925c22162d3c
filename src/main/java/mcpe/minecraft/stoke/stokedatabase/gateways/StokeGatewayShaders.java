/*
 * Gives StokeGatewayMapsBase the shaders table name through getTableName and the tag
 * StokeGatewayShaders through getTag. The caller supplies the database.
 */
package mcpe.minecraft.stoke.stokedatabase.gateways;

import android.database.sqlite.SQLiteDatabase;

public class StokeGatewayShaders extends StokeGatewayMapsBase {

    public static final String TABLE_NAME = "shaders";

    public StokeGatewayShaders(SQLiteDatabase database) {
        super(database);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getTag() {
        return "StokeGatewayShaders";
    }
}
