/*
 * Builds a JSON body from the arguments and posts it with a client derived from
 * ServiceFactory.client(). The answer arrives asynchronously on OkHttp's background thread and is
 * turned into a LoadCallback call. The a, b and c fields are sent exactly as given.
 */
package com.bramerel.app.home

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.network.api.ServiceFactory
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Sends a Base64 picture with its function type and style to <base>comic/. finish gets the
 * processed picture as Base64 ("" when the service has no result for the style); error is a failed request.
 */
class ComicApi {
    fun loadHS(homeDisplayType: Int, image: String, a: String, b: String, c: Int, type: String, callback: LoadCallback) {
        val body = JsonObject().apply {
            addProperty("homeDisplayType", homeDisplayType)
            addProperty("image", image)
            addProperty("a", a)
            addProperty("b", b)
            addProperty("c", c)
            addProperty("type", type)
        }
        val request = Request.Builder().url(ServiceFactory.baseUrl() + "comic/")
            .post(body.toString().toRequestBody("application/json; charset=utf-8".toMediaType())).build()
        // newBuilder keeps the base client's connection pool and settings and changes only the
        // read timeout for this long-running request.
        ServiceFactory.client().newBuilder().readTimeout(60, TimeUnit.SECONDS).build()
            .newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) = callback.error()

                override fun onResponse(call: Call, response: Response) {
                    // use closes the response. An unsuccessful status or a missing body gives
                    // null, which Gson turns into a null object, so the callback gets error.
                    val reply = response.use { r -> if (r.isSuccessful) r.body?.string() else null }
                    val json = try {
                        Gson().fromJson(reply, JsonObject::class.java)
                    } catch (e: Exception) {
                        null
                    }
                    // Only status 0 counts as success, and a missing or JSON-null result becomes
                    // an empty string; for example, {"status":0} calls finish("").
                    if (json == null || json.get("status")?.asInt != 0) callback.error()
                    else callback.finish(json.get("result")?.takeUnless { it.isJsonNull }?.asString ?: "")
                }
            })
    }
}
