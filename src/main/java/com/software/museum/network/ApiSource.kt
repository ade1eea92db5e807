/*
 * Holds shared OkHttp settings in a companion object: a logging interceptor, a token interceptor,
 * and a client builder that chains them in that order. The token interceptor reads sTOKEN and
 * sUSER_AGENT on each request, so later assignments still affect clients built from builder.
 */
package com.software.museum.network

import android.text.TextUtils

import com.ihsanbal.logging.Level
import com.ihsanbal.logging.LoggingInterceptor

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class ApiSource {

    companion object {
        /**
         * Level.NONE makes this interceptor log nothing.
         */
        val httpLoggingInterceptor: LoggingInterceptor =
            LoggingInterceptor.Builder()
                .setLevel(Level.NONE).build()

        var mTokenInterceptor: Interceptor = object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val oldRequest: Request = chain.request()
                // With an empty token the request passes unchanged and keeps its own User-Agent.
                return if (TextUtils.isEmpty(sTOKEN)) {
                    chain.proceed(oldRequest)
                } else {
                    val newRequestBuilder = oldRequest.newBuilder()
                    // Removing before adding leaves exactly one User-Agent header.
                    newRequestBuilder.header("Authorization", "Bearer $sTOKEN").removeHeader("User-Agent")
                    val newRequest: Request = newRequestBuilder.addHeader("User-Agent", sUSER_AGENT.trim()).build()
                    chain.proceed(newRequest)
                }
            }
        }

        /**
         * Logging runs first, so it sees requests before the token headers are added.
         */
        val builder: OkHttpClient.Builder =
            OkHttpClient.Builder().addInterceptor(httpLoggingInterceptor).addInterceptor(mTokenInterceptor)

        @JvmField
        var callAdapterInstance: CallAdapterApiService? = null

        var baseUrl: String = ""
        var sTOKEN: String = ""
        var sUSER_AGENT: String = ""
    }

}
