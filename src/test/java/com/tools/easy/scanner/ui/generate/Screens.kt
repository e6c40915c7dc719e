/*
 * Shared test helpers for both result screens: typed views of each binding, a readout of what
 * views show, openers that prepare a screen as the app's callers would, a main-looper wait for
 * background work, a QR decoder, and the shared ad and back checks. The openers run setup, so
 * onCreate, onStart and onResume have all run by the time they return.
 */
package com.tools.easy.scanner.ui.generate

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.easy.qrcode.scan.android.R
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.google.zxing.client.result.ResultParser
import com.tools.easy.scanner.support.CreateEntity
import com.tools.easy.scanner.ui.new_.HomeActivity
import databinding.ActivityCreateResultBinding
import databinding.ActivityResultBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import util.Strings

/**
 * Casts binding, so it fails if the screen inflated a different layout.
 */
val ResultScanActivity.views get() = binding as ActivityResultBinding
val ResultCreateActivity.views get() = binding as ActivityCreateResultBinding

/** What each view shows: its text ("" for other views), or null when it is hidden. */
fun shown(vararg views: View) = views.map { if (it.visibility != View.VISIBLE) null else (it as? TextView)?.text?.toString() ?: "" }

/** The screen shows the stand-in network's ad, then its placeholder once [bindNoAd] binds none. */
fun assertAdOrPlaceholder(adHold: View, adMain: View, bindNoAd: () -> Unit) {
    // Reads the hold view, the container, and the title and description inside the container; both
    // of those must exist or !! throws.
    val ad = shown(adHold, adMain, adMain.findViewById<View>(R.id.ad_title)!!, adMain.findViewById<View>(R.id.ad_desc)!!)
    // With the ad bound, the hold view is hidden and the container is shown; the container is not
    // a TextView, so it reads as "", and its texts carry the placement.
    assertEquals(listOf(null, "", "Ad for result_page", "A sample ad shown on result_page"), ad)
    bindNoAd()
    // After binding null the roles swap: the hold view shows and the container hides.
    assertEquals(listOf("", null), shown(adHold, adMain))
}

/** The back arrow and system back (the back key) each finish a screen that [open] opens, and set the flag. */
fun <A : Activity> assertBackFinishes(open: () -> A, arrow: A.() -> View) {
    // Cleared first, because the flag is process-wide and an earlier test may have left it set.
    HomeActivity.backFromResult.set(false)
    val byArrow = open()
    byArrow.arrow().performClick()
    // getAndSet also clears the flag, so the system-back half starts from false.
    assertTrue(byArrow.isFinishing && HomeActivity.backFromResult.getAndSet(false))
    val bySystem = open()
    // A full down-and-up pair is sent, since Activity handles back on key up after tracking the
    // key down.
    bySystem.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
    bySystem.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    assertTrue(bySystem.isFinishing && HomeActivity.backFromResult.get())
}

/** Opens the scan screen on [text] as zxing parses a scan of it. */
fun openScan(text: String, format: BarcodeFormat = BarcodeFormat.QR_CODE): ActivityController<ResultScanActivity> {
    // The screen takes its result from this static field, so it must be set before the activity is
    // built; raw bytes and result points are null.
    ResultScanActivity.pendingResult = ResultParser.parseResult(Result(text, null, null, format))
    return Robolectric.buildActivity(ResultScanActivity::class.java).setup()
}

/** Opens the create screen with [text] as the created content, as a caller puts it in the intent. */
fun openCreate(text: String): ActivityController<ResultCreateActivity> {
    // The extra's key comes from Strings.decode, and its value is the Serializable CreateEntity.
    val intent = Intent(RuntimeEnvironment.getApplication(), ResultCreateActivity::class.java)
        .putExtra(Strings.decode("", ""), CreateEntity(text))
    return Robolectric.buildActivity(ResultCreateActivity::class.java, intent).setup()
}

/** Runs the main looper until [done] holds, while background work (coroutines, Glide) goes on. */
fun await(done: () -> Boolean) {
    // Up to 1000 rounds of about 10 ms each, so roughly ten seconds before timing out.
    repeat(1000) {
        // Runs the queued main-thread tasks, such as a posted QR display, before checking done.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

/** The text of the QR code in [bitmap]. */
fun decodeQr(bitmap: Bitmap): String {
    val pixels = IntArray(bitmap.width * bitmap.height)
    // Copies the pixels row by row as ARGB; HybridBinarizer turns their luminance into black and
    // white, and the reader throws when it finds no QR code.
    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
    return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
}
