package executor

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The background executor that requests run on, and the main thread they answer on. */
object ExecutorHolder {
    lateinit var executor: ExecutorService
    val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun init() {
        executor = Executors.newFixedThreadPool(4)
    }
}
