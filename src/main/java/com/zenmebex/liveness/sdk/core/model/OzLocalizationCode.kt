package com.zenmebex.liveness.sdk.core.model

import java.util.Locale

/** A language of the capture screen. */
enum class OzLocalizationCode(val locale: Locale?)
