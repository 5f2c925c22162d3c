package mcpe.minecraft.stoke.view_models

import mcpe.minecraft.stoke.stokedatamodel.StokeMapModel

// Orders models by date, newest first; a missing date counts as 0
class NewestMapsFirstComparator : Comparator<StokeMapModel> {

    override fun compare(o1: StokeMapModel, o2: StokeMapModel): Int {

        val o1Date = o1.dateValue?.time ?: 0L
        val o2Date = o2.dateValue?.time ?: 0L

        return compareValues(o2Date, o1Date)
    }

}
