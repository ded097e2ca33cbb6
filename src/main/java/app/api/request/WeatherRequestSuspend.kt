package app.api.request

import app.util.CommonUtils
import com.weather.forecast.daily.tools.api.response.Response
import j5.c0_2
import kotlinx.coroutines.CoroutineScope

/**
 * Runs [block] on the [c0_2.b] context within [scope] and passes the response, or an error,
 * to the entity's callback.
 */
private suspend fun WeatherRequestSuspend(
    scope: CoroutineScope,
    entity: Entity<Any>,
    block: () -> Response<Any?>?
) {
    val response = ScopeRunner.runIn(scope) {
        CommonUtils.withContext(c0_2.b) { block() }
    }
    val requestCallback = entity.onResult
    // Only a non-null response with code 200 and non-null data reaches onSuccess; every other case
    // goes to onError, with msg used when the code is not 200.
    when {
        response == null -> requestCallback.onError(Exception("unknown"))
        response.code != 200 -> requestCallback.onError(Exception(response.msg))
        response.data == null -> requestCallback.onError(Exception("unknown"))
        else -> {
            requestCallback.onSuccess(response.data!!)
        }
    }
}
