package com.zenmebex.internal

import android.content.Context

/** The heads of the podium classifier. */
internal object ClassifierModelLoader {

    /** The heads are described with the podium model, which is not in the sources: none is known. */
    fun loadModels(context: Context): Map<String, TfClassifierModel> = emptyMap()
}
