package com.zenmebex.liveness.sdk.customization

/** The shape of the face frame: its height to width [ratio] and, for the rectangular ones, its corner [radius] in px. */
sealed class GeometryType(val ratio: Float, val radius: Float) {
    object Circle : GeometryType(1f, 0f)

    object Oval : GeometryType(4f / 3f, 0f)

    class Square @JvmOverloads constructor(cornerRadius: Float = 0f) : GeometryType(1f, cornerRadius)

    class Rectangle @JvmOverloads constructor(cornerRadius: Float = 0f) : GeometryType(4f / 3f, cornerRadius)
}
