/*
 * Passes a placement's native-ad request straight to AdNetwork, whose answer, an ad or null, goes
 * to the callback unchanged.
 */
package admanager

import adnetwork.AdNetwork
import admodel.AdData
import android.content.Context

/** The app's ad layer: asks the ad network for a native ad for a placement. */
object AdManager {
    fun loadAd(context: Context, placement: String, callback: (AdData?) -> Unit) {
        AdNetwork.requestNative(context, placement, callback)
    }
}

object AdPlacements {
    const val RESULT_PAGE = "result_page"
}
