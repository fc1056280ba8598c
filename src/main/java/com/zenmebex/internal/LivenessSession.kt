package com.zenmebex.internal

import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewConfiguration
import com.zenmebex.liveness.sdk.core.Cancelable
import com.zenmebex.liveness.sdk.core.ErrorHandler
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia
import com.zenmebex.liveness.sdk.core.model.OzAction
import com.zenmebex.liveness.sdk.customization.OzConfig
import com.zenmebex.liveness.sdk.exceptions.OzException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class LivenessSession : SessionContract.Presenter, ErrorHandler {
    private var stepIndex: Int
    private var runningTask: Cancelable?
    private val scope: CoroutineScope
    private val config: OzConfig
    private val logger: SdkLogger
    private var actions: List<OzAction>
    private val cancelable: Cancelable
    private val mediaList: MutableList<OzAbstractMedia>
    private val lazyHolder: Lazy<Any?>
    private val onEvent: (StateEvent) -> Unit

    companion object {
        private var decoderTable: ByteArray? = null
        private var decoderOffset = 0
        private var decodeCounter = 0
        private var decodeSeed = 0
        private var branchCounter = 0
        private var branchSeed = 0

        private fun reportStatus(start: Long, end: Long) {
            StatusReporter.report(201)
        }
    }

    private fun addMedia(media: OzAbstractMedia) {
        val zero = 2 % 2
        val step = branchSeed + 73
        branchCounter = step % 128
        val parity = step % 2
        mediaList.add(media)
        // resolves the action that is currently in progress
        val action = invokeHandler(arrayOf<Any?>(this), -2083424336, 2083424339, System.identityHashCode(this)) as OzAction?
        if (action != null) {
            val step1 = branchCounter + 15
            branchSeed = step1 % 128
            val parity1 = step1 % 2
            handleAction(action)
            val step2 = branchSeed + 43
            branchCounter = step2 % 128
            val parity2 = step2 % 2
        }
        refreshState()
    }

    override fun abort() {
        val zero = 2 % 2
        val type = Telemetry.Type.ATTEMPT
        val names = actions.map { action ->
            val step = branchCounter + 75
            branchSeed = step % 128
            val parity = step % 2
            action.name
        }
        val current = invokeHandler(arrayOf<Any?>(this), -2083424336, 2083424339, System.identityHashCode(this)) as OzAction?
        val currentName: String?
        if (current != null) {
            val step = branchSeed + 89
            branchCounter = step % 128
            val parity = step % 2
            currentName = current.name
            val step1 = branchCounter + 125
            branchSeed = step1 % 128
            val parity1 = step1 % 2
        } else {
            currentName = null
        }
        val stage = currentStage()
        val uptimeMillis = SystemClock.uptimeMillis()
        val key = (34584 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)).toChar()
        val offset = 249 - (ViewConfiguration.getTapTimeout() shr 16)
        val length = 6 - TextUtils.indexOf("", '0')
        val out = arrayOfNulls<Any>(1)
        decode(key, offset, length, out)
        val reason = (out[0] as String).intern()
        logEvent(type, Telemetry.Record(names, currentName, stage, reason))
        closeSession(true)
    }

    // awaits the analysis result and reports it to the listener
    private fun startAnalysis(): Job {
        val zero = 2 % 2
        val job = scope.launch {
            withContext(Dispatchers.Main) {
                showProcessing()
            }
            val result = pendingResult(this@LivenessSession)?.await() as Result<*>?
            if (result != null) {
                if (!result.isSuccess) {
                    val e = result.exceptionOrNull()
                    val listener = listener()
                    val ozException = if (e is OzException) e else null
                    val code = if (ozException != null) {
                        ozException.apiErrorCode ?: 30
                    } else {
                        30
                    }
                    listener.finish(code, message = e?.message)
                } else {
                    listener().finish(-1, collectedMedia(this@LivenessSession))
                }
            } else {
                listener().finish(-1, collectedMedia(this@LivenessSession))
            }
        }
        val step = branchSeed + 1
        branchCounter = step % 128
        val parity = step % 2
        return job
    }
}
