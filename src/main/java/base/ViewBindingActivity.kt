/*
 * Inflates a view binding in onCreate and makes its root the content. On every resume the activity
 * records itself in front, so code without an activity reference, such as FrontScreen.pressBack,
 * can reach the screen on top.
 */
package base

import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.viewbinding.ViewBinding
import java.lang.ref.WeakReference

/** An activity whose content is the view binding that [inflateBinding] makes. */
abstract class ViewBindingActivity : ComponentActivity() {
    lateinit var binding: ViewBinding

    abstract fun inflateBinding(): ViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateBinding()
        setContentView(binding.root)
    }

    override fun onResume() {
        super.onResume()
        // A weak reference, so a finished activity left here can still be garbage-collected.
        front = WeakReference(this)
    }

    fun showToast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /** The activity resumed last, the one in front. */
        var front: WeakReference<ViewBindingActivity>? = null
    }
}
