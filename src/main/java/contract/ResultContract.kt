package contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract
import com.weather.forecast.daily.tools.activity.MainActivity

/**
 * Starts the given intent and hands back its result code and data. A city picked in
 * SearchActivity (1234 with city, cityName, state, country, lat and lon) becomes the shown city.
 */
class ResultContract : ActivityResultContract<Intent, ActivityResult>() {
    override fun createIntent(context: Context, input: Intent): Intent = input

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        if (resultCode == 1234 && intent?.hasExtra("city") == true) {
            MainActivity.Instance.showCity(
                intent.getStringExtra("city") ?: "",
                intent.getStringExtra("cityName") ?: "",
                intent.getStringExtra("state") ?: "",
                intent.getStringExtra("country") ?: "",
                intent.getStringExtra("lat") ?: "",
                intent.getStringExtra("lon") ?: ""
            )
        }
        return ActivityResult(resultCode, intent)
    }
}
