package mcpe.minecraft.stoke.stokedatabase.entities

import mcpe.minecraft.stoke.stokedatabase.StokeDatabaseHelper

/**
 * Base of the stored rows: the row id (_id), EMPTY_ID until the row is read from the database.
 */
abstract class StokeSqlBaseEntity {
    var id: Long = StokeDatabaseHelper.EMPTY_ID
}
