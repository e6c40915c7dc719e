/*
 * Shows one parsed scan result and a native ad below it. Before the activity starts, a caller
 * stores the result in the shared companion field pendingResult. onCreate reads that field once,
 * picks an icon resource and a category label from the result type, fills the content text views,
 * and wires the copy, browser and share buttons through bindResultActions. It then draws the icon
 * through Glide and starts an ad load for the result placement with a callback tied to this
 * activity. The static bindNativeAd switches the screen between the ad container and a
 * placeholder, and onDestroy releases any ad held in nativeAd.
 */
package com.tools.easy.scanner.ui.generate

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.easy.qrcode.scan.android.R
import com.google.zxing.client.result.EmailAddressParsedResult
import com.google.zxing.client.result.ParsedResult
import com.google.zxing.client.result.ParsedResultType
import com.google.zxing.client.result.ProductParsedResult
import com.google.zxing.client.result.URIParsedResult
import com.tools.easy.scanner.App
import com.tools.easy.scanner.ui.new_.HomeActivity
import callbacks.AdLoadCallback
import callbacks.BackClickListener
import callbacks.BrowserClickListener
import callbacks.CopyClickListener
import callbacks.ShareClickListener
import java.util.Arrays
import admodel.AdData
import admodel.NativeAdBinder
import databinding.ActivityResultBinding
import databinding.AdMainBinding
import base.ViewBindingActivity
import util.Strings
import admanager.AdManager
import admanager.AdPlacements
import ad.ResultConstants
import ad.ResultConstants.ResultAction

class ResultScanActivity : ViewBindingActivity() {
    /**
     * Ad held by this screen; this class never assigns it, and onDestroy destroys it only when it
     * is non-null.
     */
    var nativeAd: AdData? = null
    companion object {
        /**
         * Handoff slot read by onCreate. When it is null, onCreate falls into the else branch with
         * empty text, so no action listeners are attached.
         */
        @JvmField
        var pendingResult: ParsedResult? = null

        /**
         * Any adData that is not a NativeAdBinder, null included, takes the first branch: the
         * placeholder adHold is shown and the ad container stays hidden.
         */
        @JvmStatic
        fun bindNativeAd(activity: ResultScanActivity, adData: AdData?) {
            if (adData !is NativeAdBinder) {
                (activity.binding as ActivityResultBinding).adHold.visibility = View.VISIBLE
                val container = (activity.binding as ActivityResultBinding).adMain.root
                Strings.decode("", "")
                container.visibility = View.GONE
            } else {
                (activity.binding as ActivityResultBinding).adHold.visibility = View.GONE
                // In the binder branch the placeholder is hidden first, and each ad asset is bound
                // to the view found by its id inside the ad container.
                val container = (activity.binding as ActivityResultBinding).adMain.root
                container.visibility = View.VISIBLE
                val icon = container.findViewById<View>(R.id.ad_icon)
                adData.bindIcon(container, icon)
                val image = container.findViewById<View>(R.id.ad_img)
                adData.bindMedia(container, image)
                val title = container.findViewById<View>(R.id.ad_title)
                // The title and body views are cast to TextView, so the ad layout must use
                // TextViews for these two ids or the cast throws.
                adData.bindTitle(container, title as TextView)
                val desc = container.findViewById<View>(R.id.ad_desc)
                adData.bindBody(container, desc as TextView)
                val action = container.findViewById<View>(R.id.ad_action)
                adData.bindCallToAction(container, action)
                Strings.decode("", "")
                // show runs only after the icon, media, title, body and call-to-action views have
                // all been bound.
                adData.show(container)
            }
        }

        /**
         * s is always written to the category label. The buttons get listeners only when s1 is
         * non-empty, so an empty result leaves them doing nothing. Copy and browser receive only
         * s1, while share receives both the label and s1.
         */
        @JvmStatic
        fun bindResultActions(activity: ResultScanActivity, s: String, s1: String?) {
            (activity.binding as ActivityResultBinding).category.text = s
            if (s1 == null || s1.isEmpty()) {
                return
            }
            (activity.binding as ActivityResultBinding).tvCopy.setOnClickListener(CopyClickListener(activity, s1))
            (activity.binding as ActivityResultBinding).tvBrowser.setOnClickListener(BrowserClickListener(s1))
            (activity.binding as ActivityResultBinding).tvShare.setOnClickListener(ShareClickListener(activity, s, s1))
        }
    }
    /**
     * Builds the result binding by hand. Each nested step looks up one child view and stops at the
     * first one missing.
     */
    override fun inflateBinding(): ViewBinding {
        var str: String?
        val inflate = layoutInflater.inflate(R.layout.activity_result, null, false)
        // i always holds the id currently being looked for. When a lookup returns null, the
        // exception below names exactly that missing view, for example the tv_copy resource name
        // if only that view is absent.
        var i = R.id.ad_hold
        val adHold = ViewBindings.findChildViewById<View>(inflate, R.id.ad_hold)
        if (adHold != null) {
            i = R.id.ad_main
            val adMainView = ViewBindings.findChildViewById<View>(inflate, R.id.ad_main)
            if (adMainView != null) {
                // The ad block is bound as its own AdMainBinding, so bindNativeAd can reach its
                // root view through adMain.
                val adMain = AdMainBinding.bind(adMainView)
                i = R.id.back
                val back = ViewBindings.findChildViewById<View>(inflate, R.id.back) as ImageView?
                if (back != null) {
                    i = R.id.category
                    val category = ViewBindings.findChildViewById<View>(inflate, R.id.category) as TextView?
                    if (category != null) {
                        i = R.id.content_1
                        val content1 = ViewBindings.findChildViewById<View>(inflate, R.id.content_1) as TextView?
                        if (content1 != null) {
                            i = R.id.content_2
                            val content2 = ViewBindings.findChildViewById<View>(inflate, R.id.content_2) as TextView?
                            if (content2 != null) {
                                i = R.id.content_3
                                val content3 = ViewBindings.findChildViewById<View>(inflate, R.id.content_3) as TextView?
                                if (content3 != null) {
                                    i = R.id.img_cat
                                    val imgCat = ViewBindings.findChildViewById<View>(inflate, R.id.img_cat) as ImageView?
                                    if (imgCat != null) {
                                        i = R.id.layout_result
                                        val layout = ViewBindings.findChildViewById<View>(inflate, R.id.layout_result) as RelativeLayout?
                                        if (layout != null) {
                                            i = R.id.tv_browser
                                            val tvBrowser = ViewBindings.findChildViewById<View>(inflate, R.id.tv_browser) as TextView?
                                            if (tvBrowser != null) {
                                                i = R.id.tv_copy
                                                val tvCopy = ViewBindings.findChildViewById<View>(inflate, R.id.tv_copy) as TextView?
                                                if (tvCopy != null) {
                                                    i = R.id.tv_share
                                                    val tvShare = ViewBindings.findChildViewById<View>(inflate, R.id.tv_share) as TextView?
                                                    if (tvShare != null) {
                                                        // The root is cast to ConstraintLayout, so the root
                                                        // of activity_result must stay a ConstraintLayout.
                                                        val resultBinding = ActivityResultBinding(inflate as ConstraintLayout, adHold, adMain, back, category, content1, content2, content3, imgCat, layout, tvBrowser, tvCopy, tvShare)
                                                        str = Strings.decode("", "")
                                                        return resultBinding
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        str = Strings.decode("", "")
        // Only reached when some child lookup failed. The message ends with the full resource name
        // of the id held in i.
        throw NullPointerException(str + inflate.resources.getResourceName(i))
    }


    override fun onBackPressed() {
        // The home screen's flag is raised before the dispatcher handles back, so it is set by the
        // time this activity can finish.
        HomeActivity.backFromResult.set(true)
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onCreate(bundle: Bundle?) {
        var i: Int
        var str: String
        var s: String
        super.onCreate(bundle)
        (binding as ActivityResultBinding).back.setOnClickListener(BackClickListener(this))
        val result = pendingResult
        // type is the display text of the result, or empty when no result was handed over. Most
        // branches below show and share this text.
        val type = result?.displayResult ?: ""

        // Every branch must assign i, the icon resource drawn after the when. s and str carry the
        // category label.
        when (result?.type) {
            ParsedResultType.PRODUCT -> {
                i = R.mipmap.ic_home_text
                // The casts below re-read pendingResult rather than result; the type check just
                // above is what makes each cast match.
                val productResult = pendingResult as ProductParsedResult
                s = ResultConstants.productLabel
                (binding as ActivityResultBinding).content1.text = productResult.productID ?: ""
                // For products the shared and copied value is the product id alone, not the full
                // display text.
                bindResultActions(this, s, productResult.productID)
            }
            ParsedResultType.URI -> {
                val uriResult = pendingResult as URIParsedResult
                var resultAction: ResultAction? = null
                // Splits the display text on each known social pattern. A list longer than one
                // means that pattern occurs, and element 1 is the text after its first occurrence,
                // up to any second one. For example, text of the form "<prefix><pattern>name"
                // yields ["<prefix>", "name"], so "name" is shown.
                val facebookParts: List<String> = type.split(ResultConstants.facebookPattern)
                val instagramParts: List<String> = type.split(ResultConstants.instagramPattern)
                val tiktokParts: List<String> = type.split(ResultConstants.tiktokPattern)
                val twitterParts: List<String> = type.split(ResultConstants.twitterPattern)
                val whatsappParts: List<String> = type.split(ResultConstants.whatsappPattern)
                val youtubeParts: List<String> = type.split(ResultConstants.youtubePattern)
                // The order of the checks sets the priority. If several patterns occur, the first
                // one in this chain wins, facebook ahead of youtube.
                resultAction = if (facebookParts.size > 1) {
                    ResultAction(R.mipmap.ic_home_facebook, ResultConstants.facebookLabel, facebookParts[1])
                } else if (instagramParts.size > 1) {
                    ResultAction(R.mipmap.ic_home_instagram, ResultConstants.instagramLabel, instagramParts[1])
                } else if (tiktokParts.size > 1) {
                    ResultAction(R.mipmap.ic_home_tiktok, ResultConstants.tiktokLabel, tiktokParts[1])
                } else if (twitterParts.size > 1) {
                    ResultAction(R.mipmap.ic_home_twitter, ResultConstants.twitterLabel, twitterParts[1])
                } else if (whatsappParts.size > 1) {
                    ResultAction(R.mipmap.ic_home_whatsapp, ResultConstants.whatsappLabel, whatsappParts[1])
                } else if (youtubeParts.size > 1) {
                    ResultAction(R.mipmap.ic_home_youtube, ResultConstants.youtubeLabel, youtubeParts[1])
                } else {
                    null
                }
                // A matched platform shows only the extracted part. Any other link is treated as a
                // website: the page title goes in content1 and the raw URI in a third line made
                // visible.
                if (resultAction != null) {
                    i = resultAction.icon
                    (binding as ActivityResultBinding).content1.text = Strings.decode("", "") + resultAction.text
                    str = resultAction.label
                } else {
                    (binding as ActivityResultBinding).content3.visibility = View.VISIBLE
                    (binding as ActivityResultBinding).content1.text = uriResult.title
                    (binding as ActivityResultBinding).content3.text = uriResult.uri
                    str = ResultConstants.websiteLabel
                    i = R.mipmap.ic_home_website
                }
                // Actions always use the full display text, even when only a fragment of it is
                // shown above.
                bindResultActions(this, str, type)
            }
            ParsedResultType.EMAIL_ADDRESS -> {
                i = R.mipmap.ic_home_email
                s = ResultConstants.emailLabel
                val emailResult = pendingResult as EmailAddressParsedResult
                (binding as ActivityResultBinding).content2.visibility = View.VISIBLE
                (binding as ActivityResultBinding).content3.visibility = View.VISIBLE
                (binding as ActivityResultBinding).content1.text = String.format(Strings.decode("", ""), Arrays.toString(emailResult.tos))
                (binding as ActivityResultBinding).content2.text = emailResult.subject
                (binding as ActivityResultBinding).content3.text = emailResult.body
                bindResultActions(this, s, type)
            }
            ParsedResultType.TEXT -> {
                i = R.mipmap.ic_home_text
                s = ResultConstants.textLabel
                (binding as ActivityResultBinding).content1.text = type
                bindResultActions(this, s, type)
            }
            // The ISBN, calendar and VIN branches show the raw display text with the text icon.
            // They differ from TEXT only in how their label is obtained, and they assign i after
            // binding the actions.
            ParsedResultType.ISBN -> {
                s = Strings.decode("", "")
                (binding as ActivityResultBinding).content1.text = type
                bindResultActions(this, s, type)
                i = R.mipmap.ic_home_text
            }
            ParsedResultType.CALENDAR -> {
                s = Strings.decode("", "")
                (binding as ActivityResultBinding).content1.text = type
                bindResultActions(this, s, type)
                i = R.mipmap.ic_home_text
            }
            ParsedResultType.VIN -> {
                s = Strings.decode("", "")
                (binding as ActivityResultBinding).content1.text = type
                bindResultActions(this, s, type)
                i = R.mipmap.ic_home_text
            }
            else -> {
                i = R.mipmap.ic_home_text
                s = ResultConstants.textLabel
                (binding as ActivityResultBinding).content1.text = type
                bindResultActions(this, s, type)
            }
        }
        // Loads the chosen mipmap resource id into the category image, cropped to a circle.
        Glide.with(this).load(i).apply(RequestOptions().transform(CircleCrop())).into((binding as ActivityResultBinding).imgCat)
        // The ad request uses the application instance, while the callback receives this activity.
        AdManager.loadAd(App.getInstance(), AdPlacements.RESULT_PAGE, AdLoadCallback(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ad only if one was assigned during the screen's life.
        nativeAd?.destroy()
    }
}
