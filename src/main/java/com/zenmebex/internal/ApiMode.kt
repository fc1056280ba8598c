package com.zenmebex.internal

/** Which of the liveness server's connections a client is built for. */
internal enum class ApiMode { PRIMARY, SECONDARY }
