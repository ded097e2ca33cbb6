package app.util

import com.google.android.material.shape.ShapePath

/** What CommonUtils answers when it draws a corner of a shape and is asked about a state. */
interface RefreshListener {
    fun onDragOffset(shapePath: ShapePath, angle: Float, radius: Float)

    fun isSupportedState(state: Int): Boolean
}
