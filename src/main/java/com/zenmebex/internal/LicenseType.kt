package com.zenmebex.internal

/** The kind of the loaded licence: checked online, signed for the app with a master key, or a plain offline file. */
enum class LicenseType { ONLINE, MASTER_KEY, STANDARD }
