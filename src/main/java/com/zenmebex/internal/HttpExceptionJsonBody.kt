package com.zenmebex.internal

import com.google.gson.annotations.SerializedName

/** The error body of a failed request to the liveness server. */
internal class HttpExceptionJsonBody(
    @SerializedName("error_message") val errorMessage: String?,
    @SerializedName("additional_info") val additionalInfo: String?,
)
