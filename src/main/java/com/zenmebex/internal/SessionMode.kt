package com.zenmebex.internal

/** The camera API a session records with. */
enum class SessionMode { CAMERA_2, CAMERA_X }
