/*
 * Bridges the liveness SDK to the AndroidX Activity Result API: the action list becomes the SDK's
 * start intent, and the returned code and intent map to one LivenessResult.
 */
package com.zenmebex.liveness.sdk.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia
import com.zenmebex.liveness.sdk.core.model.OzAction

class LivenessResultContract : ActivityResultContract<List<OzAction>, LivenessResult>() {
    override fun createIntent(context: Context, input: List<OzAction>): Intent =
        OzLivenessSDK.createStartIntent(input)

    /**
     * Any code not matched below becomes Error, keeping the raw code beside the error read from
     * the intent.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): LivenessResult =
        when (resultCode) {
            OzLivenessResultCode.USER_CLOSED_LIVENESS -> LivenessResult.UserClosed
            OzLivenessResultCode.FACE_ALIGNMENT_TIMEOUT -> LivenessResult.Timeout
            // An empty media list is reported as Success(null), the same as a missing one.
            Activity.RESULT_OK -> LivenessResult.Success(
                OzLivenessSDK.getResultFromIntent(intent)?.takeIf(List<OzAbstractMedia>::isNotEmpty)
            )
            else -> LivenessResult.Error(resultCode, OzLivenessSDK.getErrorFromIntent(intent))
        }

}
