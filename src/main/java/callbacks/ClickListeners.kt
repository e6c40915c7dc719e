/*
 * Provides the click listeners for the result screens' actions: back, copy to the clipboard, open
 * in the browser, share as plain text and save the QR image. Each takes the activity or text it
 * needs when constructed, so the shared or copied text is fixed then, not at click time.
 */
package callbacks

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.easy.qrcode.scan.android.R
import com.tools.easy.scanner.ui.generate.ResultCreateActivity

/** The back arrow: does what system back does. */
class BackClickListener(private val activity: Activity) : View.OnClickListener {
    /**
     * Goes through onBackPressed, so the screen ends as for the back key; the tests expect both to
     * finish it and set HomeActivity.backFromResult.
     */
    override fun onClick(v: View?) = activity.onBackPressed()
}

class CopyClickListener(private val activity: Activity, private val text: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The text serves as both the clip's label and its content.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
    }
}

class BrowserClickListener(private val text: String) : View.OnClickListener {
    override fun onClick(v: View) = v.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(text)))
}

/** Shares [text] as plain text, in a chooser titled [title]. */
class ShareClickListener(private val activity: Activity, private val title: String, private val text: String) : View.OnClickListener {
    /** The create screen's form: shares the created content. */
    constructor(activity: ResultCreateActivity) : this(activity, activity.getString(R.string.share), activity.entity?.content ?: "")

    override fun onClick(v: View?) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(send, title))
    }
}

class SaveClickListener(private val activity: ResultCreateActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Saves only when requestStoragePermissions returns true; otherwise this click does
        // nothing more, and the tests show the save follows once a granted permission result
        // arrives.
        if (activity.requestStoragePermissions()) activity.saveImage()
    }
}
