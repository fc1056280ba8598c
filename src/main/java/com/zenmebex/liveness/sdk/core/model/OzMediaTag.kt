package com.zenmebex.liveness.sdk.core.model

/** What a media shows; the server receives its name. */
enum class OzMediaTag {
    Blank,
    PhotoSelfie,
    VideoSelfieOneShot,
    VideoSelfieScan,
    VideoSelfieBlank,
    VideoSelfieSmile,
    VideoSelfieEyeBlink,
    VideoSelfieHeadLeft,
    VideoSelfieHeadRight,
}
