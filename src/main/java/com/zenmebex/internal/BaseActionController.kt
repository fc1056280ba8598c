/*
 * Logs analytics events for a list of actions: started, progress, finished and failed. The
 * progress, finished and failed payloads list the names of every configured action, the name of
 * the current action and the subclass's collectDetails map. The current action comes from the
 * companion dispatch, which indexes actions with counter. Subclasses report outcomes through
 * sendActionsFinished or sendActionsFailed.
 */
package com.zenmebex.internal

import com.zenmebex.internal.EventLogger as AnalyticsLogger
import com.zenmebex.internal.performReceiveContent as StatusReporter
import com.zenmebex.liveness.sdk.core.ErrorHandler
import com.zenmebex.liveness.sdk.core.model.OzAction
import com.zenmebex.liveness.sdk.customization.OzConfig
import java.io.File

internal abstract class BaseActionController : ActionFlow.Listener, ErrorHandler {

    private val config: OzConfig
    private var progressCounter: ProgressCounter? = null
    private var actions: List<OzAction>
    private var cachedFile: File? = null
    /**
     * Index of the current action in actions; once it passes the end, getOrNull yields null and
     * the current-action name in each payload is null.
     */
    private var counter = 0

    constructor(config: OzConfig, actions: List<OzAction>) {
        this.config = config
        this.actions = actions
    }

    /** What the action events say of the capture so far. */
    protected abstract fun collectDetails(): Map<String, Any?>

    /**
     * resultCode defaults to null and goes to the logger as a separate argument; only this payload
     * also carries the config's abFlags as experiments.
     */
    protected fun sendActionsFinished(resultCode: Long? = null) {
        AnalyticsLogger.log(
            AnalyticsEvent.Type.ACTIONS_FINISHED,
            AnalyticsEvent.Payload(
                actions.map(OzAction::name),
                // Current action, looked up through the class's member dispatcher
                (dispatch(arrayOf<Any?>(this), -2083424336, 2083424339, System.identityHashCode(this)) as OzAction?)?.name,
                collectDetails(),
                tracer = AnalyticsEvent.Payload.Experiments(config.abFlags),
            ),
            resultCode,
        )
    }

    /**
     * reason is passed into the payload after the details, and no result code is sent.
     */
    protected fun sendActionsFailed(reason: String) {
        AnalyticsLogger.log(
            AnalyticsEvent.Type.ACTIONS_FAILED,
            AnalyticsEvent.Payload(
                actions.map(OzAction::name),
                (dispatch(arrayOf<Any?>(this), -2083424336, 2083424339, System.identityHashCode(this)) as OzAction?)?.name,
                collectDetails(),
                reason,
            ),
        )
    }

    private fun sendActionsProgress() {
        AnalyticsLogger.log(
            AnalyticsEvent.Type.ACTIONS_PROGRESS,
            AnalyticsEvent.Payload(
                actions.map(OzAction::name),
                (dispatch(arrayOf<Any?>(this), -2083424336, 2083424339, System.identityHashCode(this)) as OzAction?)?.name,
                collectDetails(),
                progress = progressCounter?.let {
                    // The result is cast to Int, so a null or non-Int result throws; with no
                    // progressCounter the progress field is null.
                    ProgressCounter.dispatch(arrayOf<Any?>(it), -256403538, 256403538, System.identityHashCode(it)) as Int
                },
            ),
        )
    }

    /**
     * Only the started action's name is sent, without the action list or details.
     */
    private fun sendActionStarted(action: OzAction) {
        AnalyticsLogger.log(
            AnalyticsEvent.Type.ACTION_STARTED,
            AnalyticsEvent.Payload(gestureType = action.name),
        )
    }

    private companion object {

        /** The class's member dispatcher: a + b = 3 is the current action. */
        @JvmStatic
        private fun dispatch(args: Array<Any?>, a: Int, b: Int, salt: Int): Any? {
            // args[0] must be a BaseActionController or the cast throws.
            val controller = args[0] as BaseActionController
            // Only a pair summing to 3 passes, e.g. -2083424336 + 2083424339 = 3 as every caller
            // here passes; any other pair throws.
            if (a + b != 3) throw IllegalArgumentException()
            return controller.actions.getOrNull(controller.counter)
        }

        private fun reportCode(start: Long, end: Long) {
            StatusReporter.report(201)
        }
    }
}
