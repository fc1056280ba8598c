package com.zenmebex.internal

import android.content.Context
import java.io.File

object MediaStorage {

    /** A copy of the file in the SDK's media directory, under the same name. */
    @JvmStatic
    fun copyToMediaDir(context: Context, file: File): File =
        file.copyTo(MediaFileUtils.createCacheFile(context, file.name), overwrite = true)

    @JvmStatic
    fun configure(code: Int) = performReceiveContent.report(code)
}
