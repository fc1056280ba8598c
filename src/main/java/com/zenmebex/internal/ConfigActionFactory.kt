/*
 * Supplies a function object that builds a FrameAnalyzer from a context, config and action, so
 * construction can be passed around as a value.
 */
package com.zenmebex.internal

import android.content.Context
import com.zenmebex.internal.FrameAnalyzer as ActionHintView
import com.zenmebex.liveness.sdk.core.model.OzAction
import com.zenmebex.liveness.sdk.customization.OzConfig

private object ConfigActionFactory : (Context, OzConfig, OzAction) -> ActionHintView {
    override fun invoke(context: Context, config: OzConfig, action: OzAction): ActionHintView {
        // Each call creates a new instance; none is cached.
        return ActionHintView(context, config, action)
    }
}
