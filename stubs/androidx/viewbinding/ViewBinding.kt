// Stand-in for androidx.viewbinding (no registry here serves it): the binding's root view.
package androidx.viewbinding

import android.view.View

interface ViewBinding {
    val root: View
}
