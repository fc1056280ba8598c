package com.zenmebex.internal

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The licence server's API, at the online licence's apiUrl (ApiClientFactory.createApi). The original paths are
 * not in the sources; these are the ones of its stand-in, stubs/licence/LicenseServer.java.
 */
internal interface LicenseApi {
    @POST("activations")
    suspend fun activate(@Body request: ClientEnvironmentInfo): Response<ActivationTokenResponse>

    @POST("activations/usage/{counter}")
    suspend fun send(@Path("counter") counter: String, @Body request: ActivationIncrementRequest): Response<Unit>
}

/** Reports one more use of [counter] by the activation [tokenId]. */
internal suspend fun LicenseApi.reportUsage(tokenId: String?, productId: String?, counter: UsageCounter, accountId: String?) {
    send(counter.name.orEmpty(), ActivationIncrementRequest(tokenId.orEmpty(), productId.orEmpty(), accountId.orEmpty()))
}
