package loading

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

/** The loading spinner shown over a screen while a request runs. */
object LoadingHelper {
    private var dialog: Dialog? = null

    @JvmStatic
    fun show(activity: Activity) {
        hide()
        dialog = Dialog(activity).apply {
            setContentView(ProgressBar(activity))
            setCancelable(false)
            show()
        }
    }

    @JvmStatic
    fun hide() {
        dialog?.dismiss()
        dialog = null
    }
}
