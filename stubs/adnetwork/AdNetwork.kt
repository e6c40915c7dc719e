// Stand-in for the ad network (an ad service, not rebuilt here): it answers every request
// with a native ad whose title and text are built from the placement, with placeholder images.
package adnetwork

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import admodel.NativeAdBinder

object AdNetwork {
    fun requestNative(context: Context, placement: String, listener: (NativeAdBinder?) -> Unit) {
        listener(PlaceholderNativeAd(placement))
    }
}

class PlaceholderNativeAd(private val placement: String) : NativeAdBinder {
    var destroyed = false

    override fun bindIcon(container: View, view: View?) = (view as ImageView).setImageDrawable(ColorDrawable(Color.DKGRAY))
    override fun bindMedia(container: View, view: View?) = (view as ImageView).setImageDrawable(ColorDrawable(Color.LTGRAY))
    override fun bindTitle(container: View, view: TextView?) { view!!.text = "Ad for $placement" }
    override fun bindBody(container: View, view: TextView?) { view!!.text = "A sample ad shown on $placement" }
    override fun bindCallToAction(container: View, view: View?) { (view as TextView).text = "Open" }
    override fun show(container: View) { container.visibility = View.VISIBLE }
    override fun destroy() { destroyed = true }
}
