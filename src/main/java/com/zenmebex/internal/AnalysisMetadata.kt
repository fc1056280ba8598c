package com.zenmebex.internal

import android.os.Build
import com.google.gson.annotations.SerializedName

/** What the SDK sends with a media about where it was taken. */
class AnalysisMetadata {
    class Device {
        /** The phone the media was taken on. */
        class PhoneInfo(
            @SerializedName("manufacturer") val manufacturer: String = Build.MANUFACTURER.orEmpty(),
            @SerializedName("model") val model: String = Build.MODEL.orEmpty(),
            @SerializedName("os_version") val osVersion: String = Build.VERSION.RELEASE.orEmpty(),
        )
    }
}
