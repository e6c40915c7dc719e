package databinding

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The views of layout activity_result. */
class ActivityResultBinding(
    override val root: ConstraintLayout,
    val adHold: View,
    val adMain: AdMainBinding,
    val back: ImageView,
    val category: TextView,
    val content1: TextView,
    val content2: TextView,
    val content3: TextView,
    val imgCat: ImageView,
    val layoutResult: RelativeLayout,
    val tvBrowser: TextView,
    val tvCopy: TextView,
    val tvShare: TextView,
) : ViewBinding
