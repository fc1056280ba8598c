package com.zenmebex.liveness.sdk.customization

/** The side of the face frame an icon or gradient belongs to. */
enum class Orientation { TOP, BOTTOM, LEFT, RIGHT }
