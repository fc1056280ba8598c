package com.zenmebex.internal

import android.content.Context
import com.zenmebex.liveness.sdk.core.model.OzAction

/** A liveness flow runs a list of actions and reports its end with a result code. */
interface LivenessFlow {

    interface Flow {
        fun start(context: Context, actions: List<OzAction>)
    }

    interface Listener {
        fun onFinish(code: Int)
    }
}
