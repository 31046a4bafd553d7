/*
 * OkHttp interceptor that adds one set query parameter to each outgoing request URL, then passes
 * the request on.
 */
package se.obnetor.iap.provisioning.backend

import okhttp3.Interceptor
import okhttp3.Response

class QueryParameterInterceptor(
    val parameter: String,
    val value: String?
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val httpUrl = chain.request().url
        val urlBuilder = httpUrl.newBuilder()
        // Appends the parameter, so an existing parameter with that name is kept.
        urlBuilder.addQueryParameter(parameter, value)

        val newRequest = chain.request().newBuilder()
            .url(urlBuilder.build())
            .build()

        return chain.proceed(newRequest)
    }
}
