package com.zenmebex.internal

import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia

/** The end of a capture: its result code and the media captured. */
class CaptureResult(val code: Int, val media: List<OzAbstractMedia>)
