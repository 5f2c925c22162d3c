package mcpe.minecraft.stoke.stokesingletons

import java.util.Calendar
import java.util.Date

/**
 * Keeps the user's date of birth; null means none was given yet.
 */
interface UserAgeManager {
    fun getDob(): Date?

    fun setDob(calendar: Calendar)
}
