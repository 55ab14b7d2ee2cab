package helper

import android.content.res.Resources
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.renrirex.agristack.application.AppPreference
import com.renrirex.agristack.ui.base.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Response

/** What every repository call does around its request: the dialog, the log, the messages. */
object ApiCallHelper {

    /** Shows the progress dialog and gives the holder that the response will fill. */
    fun <T> createLiveData(activity: BaseActivity): MutableLiveData<T> {
        activity.showDialog()
        return MutableLiveData<T>()
    }

    /** Logs the request and its response under tag; returns the HTTP code. */
    fun logResponse(call: Call<*>, callLabel: String, response: Response<*>, responseLabel: String, tag: String): Int {
        Log.d(tag, "$callLabel: ${call.request()} $responseLabel: ${response.code()} ${response.body()}")
        return response.code()
    }

    /** Shows the string id in the activity's warning alert; returns the app's preferences. */
    fun showMessageDialog(resources: Resources, id: Int, label: String, activity: BaseActivity, finish: Boolean): AppPreference =
        activity.alertWarningDialog(resources.getString(id), finish)

    /** Toasts "code<separator>message" of an unexpected response. */
    fun showErrorResponse(response: Response<*>, builder: StringBuilder, separator: Char, activity: BaseActivity) {
        activity.showToast(builder.append(response.code()).append(separator).append(response.message()).toString())
    }

    /** Tells the user that the request did not reach the server. */
    fun handleFailure(t: Throwable, activity: BaseActivity) {
        activity.showToast(t.message ?: t.toString())
    }

    /** Runs call on the IO dispatcher; gives its body, or null when it failed. */
    suspend fun <T> callApi(activity: BaseActivity, call: Call<T>): T? = withContext(Dispatchers.IO) {
        try {
            call.execute().body()
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { handleFailure(e, activity) }
            null
        }
    }
}
