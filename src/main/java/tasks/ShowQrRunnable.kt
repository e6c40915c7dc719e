/*
 * Puts the activity's qrBitmap into img_code. It casts binding to the create screen's binding, so
 * it fits that screen only.
 */
package tasks

import com.tools.easy.scanner.ui.generate.ResultCreateActivity
import databinding.ActivityCreateResultBinding

/** Shows the created QR code in img_code; runs on the UI thread. */
class ShowQrRunnable(private val activity: ResultCreateActivity) : Runnable {
    override fun run() {
        (activity.binding as ActivityCreateResultBinding).imgCode.setImageBitmap(activity.qrBitmap)
    }
}
