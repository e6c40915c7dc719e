/*
 * Provides one ad-load callback per result screen. Each stores the ad on its activity before
 * passing it, null included, to that screen's static bind method, so the field is already set
 * while binding runs.
 */
package callbacks

import admodel.AdData
import com.tools.easy.scanner.ui.generate.ResultCreateActivity
import com.tools.easy.scanner.ui.generate.ResultScanActivity

/** Keeps the scan screen's ad, then binds it. */
class AdLoadCallback(private val activity: ResultScanActivity) : (AdData?) -> Unit {
    override fun invoke(ad: AdData?) {
        activity.nativeAd = ad
        ResultScanActivity.bindNativeAd(activity, ad)
    }
}

/** Keeps the create screen's ad, then binds it. */
class AdManagerCallback(private val activity: ResultCreateActivity) : (AdData?) -> Unit {
    override fun invoke(ad: AdData?) {
        activity.adHandle = ad
        ResultCreateActivity.bindAd(activity, ad)
    }
}
