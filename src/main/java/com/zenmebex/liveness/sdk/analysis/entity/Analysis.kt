package com.zenmebex.liveness.sdk.analysis.entity

import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia

class Analysis @JvmOverloads constructor(
    val type: Type,
    val mode: Mode,
    val mediaList: List<OzAbstractMedia>,
    val params: Map<String, Any> = emptyMap(),
    val strategy: SizeReductionStrategy? = null,
) {
    /** Media whose result is already known when the analysis is sent again to the server. */
    var keepMedia: List<ResultMedia> = emptyList()

    enum class Type { QUALITY, BIOMETRY, DOCUMENTS }

    enum class Mode { ON_DEVICE, SERVER_BASED, HYBRID }

    /** What is uploaded of a video that passed an analysis. */
    enum class SizeReductionStrategy { UPLOAD_ORIGINAL, UPLOAD_COMPRESSED, UPLOAD_BEST_SHOT, UPLOAD_NOTHING }
}
