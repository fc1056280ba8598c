package com.zenmebex.internal

/** What one head of the podium classifier found in a frame. */
internal sealed class PodiumResult {

    /** A face, with its landmarks as (x, y) points in the model's input frame, if the head gives them. */
    class Face(private val landmarks: List<FloatArray>?) : PodiumResult() {
        fun landmarks(): List<FloatArray>? = landmarks
    }
}
