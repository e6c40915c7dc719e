/*
 * Presses back on the activity last seen resumed; if there is none, or it was collected, nothing
 * happens.
 */
package com.tools.easy.scanner.ui.generate

import base.ViewBindingActivity

object FrontScreen {
    /** Ends the screen in front, as system back does. */
    @JvmStatic
    fun pressBack() {
        ViewBindingActivity.front?.get()?.onBackPressedDispatcher?.onBackPressed()
    }
}
