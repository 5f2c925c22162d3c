/*
 * Parses dates with a fixed UK-locale pattern, shows a date picker seeded and bounded by the given
 * dates, and decides whether a date of birth is less than thirteen years before today. Calendars
 * here are reset to midnight by stripCalendar, so picked dates and the age cutoff compare whole
 * days. The picker callback passes the caller a fresh midnight Calendar set to the chosen year,
 * month and day.
 */
package mcpe.minecraft.stoke.stokeutils

import android.app.DatePickerDialog
import android.content.Context
import android.view.View

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateUtil {
    companion object {
        private const val DEFAULT_DATE_FORMAT: String = "dd.MM.yy"
        private const val ADULT_CONTENT_AGE: Int = 13

        fun parseDate(date: String?, format: String = DEFAULT_DATE_FORMAT): Date? {
            // SimpleDateFormat is lenient by default, so "32.01.24" rolls over into February
            // instead of failing; an unparseable string is logged and gives null.
            val sdf = SimpleDateFormat(format, Locale.UK)

            date ?: return null

            return try {
                sdf.parse(date)
            } catch (e: ParseException) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Both HOUR_OF_DAY and HOUR with AM_PM are zeroed, so whichever way the Calendar resolves
         * the hour, it lands on midnight.
         */
        private fun stripCalendar(calendar: Calendar) {
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.HOUR] = 0
            calendar[Calendar.MILLISECOND] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.AM_PM] = 0
            calendar.clear(Calendar.MINUTE)
            calendar.clear(Calendar.SECOND)
            calendar.clear(Calendar.MILLISECOND)
        }

        private fun getStrippedTimeCalendar(): Calendar {
            val calendar = Calendar.getInstance(Locale.getDefault())
            stripCalendar(calendar)
            return calendar
        }

        fun showDefaultDatePickerDialog(
            context: Context,
            dateSelection: (Calendar) -> Unit,
            selectedDate: Date,
            minDate: Date? = null,
            maxDate: Date? = null,
            cancelable: Boolean = false,
            hideCancelButton: Boolean = false,
            label: String? = null
        ) {
            // Today's date only supplies the dialog's starting values; setDates then moves the
            // picker to selectedDate.
            val calendar = getStrippedTimeCalendar()
            val year = calendar[Calendar.YEAR]
            val month = calendar[Calendar.MONTH]
            val day = calendar[Calendar.DAY_OF_MONTH]

            val dpd = DatePickerDialog(
                context,
                { _, selectedYear, selectedMonth, selectedDay ->
                    val pickedCalendar = getStrippedTimeCalendar()
                    pickedCalendar[Calendar.YEAR] = selectedYear
                    pickedCalendar[Calendar.MONTH] = selectedMonth
                    pickedCalendar[Calendar.DAY_OF_MONTH] = selectedDay
                    dateSelection(pickedCalendar)
                }, year, month, day
            )

            setDates(dpd, selectedDate, minDate, maxDate)

            label?.let {
                dpd.setTitle(label)
            }

            dpd.setCancelable(cancelable)
            dpd.show()

            // Dialog buttons exist only after show, so hiding the button has to follow that call.
            if (hideCancelButton) {
                dpd.getButton(DatePickerDialog.BUTTON_NEGATIVE)?.visibility = View.GONE
            }
        }

        private fun setDates(
            dpd: DatePickerDialog,
            selectedDate: Date,
            minDate: Date? = null,
            maxDate: Date? = null
        ) {
            val selectedDateCalendar = Calendar.getInstance()
            selectedDateCalendar.time = selectedDate

            with(selectedDateCalendar) {
                dpd.datePicker.updateDate(
                    get(Calendar.YEAR),
                    get(Calendar.MONTH),
                    get(Calendar.DAY_OF_MONTH)
                )
            }

            minDate?.let { dpd.datePicker.minDate = it.time }
            maxDate?.let { dpd.datePicker.maxDate = it.time }
        }

        fun isKid(dob: Date): Boolean {
            // If today is 10 May 2024, the cutoff is midnight on 10 May 2011; a birth after that
            // instant counts as a kid, one exactly at it does not.
            val calendar = getStrippedTimeCalendar()
            calendar.add(Calendar.YEAR, -ADULT_CONTENT_AGE)
            return dob.time > calendar.timeInMillis
        }
    }
}
