/*
 * Asks for the user's age on a number picker and stores a date of birth derived from it through
 * UserAgeManager. It then opens StokeNavigationActivityKt and finishes itself. A single confirm
 * tap drives the whole flow: the age is stored, then the branch on ViewsUtils.ADULT_AGE decides
 * whether a snackbar and a one second wait come before the next screen.
 */
package mcpe.minecraft.stoke.stokeactivities

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar

import java.util.Calendar

import mcpe.minecraft.stoke.R
import mcpe.minecraft.stoke.stokesingletons.UserAgeManager
import mcpe.minecraft.stoke.stokesingletons.UserAgeManagerImpl
import mcpe.minecraft.stoke.stokeutils.ViewsUtils

class NeutralAgeScreenActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_neutral_age_screen)

        val agePicker: NumberPicker = findViewById(R.id.agePicker)
        // The picker only allows ages 4 to 99 and starts on 16, so any value passed on is within
        // that range.
        agePicker.minValue = 4
        agePicker.maxValue = 99
        agePicker.value = 16 // Default value
        agePicker.scaleX = 1.5f // Increase size horizontally
        agePicker.scaleY = 1.5f // Increase size vertically

        val confirmButton: Button = findViewById(R.id.confirmButton)
        confirmButton.setOnClickListener {
            // One confirmation only: a second tap must not start the next screen again.
            confirmButton.isEnabled = false
            evaluateAgeAndProceed(agePicker.value)
        }
    }

    private fun evaluateAgeAndProceed(age: Int) {
        val calendar = Calendar.getInstance()
        // The year is moved back by the age, but month, day and time stay those of now. An age of
        // 16 yields a date exactly 16 years before this moment, so the stored birth date is only
        // year-accurate.
        calendar.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR) - age)
        val userAgeManager: UserAgeManager = UserAgeManagerImpl.getInstance(application)
        userAgeManager.setDob(calendar)
        // The comparison is strict, so an age equal to ADULT_AGE takes the direct path with no
        // snackbar.
        if (age < ViewsUtils.ADULT_AGE) {
            val snackbarText = getString(R.string.adult_content_disabled)
            showSnackbar(snackbarText)
            // Proceed after a one second delay
            Handler().postDelayed({
                proceedToNextActivity()
            }, 1000)
        } else {
            proceedToNextActivity()
        }
    }

    private fun proceedToNextActivity() {
        val intent = Intent(this, StokeNavigationActivityKt::class.java)
        // Together with finish() below, these flags leave the age screen out of the back stack, so
        // it is not returned to.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish() // Close the NeutralAgeScreenActivity
    }

    private fun showSnackbar(message: String) {
        val rootView: View = findViewById(android.R.id.content)
        val snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_LONG)

        val snackbarView = snackbar.view
        snackbarView.setBackgroundColor(ContextCompat.getColor(this, R.color.snack_neutralage))

        // This is the Material id of the snackbar's message view, which the centring and bold
        // styling below act on.
        val textView: TextView = snackbarView.findViewById(R.id.snackbar_text)

        // Set gravity to center
        textView.gravity = Gravity.CENTER

        // Create a SpannableString for the text to apply styling
        val spannableString = SpannableString(message)
        // The span runs from 0 to the full length, so the whole message is bold.
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, message.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        textView.text = spannableString

        snackbar.show()
    }

    /**
     * Leaving out super is what stops the default finish, so the confirm button is the only way
     * forward.
     */
    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }
}
