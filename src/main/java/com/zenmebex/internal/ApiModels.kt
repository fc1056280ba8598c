package com.zenmebex.internal

/** What the SDK reports about its requests. */
object ApiModels {
    object Analyses {
        /** An analysis request: its analyses with their media names, its media, and its folder. */
        class Request(
            val analyses: List<AnalysisItem>,
            val media: List<MediaItem>,
            val folderMeta: Map<String, String>,
            val folderId: String?,
        ) {
            class AnalysisItem(val type: String, val mode: String, val media: List<String>)

            class MediaItem(val tag: String, val path: String, val name: String)
        }
    }
}
