/*
 * Robolectric tests for the create screen, using the helpers in Screens.kt. They check that the
 * shown QR decodes back to the content and that save waits for the storage permission, then writes
 * one JPEG row into MediaStore. They also cover share, back with the home flag, and the ad: bound,
 * replaced by its placeholder when absent, and destroyed on exit with the QR bitmap recycled.
 * Native graphics mode lets the real bitmap pixels be read and decoded.
 */
package com.tools.easy.scanner.ui.generate

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import adnetwork.PlaceholderNativeAd
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import util.Strings
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ResultCreateActivityTest {
    /**
     * Every test waits here until img_code has a drawable, because the QR is encoded in a
     * coroutine and shown only later.
     */
    private fun open(text: String) = openCreate(text).also { screen -> await { screen.get().views.imgCode.drawable != null } }

    /** The device's gallery as far as saving goes: it takes the row whatever its (hidden) column names. */
    class Gallery : ContentProvider() {
        override fun onCreate() = true
        /**
         * Answers with row 1 under the given URI, the same URI the test registers its output
         * stream for, so the saved image lands in that stream.
         */
        override fun insert(uri: Uri, values: ContentValues?) = ContentUris.withAppendedId(uri, 1)
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun showsTheQrCodeOfTheContent() {
        val code = open("hello").get().views.imgCode.drawable as BitmapDrawable
        assertEquals("hello", decodeQr(code.bitmap))
    }

    @Test
    fun savesOnceBehindTheStoragePermission() {
        Robolectric.setupContentProvider(Gallery::class.java, MediaStore.AUTHORITY)
        val activity = open("hello").get()
        val inserts = shadowOf(activity.contentResolver).insertStatements
        val jpeg = ByteArrayOutputStream()
        shadowOf(activity.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), jpeg)
        activity.views.tvSave.performClick()
        // The first click only asks for the permission, under request code 1001, and neither
        // inserts a row nor marks the image saved.
        assertEquals(1001, shadowOf(activity).lastRequestedPermission.requestCode)
        assertTrue(inserts.isEmpty() && !activity.saved)

        val permission = Strings.decode("", "")
        // Grants the permission, then delivers the result by hand, since Robolectric does not
        // answer permission requests on its own; the save then runs and shows one toast.
        shadowOf(activity.application).grantPermissions(permission)
        activity.onRequestPermissionsResult(1001, arrayOf(permission), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(activity.saved && ShadowToast.shownToastCount() == 1)
        // Together with the single-insert check below, this proves that a second click after
        // saving adds no second row.
        activity.views.tvSave.performClick()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.single().uri)
        // FF D8 is the JPEG start-of-image marker, so the stream received JPEG data.
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), jpeg.toByteArray().take(2))
    }

    @Test
    fun sharesTheContent() {
        val activity = open("hello").get()
        activity.views.tvShare.performClick()
        // The started activity is the chooser, and the send intent sits in its EXTRA_INTENT.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND, "hello"), listOf(send.action, send.getStringExtra(Intent.EXTRA_TEXT)))
    }

    @Test
    fun backArrowAndSystemBackFinishAndSetTheFlag() = assertBackFinishes({ open("hello").get() }) { views.back }

    @Test
    fun showsTheAdOrItsPlaceholderAndCleansUpOnExit() {
        val screen = open("hello")
        val activity = screen.get()
        // Taken before exit, so the same ad object can be checked after the activity is destroyed.
        val ad = activity.adHandle as PlaceholderNativeAd
        // The placeholder half binds null, as the callback does when the network gives no ad.
        assertAdOrPlaceholder(activity.views.adHold, activity.views.adMain.root) { ResultCreateActivity.bindAd(activity, null) }
        screen.destroy()
        // The !! shows the activity keeps its qrBitmap after destroy, recycled rather than
        // cleared.
        assertTrue(ad.destroyed && activity.qrBitmap!!.isRecycled)
    }
}
