package com.zenmebex.internal

import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia

/** What a flow reports to the screen that runs it: a result code, with the media or a message. */
class FlowEvent(val code: Int, val media: List<OzAbstractMedia>? = null, val message: String? = null)
