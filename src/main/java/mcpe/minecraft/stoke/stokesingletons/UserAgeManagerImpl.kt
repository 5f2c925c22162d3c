/*
 * Stores and reads back one date of birth in private shared preferences, as epoch milliseconds
 * under a single key. getInstance creates one instance on first call and reuses it after that.
 * setDob writes with apply, which updates the in-memory preferences at once, so a following getDob
 * sees the new value.
 */
package mcpe.minecraft.stoke.stokesingletons

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import java.util.Calendar
import java.util.Date

class UserAgeManagerImpl private constructor(context: Context) : UserAgeManager {
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override fun getDob(): Date? {
        // Zero is only a placeholder default, since the contains check below decides whether a
        // saved value exists.
        val dobMillis = prefs.getLong(KEY_DOB, 0)

        // Only a saved date reads back; dates before 1970 are stored as negative milliseconds.
        return if (prefs.contains(KEY_DOB)) {
            Date(dobMillis)
        } else {
            null
        }
    }

    override fun setDob(calendar: Calendar) {
        prefs.edit().putLong(KEY_DOB, calendar.timeInMillis).apply()
    }

    companion object {
        private const val KEY_DOB = "Dob"
        private const val PREFS_NAME = "UserAgePrefs"

        private var instance: UserAgeManagerImpl? = null

        fun getInstance(application: Application): UserAgeManager {
            return instance ?: UserAgeManagerImpl(application).also {
                instance = it
            }
        }
    }
}
