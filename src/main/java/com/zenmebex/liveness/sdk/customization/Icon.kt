package com.zenmebex.liveness.sdk.customization

/** An icon shown with a hint. */
sealed class Icon {
    /** A Lottie animation from a raw resource, placed at the [orientation] side of the frame (TOP if none). */
    data class AnimatedIcon @JvmOverloads constructor(
        val animationRes: Int,
        val orientation: Orientation? = null,
    ) : Icon() {
        internal val _orientation: Orientation get() = orientation ?: Orientation.TOP
    }
}
