package com.zenmebex.internal

import com.zenmebex.liveness.sdk.customization.Icon

/** The hints the podium rules (HintRule) give about the face's position. */
class HintRules {

    /** A hint's text and icon; reason is what the failed attempt is reported with. */
    data class Hint(val hintRes: Int, val icon: Icon? = null, val reason: String? = null)
}
