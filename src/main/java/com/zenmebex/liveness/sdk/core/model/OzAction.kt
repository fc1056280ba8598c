package com.zenmebex.liveness.sdk.core.model

import com.zenmebex.liveness.sdk.R

/** A gesture the capture screen asks for; its video is tagged [ozMediaTag]. */
enum class OzAction(val ozMediaTag: OzMediaTag, val hint: Hint?) {
    OneShot(OzMediaTag.VideoSelfieOneShot, null),
    Blank(OzMediaTag.VideoSelfieBlank, null),
    Smile(OzMediaTag.VideoSelfieSmile, Hint(R.string.action_smile_go)),
    EyeBlink(OzMediaTag.VideoSelfieEyeBlink, Hint(R.string.action_blink_go)),
    HeadLeft(OzMediaTag.VideoSelfieHeadLeft, Hint(R.string.action_head_left_go)),
    HeadRight(OzMediaTag.VideoSelfieHeadRight, Hint(R.string.action_head_right_go)),
    Scan(OzMediaTag.VideoSelfieScan, Hint(R.string.action_scan_go));

    /** The text shown while the action is recorded: string resources. */
    class Hint(val title: Int, val description: Int? = null)
}
