package com.zenmebex.internal

import com.zenmebex.liveness.sdk.core.OzLivenessSDK

/** The media uploader of the SDK, on the SDK's service, settings and scope. */
object UploaderProvider {
    val instance: MediaUploader by lazy {
        AnalysisExecutor(OzLivenessSDK.service, ApiProvider.instance, OzLivenessSDK.config, OzLivenessSDK.coroutineScope, VideoCompressor)
    }
}
