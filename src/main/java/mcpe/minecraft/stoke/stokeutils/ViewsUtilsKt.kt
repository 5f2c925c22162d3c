/*
 * Sets the text only when it has changed; a focused field loses focus during the change and then
 * regains it with the cursor at the end.
 */
package mcpe.minecraft.stoke.stokeutils

import android.widget.EditText

fun EditText.updateText(text: String) {
    if (this.text.toString() == text) return

    val hasFocus = hasFocus()
    if (hasFocus) clearFocus()
    setText(text)
    if (hasFocus) {
        val edit = this.text.toString()
        setSelection(edit.length)
        requestFocus()
    }
}
