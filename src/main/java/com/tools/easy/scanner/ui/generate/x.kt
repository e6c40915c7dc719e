package com.tools.easy.scanner.ui.generate

import base.ViewBindingActivity

object x {
    /** Ends the screen in front, as system back does. */
    @JvmStatic
    fun b() {
        ViewBindingActivity.front?.get()?.onBackPressedDispatcher?.onBackPressed()
    }
}
