package com.zenmebex.internal

import com.zenmebex.liveness.sdk.analysis.AnalysisRequest
import com.zenmebex.liveness.sdk.analysis.entity.SourceMedia
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia

/** Uploads media into a folder of the liveness server (a new one with [params] as its meta data if [requestId] is null). */
interface MediaUploader {
    suspend fun uploadSourceMedia(
        mediaList: List<OzAbstractMedia>,
        params: Map<String, String>,
        requestId: String?,
        onStatus: (AnalysisRequest.AnalysisStatus) -> Unit,
    ): Pair<String, List<SourceMedia>>
}
