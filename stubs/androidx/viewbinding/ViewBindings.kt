// Stand-in for androidx.viewbinding.ViewBindings (no registry here serves it).
package androidx.viewbinding

import android.view.View
import android.view.ViewGroup

object ViewBindings {
    /** The view with [id] below [rootView] (not the root itself), or null. */
    @JvmStatic
    fun <T : View> findChildViewById(rootView: View, id: Int): T? {
        if (rootView !is ViewGroup) return null
        for (i in 0 until rootView.childCount) {
            val view = rootView.getChildAt(i).findViewById<T>(id)
            if (view != null) return view
        }
        return null
    }
}
