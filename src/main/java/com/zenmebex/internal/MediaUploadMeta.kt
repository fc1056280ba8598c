/*
 * Holds the metadata sent with a media upload; Gson writes each private field under the key in its
 * @SerializedName, so renaming a property leaves the JSON unchanged.
 */
package com.zenmebex.internal

import com.google.gson.annotations.SerializedName

class MediaUploadMeta(@SerializedName("hash") private val hash: String?, @SerializedName("iat") private val iat: Long, @SerializedName("tags") private val tags: List<String>, @SerializedName("front_camera") private val frontCamera: Boolean, @SerializedName("phone_info") private val phoneInfo: AnalysisMetadata.Device.PhoneInfo?, @SerializedName("event_session_id") private val eventSessionId: String, @SerializedName("media_meta_data") private val mediaMetaData: Map<String, String>)
