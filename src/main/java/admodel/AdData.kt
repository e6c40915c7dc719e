/*
 * Defines the ad types. Every ad can be destroyed, and a native ad binds its icon, media, title,
 * body and call-to-action into a container's views before show reveals it.
 */
package admodel

import android.view.View
import android.widget.TextView

interface AdHandle {
    fun destroy()
}

interface AdData : AdHandle

/** A native ad: binds its parts into the views of [container], then shows it. */
interface NativeAdBinder : AdData {
    fun bindIcon(container: View, view: View?)
    fun bindMedia(container: View, view: View?)
    fun bindTitle(container: View, view: TextView?)
    fun bindBody(container: View, view: TextView?)
    fun bindCallToAction(container: View, view: View?)
    fun show(container: View)
}
