package com.zenmebex.internal

import okhttp3.Interceptor
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer

/** Signs a payload: returns the signed form that is sent in its place (NativeLibWrapper.jws). */
internal typealias PayloadSigner = (String) -> String

/** Sends every request body signed: the body becomes the signer's output for it, with the same content type. */
internal class SigningInterceptor(
    @Suppress("UNUSED_PARAMETER") unsigned: OzApi, // the caller also hands over the unsigned service; signing needs only the signer
    private val signer: PayloadSigner,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val body = request.body ?: return chain.proceed(request)
        val payload = Buffer().also { body.writeTo(it) }.readUtf8()
        val signed = signer(payload).toRequestBody(body.contentType())
        return chain.proceed(request.newBuilder().method(request.method, signed).build())
    }
}
