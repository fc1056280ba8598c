/*
 * Gson fills these classes from an analysis reply, and each @SerializedName key maps to one
 * property. A key missing from the JSON leaves its property at the default: null, or false for
 * isProcessing. Confidence scores sit in ResultsData, either for the whole analysis or per item in
 * resultsMedia.
 */
package com.zenmebex.liveness.sdk.network.model

import com.google.gson.annotations.SerializedName

/** An analysis of a folder as the server reports it. */
data class AnalysesResponse(
    @SerializedName("analyse_id")
    val analyseId: String? = null,
    @SerializedName("is_processing")
    val isProcessing: Boolean = false,
    @SerializedName("resolution")
    val resolution: String? = null,
    @SerializedName("results_media")
    val resultsMedia: List<ResultsMedia>? = null,
    @SerializedName("results_data")
    val resultsData: ResultsData? = null,
    @SerializedName("error_message")
    val errorMessage: String? = null,
    @SerializedName("error_code")
    val errorCode: Int? = null,
    @SerializedName("meta_data")
    val metaData: Map<String, Any?>? = null,
) {
    /**
     * One media item's result, tied to its source image or video by id.
     */
    data class ResultsMedia(
        @SerializedName("source_image_id")
        val sourceImageId: String? = null,
        @SerializedName("source_video_id")
        val sourceVideoId: String? = null,
        @SerializedName("results_data")
        val resultsData: ResultsData? = null,
    )

    data class ResultsData(
        @SerializedName("confidence_biometry")
        val confidenceBiometry: Double? = null,
        @SerializedName("confidence_spoofing")
        val confidenceSpoofing: Double? = null,
    )
}
