/*
 * Holds one process-wide flag, atomic so any thread can set or clear it; the tests read and reset
 * it with getAndSet.
 */
package com.tools.easy.scanner.ui.new_

import androidx.activity.ComponentActivity
import java.util.concurrent.atomic.AtomicBoolean

/** The home screen; the result screens set [backFromResult] when they are left. */
class HomeActivity : ComponentActivity() {
    companion object {
        @JvmField
        val backFromResult = AtomicBoolean(false)
    }
}
