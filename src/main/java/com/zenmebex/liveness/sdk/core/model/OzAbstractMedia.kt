/*
 * Models the media the SDK captures or is given as three parcelable variants (video, photo and
 * frame archive), each backed by a file path. Each variant writes its strings in a fixed order,
 * then its extra tags, then its metadata as a key list followed by a value list. Its CREATOR reads
 * these back in the same order through the private Parcel helpers at the end of the file. A video
 * exposes its best shot as a selfie photo built from its params path.
 */
package com.zenmebex.liveness.sdk.core.model

import android.os.Parcel
import android.os.Parcelable
import java.io.File

/** A captured or given media file, with its tags and metadata. */
sealed class OzAbstractMedia : Parcelable {
    abstract val tag: OzMediaTag?
    abstract val additionalTags: List<String>
    /**
     * Mutable, so metadata can be replaced after the media is built; ZenmeBexService sends it with
     * each upload.
     */
    abstract var metaData: Map<String, String>
    /**
     * Each variant builds a new File from its path on every read; validate and the upload both go
     * through it.
     */
    abstract val mediaFile: File

    /**
     * The file's last path segment, e.g. /data/v/a.mp4 gives a.mp4.
     */
    val mediaName: String get() = mediaFile.name

    /** An image of the media that can be decoded as a bitmap, if it has one. */
    abstract val imagePath: String?

    fun isVideo(): Boolean = this is OzVideo

    /** True when the media's file is there to be analysed or uploaded. */
    fun validate(): Boolean = mediaFile.isFile

    /**
     * Only strings are parcelled, so there are no file descriptors to report.
     */
    override fun describeContents(): Int = 0

    /** A video; [params] is the path of a frame taken from it, its best shot. */
    data class OzVideo(
        val ozMediaTag: OzMediaTag?,
        val path: String,
        val hash: String? = null,
        val hev: String? = null,
        override val additionalTags: List<String> = emptyList(),
        val timestamp: String? = null,
        val params: String? = null,
        override var metaData: Map<String, String> = emptyMap(),
    ) : OzAbstractMedia() {
        /**
         * Leaves hash and hev null and params at its default null, so a video built this way has
         * no best shot.
         */
        constructor(tag: OzMediaTag?, path: String, additionalTags: List<String>) :
            this(tag, path, null, null, additionalTags)

        override val tag: OzMediaTag? get() = ozMediaTag
        override val mediaFile: File get() = File(path)
        val videoPath: String get() = path
        /**
         * Set once from params at construction; params is a val, so the two always agree.
         */
        val bestShotPath: String? = params
        /**
         * A video's decodable image is its best-shot frame, so this is null when params is null.
         */
        override val imagePath: String? get() = bestShotPath
        /**
         * Wraps the best-shot path as a PhotoSelfie photo; bgShade in VideoCompressor lists it as
         * the media that goes with the video.
         */
        val bestShotMedia: OzDocumentPhoto? get() = bestShotPath?.let { OzDocumentPhoto(OzMediaTag.PhotoSelfie, it) }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Order matters: tag name, path, hash, hev, timestamp, params, which createFromParcel
            // reads back as six strings before the tag list and metadata.
            parcel.writeStrings(ozMediaTag?.name, path, hash, hev, timestamp, params)
            parcel.writeStringList(additionalTags)
            parcel.writeMetaData(metaData)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<OzVideo> {
                override fun createFromParcel(parcel: Parcel): OzVideo {
                    // Destructures the six strings in the order writeToParcel wrote them; the
                    // private component6 below supplies the sixth.
                    val (tag, path, hash, hev, timestamp, params) = parcel.readStrings(6)
                    // path is written from a non-null property, so the !! holds for parcels
                    // written by this class; the tag comes back from its enum name through
                    // valueOf.
                    return OzVideo(tag?.let(OzMediaTag::valueOf), path!!, hash, hev, parcel.createStringArrayList()!!,
                        timestamp, params, parcel.readMetaData())
                }

                override fun newArray(size: Int): Array<OzVideo?> = arrayOfNulls(size)
            }
        }
    }

    /** A photo. */
    data class OzDocumentPhoto @JvmOverloads constructor(
        override val tag: OzMediaTag?,
        val photoPath: String,
        override val additionalTags: List<String> = emptyList(),
        override var metaData: Map<String, String> = emptyMap(),
    ) : OzAbstractMedia() {
        /**
         * Lets callers pass metadata without giving extra tags.
         */
        constructor(tag: OzMediaTag?, photoPath: String, metaData: Map<String, String>) :
            this(tag, photoPath, emptyList(), metaData)

        override val mediaFile: File get() = File(photoPath)
        /**
         * A photo is its own decodable image.
         */
        override val imagePath: String? get() = photoPath

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Two strings, tag name then path, matching the two read back in createFromParcel.
            parcel.writeStrings(tag?.name, photoPath)
            parcel.writeStringList(additionalTags)
            parcel.writeMetaData(metaData)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<OzDocumentPhoto> {
                override fun createFromParcel(parcel: Parcel): OzDocumentPhoto {
                    val (tag, path) = parcel.readStrings(2)
                    return OzDocumentPhoto(tag?.let(OzMediaTag::valueOf), path!!, parcel.createStringArrayList()!!,
                        parcel.readMetaData())
                }

                override fun newArray(size: Int): Array<OzDocumentPhoto?> = arrayOfNulls(size)
            }
        }
    }

    /** An archive of frames. */
    data class OzShotSet(
        override val tag: OzMediaTag?,
        val archivePath: String,
        override val additionalTags: List<String> = emptyList(),
        val checksum: String? = null,
        val info: String? = null,
        val creationTime: String? = null,
        override var metaData: Map<String, String> = emptyMap(),
    ) : OzAbstractMedia() {
        /**
         * Leaves checksum, info and creationTime null.
         */
        constructor(tag: OzMediaTag?, archivePath: String, additionalTags: List<String>, metaData: Map<String, String>) :
            this(tag, archivePath, additionalTags, null, null, null, metaData)

        override val mediaFile: File get() = File(archivePath)
        /**
         * An archive has no single image to decode.
         */
        override val imagePath: String? get() = null

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Five strings in this order, read back by the five-way destructuring in
            // createFromParcel.
            parcel.writeStrings(tag?.name, archivePath, checksum, info, creationTime)
            parcel.writeStringList(additionalTags)
            parcel.writeMetaData(metaData)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<OzShotSet> {
                override fun createFromParcel(parcel: Parcel): OzShotSet {
                    val (tag, path, checksum, info, creationTime) = parcel.readStrings(5)
                    return OzShotSet(tag?.let(OzMediaTag::valueOf), path!!, parcel.createStringArrayList()!!,
                        checksum, info, creationTime, parcel.readMetaData())
                }

                override fun newArray(size: Int): Array<OzShotSet?> = arrayOfNulls(size)
            }
        }
    }
}

/**
 * Writes every value through writeString, nulls included, so the reader must know how many were
 * written.
 */
private fun Parcel.writeStrings(vararg values: String?) = values.forEach(::writeString)

/**
 * Reads exactly count strings in order; a count that differs from what was written shifts every
 * later field.
 */
private fun Parcel.readStrings(count: Int): List<String?> = List(count) { readString() }

/**
 * Kotlin's List has component functions only up to five, so this adds the sixth for OzVideo's
 * destructuring.
 */
private operator fun <T> List<T>.component6(): T = get(5)

/**
 * Keys and values go as two lists in the map's iteration order, e.g. {a=1, b=2} is written as [a,
 * b] then [1, 2].
 */
private fun Parcel.writeMetaData(metaData: Map<String, String>) {
    writeStringList(metaData.keys.toList())
    writeStringList(metaData.values.toList())
}

/**
 * Pairs the two lists by position to rebuild the map written by writeMetaData.
 */
private fun Parcel.readMetaData(): Map<String, String> =
    createStringArrayList()!!.zip(createStringArrayList()!!).toMap()
