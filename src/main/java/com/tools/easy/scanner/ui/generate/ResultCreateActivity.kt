/*
 * Shows the result screen for a generated code: onCreate reads a CreateEntity from the launching
 * intent, starts EncodeQrCoroutine on GlobalScope and passes it a callback that posts
 * ShowQrRunnable to the main thread. It also wires the back, save and share buttons to listener
 * objects that receive this activity, and requests a native ad for the result page. Saving writes
 * qrBitmap as a JPEG into MediaStore at most once per screen, behind an EasyPermissions check
 * whose request code 1001 links the request, the retry and the granted callback. onDestroy
 * releases the bitmap and the ad.
 */
package com.tools.easy.scanner.ui.generate

import android.content.ContentValues
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.easy.qrcode.scan.android.R
import com.tools.easy.scanner.App
import com.tools.easy.scanner.support.CreateEntity
import com.tools.easy.scanner.ui.new_.HomeActivity
import callbacks.AdManagerCallback
import callbacks.BackClickListener
import callbacks.EncodeQrCoroutine
import callbacks.SaveClickListener
import callbacks.ShareClickListener
import tasks.ShowQrRunnable
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import util.Strings
import admanager.AdManager
import admanager.AdPlacements
import admodel.AdData
import admodel.NativeAdBinder
import base.ViewBindingActivity
import databinding.ActivityCreateResultBinding
import databinding.AdMainBinding
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ResultCreateActivity : ViewBindingActivity(), EasyPermissions.PermissionCallbacks {

    companion object{
        const val DEFAULT_CODE = 0

        @JvmStatic
        fun bindAd(activity: ResultCreateActivity, ad: AdData?) {
            // A NativeAdBinder swaps the placeholder for the ad view and binds icon, media, title,
            // body and call-to-action before show. Any other value, including null, hides the ad
            // view and leaves adHold visible.
            if (ad is NativeAdBinder) {
                (activity.binding as ActivityCreateResultBinding).adHold.visibility = View.GONE
                val adView = (activity.binding as ActivityCreateResultBinding).adMain.root
                adView.visibility = View.VISIBLE
                val nativeAd = ad
                val adIcon = adView.findViewById<View>(R.id.ad_icon)
                nativeAd.bindIcon(adView, adIcon)
                val adImg = adView.findViewById<View>(R.id.ad_img)
                nativeAd.bindMedia(adView, adImg)
                val adTitle = adView.findViewById<TextView>(R.id.ad_title)
                nativeAd.bindTitle(adView, adTitle)
                val adBody = adView.findViewById<TextView>(R.id.ad_desc)
                nativeAd.bindBody(adView, adBody)
                val adCm = adView.findViewById<View>(R.id.ad_action)
                nativeAd.bindCallToAction(adView, adCm)
                nativeAd.show(adView)
            } else {
                (activity.binding as ActivityCreateResultBinding).adHold.visibility = View.VISIBLE
                val adView = (activity.binding as ActivityCreateResultBinding).adMain.root
                adView.visibility = View.GONE
            }
        }
    }

    /**
     * Filled in onCreate from the intent extra; stays null when the extra is absent.
     */
    var entity: CreateEntity? = null
    /**
     * Destroyed in onDestroy; nothing shown here assigns it.
     */
    var adHandle: AdData? = null
    /**
     * Read by saveImage and recycled in onDestroy.
     */
    var qrBitmap: Bitmap? = null

    /**
     * Set only after a successful write, so later saveImage calls do nothing and repeated taps add
     * no duplicate images.
     */
    var saved = false

    /** Inflates the layout and binds its views; fails naming the first missing view. */
    override fun inflateBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_create_result, null, false)
        // missingId is advanced before each lookup, so it always names the view whose lookup
        // failed. For example, if back is absent, the exception names R.id.back.
        var missingId = R.id.ad_hold
        val adHold = ViewBindings.findChildViewById<View>(view, R.id.ad_hold)
        if (adHold != null) {
            missingId = R.id.ad_main
            val adMainView = ViewBindings.findChildViewById<View>(view, R.id.ad_main)
            if (adMainView != null) {
                // ad_main is a nested layout, so it gets its own AdMainBinding.
                val adMain = AdMainBinding.bind(adMainView)
                missingId = R.id.back
                val back = ViewBindings.findChildViewById<ImageView>(view, R.id.back)
                if (back != null) {
                    missingId = R.id.create_name
                    val createName = ViewBindings.findChildViewById<ImageView>(view, R.id.create_name)
                    if (createName != null) {
                        missingId = R.id.img_code
                        val imgCode = ViewBindings.findChildViewById<ImageView>(view, R.id.img_code)
                        if (imgCode != null) {
                            missingId = R.id.tv_save
                            val tvSave = ViewBindings.findChildViewById<TextView>(view, R.id.tv_save)
                            if (tvSave != null) {
                                missingId = R.id.tv_share
                                val tvShare = ViewBindings.findChildViewById<TextView>(view, R.id.tv_share)
                                if (tvShare != null) {
                                    // The root is cast to ConstraintLayout, so a layout with
                                    // another root type fails here with a ClassCastException.
                                    return ActivityCreateResultBinding(
                                        view as ConstraintLayout, adHold, adMain, back, createName,
                                        imgCode, tvSave, tvShare
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full "package:type/entry" name, which makes the error
        // identify the layout view exactly.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException(Strings.decode("", "") + resourceName)
    }

    /**
     * EasyPermissions calls this method again once every permission requested under 1001 is
     * granted. It returns true only when the permission is already held; otherwise it starts a
     * request and returns false.
     */
    @AfterPermissionGranted(1001)
    fun requestStoragePermissions(): Boolean {
        val perms = arrayOf(
            Strings.decode("", ""),
        )
        return if (!EasyPermissions.hasPermissions(this, *perms)) {
            EasyPermissions.requestPermissions(
                this,
                Strings.decode("", ""), 1001,
                *perms
            )
            false
        } else {
            true
        }
    }

    fun saveImage() {
        if (!saved) {
            // Stays false when qrBitmap is null, so no toast is shown and saved is not set.
            var isSuccess = false
            qrBitmap?.let {
                val context = this@ResultCreateActivity
                // The name is built from the current time, so each save gets a distinct,
                // time-based file name.
                val timeStamp = System.currentTimeMillis()
                val format = SimpleDateFormat(Strings.decode("", ""), Locale.US)
                val date = format.format(Date(timeStamp))
                val fileName = Strings.decode("", "") + date + Strings.decode("", "")
                val contentValues = ContentValues().apply {
                    put(Strings.decode("", ""), fileName)
                    put(Strings.decode("", ""), fileName)
                    put(Strings.decode("", ""), Strings.decode("", ""))
                    // This column is added only on API 29 and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        put(
                            Strings.decode("", ""),
                            Strings.decode("", "")
                        )
                    }
                }

                val uri =
                    context.contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, //外部存储的URI
                        contentValues
                    )
                var outputStream: OutputStream? = null
                try {
                    // insert can return null; the !! then throws inside try, and the catch reports
                    // failure instead of crashing.
                    outputStream = context.contentResolver.openOutputStream(uri!!)
                    // JPEG at quality 100; a null stream also throws here and is caught.
                    qrBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, outputStream!!)
                    isSuccess = true
                } catch (e: Exception) {
                    e.printStackTrace()
                    isSuccess = false
                } finally {
                    // Runs on success and failure alike, so the stream is never left open.
                    outputStream?.close()
                }
            }

            // On failure saved stays false, so a later tap retries.
            if (isSuccess) {
                saved = true
                showToast(Strings.decode("", ""))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The nullable cast yields null for a missing extra but throws if the extra has another
        // type.
        entity = intent?.getSerializableExtra(Strings.decode("", "")) as CreateEntity?

        val showQr = {
            runOnUiThread(ShowQrRunnable(this))
        }

        GlobalScope.launch(block = EncodeQrCoroutine(this, showQr, null))

        (binding as ActivityCreateResultBinding).back.setOnClickListener(BackClickListener(this))

        (binding as ActivityCreateResultBinding).tvSave.setOnClickListener(SaveClickListener(this))

        (binding as ActivityCreateResultBinding).tvShare.setOnClickListener(ShareClickListener(this))

        // The ad is requested with the application instance; AdManagerCallback gets this activity
        // to deliver the result.
        AdManager.loadAd(
            App.getInstance(),
            AdPlacements.RESULT_PAGE,
            AdManagerCallback(this)
        )
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Saves only when the granted list contains the expected permission; requestCode is not
        // checked.
        if (perms.contains(Strings.decode("", ""))
        ) {
            saveImage()
        }
    }

    /**
     * A denial is ignored, so nothing is saved and no message is shown.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result lets EasyPermissions dispatch to the callbacks above and to the
        // @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // After recycle the bitmap can no longer be compressed or drawn.
        qrBitmap?.recycle()
        adHandle?.destroy()
    }

    override fun onBackPressed() {
        // super.onBackPressed is not called, so the flag is set and FrontScreen.pressBack handles
        // navigation instead of the default back behaviour.
        HomeActivity.backFromResult.set(true)
        FrontScreen.pressBack()
    }

}
