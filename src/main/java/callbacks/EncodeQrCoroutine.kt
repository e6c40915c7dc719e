/*
 * Encodes the create screen's content into a 512 by 512 QR bitmap inside a coroutine, stores it on
 * the activity, then calls showQr. The field is set before showQr runs, so whatever showQr does
 * can read activity.qrBitmap.
 */
package callbacks

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.tools.easy.scanner.ui.generate.ResultCreateActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

private const val SIZE = 512

/**
 * The block that the create screen launches off the main thread: encodes the entity's content
 * into a QR code bitmap, keeps it as the activity's qrBitmap, then calls [showQr].
 * Callers pass no [completion]: the coroutine that runs this block is its own.
 */
class EncodeQrCoroutine(
    private val activity: ResultCreateActivity,
    private val showQr: () -> Unit,
    @Suppress("unused") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val matrix = QRCodeWriter().encode(activity.entity?.content ?: "", BarcodeFormat.QR_CODE, SIZE, SIZE)
        // Pixel i sits at x = i % SIZE and y = i / SIZE, row by row as createBitmap expects; for
        // example i = 513 is x 1, y 1.
        val pixels = IntArray(SIZE * SIZE) { if (matrix[it % SIZE, it / SIZE]) Color.BLACK else Color.WHITE }
        activity.qrBitmap = Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888)
        showQr()
    }
}
