/*
 * Gson fills this from a reply's "folder_id" JSON field.
 */
package com.zenmebex.liveness.sdk.network.model

import com.google.gson.annotations.SerializedName

data class AddFolderResponse(
    @SerializedName("folder_id")
    val folderId: String,
)
