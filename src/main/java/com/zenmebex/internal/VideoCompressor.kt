package com.zenmebex.internal

import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia
import kotlinx.coroutines.runBlocking

/** Makes videos smaller for upload: re-encoded at a lower frame rate, or the original if that fails. */
internal object VideoCompressor {
    suspend fun compress(media: OzAbstractMedia): OzAbstractMedia = MediaFileUtils.transcodeVideo(media)
}

/** This media made smaller for upload (see [VideoCompressor]); blocks until it is done. */
internal fun OzAbstractMedia.mode(): OzAbstractMedia = runBlocking { VideoCompressor.compress(this@mode) }

/** The media that go with this one: a video's best shot. */
internal fun OzAbstractMedia.bgShade(): List<OzAbstractMedia> = listOfNotNull((this as? OzAbstractMedia.OzVideo)?.bestShotMedia)
