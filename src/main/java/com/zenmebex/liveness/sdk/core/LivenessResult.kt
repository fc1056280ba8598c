package com.zenmebex.liveness.sdk.core

import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia

/** What a liveness capture returned, as read from the capture screen's result. */
sealed class LivenessResult {
    object UserClosed : LivenessResult()

    object Timeout : LivenessResult()

    data class Success(val media: List<OzAbstractMedia>?) : LivenessResult()

    data class Error(val code: Int, val message: String?) : LivenessResult()
}
