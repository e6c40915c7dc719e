/*
 * Robolectric tests for the scan screen. Each test opens the screen on text as zxing parses it and
 * checks the category label, content lines, icon, and the copy, browser, share, back and ad
 * behaviour. Social URLs are matched by the fragments in ResultConstants. Other types show as
 * website, email, product or text, while ISBN, calendar and VIN show an empty label. Native
 * graphics mode lets the icon's real pixels be read.
 */
package com.tools.easy.scanner.ui.generate

import android.content.ClipboardManager
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import adnetwork.PlaceholderNativeAd
import com.google.zxing.BarcodeFormat
import com.google.zxing.client.result.ParsedResultType
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ResultScanActivityTest {
    /**
     * An Instagram profile URL; the share test expects Instagram, its label, as the chooser title.
     */
    private val someone = "https://www.instagram.com/someone"

    @Test
    fun showsEachSocialNetworkWithItsLabelIconAndHandle() {
        val labels = listOf("Facebook", "Instagram", "TikTok", "Twitter", "WhatsApp", "YouTube")
        // Each fragment pairs with the label at the same index, as in ResultConstants.
        val urls = listOf("facebook.com/", "instagram.com/", "tiktok.com/", "twitter.com/", "wa.me/", "youtube.com/")
        val colors = urls.zip(labels).map { (url, label) ->
            val views = openScan("https://$url" + "someone").get().views
            assertEquals(listOf(label, "someone"), shown(views.category, views.content1))
            // The icon loads in the background, so the test waits before reading its pixels.
            await { views.imgCat.drawable != null }
            (views.imgCat.drawable as BitmapDrawable).bitmap.let { it.getPixel(it.width / 2, it.height / 2) }
        }
        // Six distinct centre colours show that each network gets its own icon rather than a
        // shared one.
        assertEquals(labels.size, colors.toSet().size)
    }

    @Test
    fun showsOtherUrlEmailProductAndText() {
        // A MEBKM bookmark: the title goes to content1, content2 is hidden, and the URL goes to
        // content3.
        val url = openScan("MEBKM:TITLE:Example;URL:http://example.com;;").get().views
        assertEquals(listOf("Website", "Example", null, "http://example.com"), shown(url.category, url.content1, url.content2, url.content3))
        // A MATMSG message: the subject shows in content2 and the body in content3.
        val email = openScan("MATMSG:TO:someone@example.com;SUB:Hi;BODY:See you;;").get().views
        assertEquals(listOf("Email", "Hi", "See you"), shown(email.category, email.content2, email.content3))
        val product = openScan("5901234123457", BarcodeFormat.EAN_13).get().views
        assertEquals(listOf("Product", "5901234123457"), shown(product.category, product.content1))
        // Plain words match no structured format and fall back to Text.
        val text = openScan("some words").get().views
        assertEquals(listOf("Text", "some words"), shown(text.category, text.content1))
    }

    @Test
    fun showsIsbnCalendarAndVinUnderTheirHiddenLabel() {
        for ((text, format, type) in listOf(
            Triple("9780306406157", BarcodeFormat.EAN_13, ParsedResultType.ISBN),
            Triple("BEGIN:VEVENT\nSUMMARY:Meet\nDTSTART:20260101T100000Z\nEND:VEVENT", BarcodeFormat.QR_CODE, ParsedResultType.CALENDAR),
            Triple("1M8GDM9AXKP042788", BarcodeFormat.CODE_39, ParsedResultType.VIN),
        )) {
            val views = openScan(text, format).get().views
            // pendingResult is still set after opening, so the test can read the type zxing gave.
            val result = ResultScanActivity.pendingResult!!
            assertEquals(type, result.type)
            // Category must show empty text yet stay visible, because shown gives null for a
            // hidden view.
            assertEquals(listOf("", result.displayResult), shown(views.category, views.content1))
        }
    }

    @Test
    fun copiesTheContent() {
        val activity = openScan("some words").get()
        activity.views.tvCopy.performClick()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)!!
        assertEquals("some words", clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun opensTheContentInTheBrowser() {
        val activity = openScan(someone).get()
        activity.views.tvBrowser.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        // The browser receives the content unchanged as the intent's data.
        assertEquals(listOf(Intent.ACTION_VIEW, someone), listOf(intent.action, intent.dataString))
    }

    @Test
    fun sharesTheContentUnderTheCategoryLabel() {
        val activity = openScan(someone).get()
        activity.views.tvShare.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The chooser's title is the category label, here Instagram, not a fixed string.
        assertEquals(listOf(Intent.ACTION_CHOOSER, "Instagram"), listOf(chooser.action, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE)))
        assertEquals(listOf(Intent.ACTION_SEND, "text/plain", someone), listOf(send.action, send.type, send.getStringExtra(Intent.EXTRA_TEXT)))
    }

    @Test
    fun leavesActionsUnboundWithoutContent() {
        // With empty content, copy, browser and share get no listener at all, so tapping them does
        // nothing.
        val views = openScan("").get().views
        assertFalse(views.tvCopy.hasOnClickListeners() || views.tvBrowser.hasOnClickListeners() || views.tvShare.hasOnClickListeners())
    }

    @Test
    fun backArrowAndSystemBackFinishAndSetTheFlag() = assertBackFinishes({ openScan("some words").get() }) { views.back }

    @Test
    fun showsTheAdOrItsPlaceholderAndDestroysItOnExit() {
        val scan = openScan("some words")
        val activity = scan.get()
        // The ad network here answers synchronously, so the ad is already stored when setup
        // returns.
        val ad = activity.nativeAd as PlaceholderNativeAd
        assertAdOrPlaceholder(activity.views.adHold, activity.views.adMain.root) { ResultScanActivity.bindNativeAd(activity, null) }
        scan.destroy()
        assertTrue(ad.destroyed)
    }
}
