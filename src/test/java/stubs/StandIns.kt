@file:JvmName("StandIns")

package stubs

import android.os.Looper
import executor.ExecutorHolder
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import request.RequestExecutor
import stubs.weather.WeatherServer
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * A weather stand-in for each test, with RequestExecutor pointed at it; stopped after the test,
 * once every request of the test has answered, so that no answer lands in the next test.
 */
class WeatherStandIn : ExternalResource() {
    private var server = WeatherServer()

    /** Puts [next] (one with another secret, say) in the running stand-in's place. */
    fun restart(next: WeatherServer) {
        server.stop()
        server = next
        before()
    }

    fun stop() = server.stop()

    override fun before() {
        RequestExecutor.baseUrl = server.start(0)
    }

    override fun after() {
        ExecutorHolder.executor.shutdown()
        assertTrue("requests still running", ExecutorHolder.executor.awaitTermination(10, TimeUnit.SECONDS))
        stop()
    }
}

/**
 * Runs the main looper, 100 ms of its clock at a time, while the requests in flight answer, until
 * [done] holds; fails when it still does not after 10 s.
 */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}
