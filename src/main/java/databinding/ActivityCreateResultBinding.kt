package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The views of layout activity_create_result. */
class ActivityCreateResultBinding(
    override val root: ConstraintLayout,
    val adHold: View,
    val adMain: AdMainBinding,
    val back: ImageView,
    val createName: ImageView,
    val imgCode: ImageView,
    val tvSave: TextView,
    val tvShare: TextView,
) : ViewBinding
