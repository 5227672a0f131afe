package app.network

import android.content.Context
import app.data.Result
import app.data.ResultStatus
import cn.calvonia.health.R
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Client of the program's API server. Every call is a POST of a JSON body to base URL + path with
 * the user's token in the `token` header; the server answers with the envelope
 * `{"code": 200, "msg": "...", "data": ...}`. Code 401 (or HTTP 401) means the token is missing or
 * expired, any other code than 200 is a business failure, and no answer at all is a network error.
 * Blocking: callers run it on an IO thread.
 */
object WidgetIntents {
    private const val CODE_OK = 200
    private const val CODE_TOKEN_EXPIRED = 401
    private const val TIMEOUT_MS = 10_000

    /** Base URL of the API server, ending in '/'; read from the widget_api_base_url setting. */
    @JvmStatic
    var baseUrl: String? = null

    @JvmStatic
    fun init(context: Context) {
        if (baseUrl == null) {
            baseUrl = context.getString(R.string.widget_api_base_url)
        }
    }

    /** The reply's data as a JSONArray (null when the server sent none). */
    @JvmStatic
    fun requestArray(path: String, token: String, body: JSONObject?): Result<Any> {
        val reply = call(path, token, body)
        if (reply.status != ResultStatus.SUCCESS) return reply
        val data = reply.data
        return if (data == null || data is JSONArray) reply else Result(ResultStatus.BUSINESS_FAIL, null)
    }

    /** The reply's data as a JSONObject (null when the server sent none). */
    @JvmStatic
    fun requestObject(path: String, token: String, body: JSONObject?): Result<Any> {
        val reply = call(path, token, body)
        if (reply.status != ResultStatus.SUCCESS) return reply
        val data = reply.data
        return if (data == null || data is JSONObject) reply else Result(ResultStatus.BUSINESS_FAIL, null)
    }

    /** A write: only the status matters to the callers. */
    @JvmStatic
    fun post(path: String, token: String, body: JSONObject?): Result<Any> = call(path, token, body)

    private fun call(path: String, token: String, body: JSONObject?): Result<Any> {
        val base = baseUrl ?: return Result(ResultStatus.NETWORK_ERROR, null)
        val text: String
        val httpCode: Int
        try {
            val connection = URL(base.trimEnd('/') + "/" + path.trimStart('/')).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.connectTimeout = TIMEOUT_MS
                connection.readTimeout = TIMEOUT_MS
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.setRequestProperty("token", token)
                connection.outputStream.use { it.write((body ?: JSONObject()).toString().toByteArray(Charsets.UTF_8)) }
                httpCode = connection.responseCode
                val stream = if (httpCode >= 400) connection.errorStream else connection.inputStream
                text = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: ""
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            return Result(ResultStatus.NETWORK_ERROR, null)
        }
        if (httpCode == CODE_TOKEN_EXPIRED) return Result(ResultStatus.TOKEN_EXPIRED, null)
        val envelope = try {
            JSONObject(text)
        } catch (e: JSONException) {
            return Result(ResultStatus.BUSINESS_FAIL, null)
        }
        return when (envelope.optInt("code", -1)) {
            CODE_OK -> Result(ResultStatus.SUCCESS, envelope.opt("data")?.takeIf { it != JSONObject.NULL })
            CODE_TOKEN_EXPIRED -> Result(ResultStatus.TOKEN_EXPIRED, null)
            else -> Result(ResultStatus.BUSINESS_FAIL, null)
        }
    }
}
