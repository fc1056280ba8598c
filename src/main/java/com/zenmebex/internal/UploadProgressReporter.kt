/*
 * Binds one media item, its index and the whole media list so an upload callback taking progress
 * and count can emit an UploadingMedia status, using the list size as the total.
 */
package com.zenmebex.internal

import com.zenmebex.liveness.sdk.analysis.AnalysisRequest
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia

internal class UploadProgressReporter(
    private val callback: (AnalysisRequest.AnalysisStatus) -> Unit,
    private val media: OzAbstractMedia,
    private val mediaIndex: Int,
    private val mediaList: List<OzAbstractMedia>
) {

    operator fun invoke(progress: Int, count: Int) = reportProgress(progress, count)

    private fun reportProgress(progress: Int, count: Int) {
        callback(
            AnalysisRequest.AnalysisStatus.UploadingMedia(
                media, mediaIndex, mediaList.size, progress, count
            )
        )
    }
}
