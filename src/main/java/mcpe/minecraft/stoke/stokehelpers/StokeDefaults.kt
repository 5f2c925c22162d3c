package mcpe.minecraft.stoke.stokehelpers

import mcpe.minecraft.stoke.stokedatamodel.StokeMapModel

/**
 * The entry the details page shows when its bundle holds none: empty, of type NONE, so there is
 * nothing to download.
 */
val DEFAULT_MAP: StokeMapModel = StokeMapModel()
