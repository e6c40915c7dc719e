/*
 * Wraps the ad container view; bind casts the given view to ConstraintLayout, so any other view
 * type throws ClassCastException.
 */
package databinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Layout ad_main, the native ad's container. */
class AdMainBinding(override val root: ConstraintLayout) : ViewBinding {
    companion object {
        @JvmStatic
        fun bind(view: View) = AdMainBinding(view as ConstraintLayout)
    }
}
