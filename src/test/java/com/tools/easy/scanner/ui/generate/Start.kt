/*
 * A command-line entry point run as a Robolectric test. It opens the screen chosen by system
 * properties and waits for its main image to appear. It then prints every shown view depth-first,
 * each as name and text, name and an image description, or just the name.
 */
package com.tools.easy.scanner.ui.generate

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start, not a test: opens a result screen under Robolectric and prints what it shows.
 * mvn -q test -Dtest=Start -Dscreen=scan|create -Dtext=TEXT [-Dformat=EAN_13]
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val text = System.getProperty("text", "")
        // Any value other than create, including none, opens the scan screen.
        val root = if (System.getProperty("screen") == "create") {
            val activity = openCreate(text).get()
            await { activity.views.imgCode.drawable != null }
            activity.views.root
        } else {
            // format must name a BarcodeFormat constant, since valueOf throws for any other.
            val activity = openScan(text, BarcodeFormat.valueOf(System.getProperty("format", "QR_CODE"))).get()
            await { activity.views.imgCat.drawable != null }
            activity.views.root
        }
        show(root)
    }

    private fun show(view: View) {
        // Skips hidden views and everything below them.
        if (!view.isShown) return
        // Views without an id print with an empty name.
        val name = if (view.id == View.NO_ID) "" else view.resources.getResourceEntryName(view.id)
        when (view) {
            is TextView -> println("$name: ${view.text}")
            is ImageView -> println("$name: " + describe(view))
            is ViewGroup -> (0 until view.childCount).forEach { show(view.getChildAt(it)) }
            else -> println(name)
        }
    }

    private fun describe(view: ImageView): String {
        // A drawable that is not a bitmap, such as a ColorDrawable, prints simply as image.
        val bitmap = (view.drawable as? BitmapDrawable)?.bitmap ?: return if (view.drawable == null) "no image" else "image"
        // Tries to read a QR code; if decoding throws, the size is printed instead, for example
        // image 48x48.
        return runCatching { "QR code of \"${decodeQr(bitmap)}\"" }.getOrDefault("image ${bitmap.width}x${bitmap.height}")
    }
}
