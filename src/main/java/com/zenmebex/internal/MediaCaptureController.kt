/*
 * Runs a face-capture session through a list of actions, one MediaCaptureManager at a time.
 * startAction builds a manager for the action at the current index and collects its events on the
 * main dispatcher into handleEvent. handleEvent turns each event into view updates, saved media,
 * or a retry-or-finish decision, while subclasses supply the abstract steps. Reading the current
 * action, stopping a recording and starting an action all go through the companion dispatch, which
 * picks a bridge by the sum of its two integer keys. The action index and the two attempt counters
 * are shared state that nextAction, startAction and the AttemptFailed branch update in turn.
 */
package com.zenmebex.internal

import android.content.Context
import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.zenmebex.internal.DeviceInfoCollector as DeviceInfo
import com.zenmebex.internal.EventLogger as Analytics
import com.zenmebex.internal.LivenessFlowBase.Companion.decodeString
import com.zenmebex.liveness.sdk.R
import com.zenmebex.liveness.sdk.core.Cancelable
import com.zenmebex.liveness.sdk.core.ErrorHandler
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia
import com.zenmebex.liveness.sdk.core.model.OzAction
import com.zenmebex.liveness.sdk.core.model.OzMediaTag
import com.zenmebex.liveness.sdk.customization.OzConfig
import java.io.File
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Presenter for one capture screen. managerFactory is called once per fresh action, videoWriter
 * turns a single captured frame into a video file, and view receives every UI change and the final
 * finish code.
 */
internal abstract class MediaCaptureController(
    private val context: Context,
    private val config: OzConfig,
    private val logTag: String,
    private val managerFactory: (Context, OzConfig, OzAction) -> MediaCaptureManager,
    private val videoWriter: FrameVideoWriter,
    private val configFlags: Int,
    private val resultCallback: (CaptureResult) -> Unit,
    internal val view: CaptureContract.View,
    private val scope: CoroutineScope
) : ErrorHandler, CaptureContract.Presenter {
    /**
     * The manager for the action in progress. startAction releases the previous one before
     * replacing it, and the Aborted event releases it.
     */
    internal var captureManager: MediaCaptureManager? = null
        private set
    /**
     * Set to wall-clock milliseconds when a RecordingStarted event arrives.
     */
    private var recordingStartTime: Long? = null
    /**
     * Counts failed attempts across every action and is checked against
     * attemptSettings.commonCount; unlike actionAttempts, startAction does not reset it.
     */
    private var totalAttempts = 0
    /**
     * The coroutine that collects the current manager's events; nextAction cancels it before
     * moving on.
     */
    private var captureJob: Job? = null
    private var pendingRequest: Cancelable? = null
    /**
     * Recording checked on RecordingFinished; if it is null, missing or empty, that event is
     * handled as FaceNotCentered.
     */
    private var recordedVideo: File? = null
    /**
     * Failed attempts for the current action only; reset to 0 whenever a fresh action starts, and
     * checked against attemptSettings.singleCount.
     */
    private var actionAttempts = 0
    private var actions: List<OzAction> = emptyList()
    /**
     * An index past the end of actions reads as a null action through getOrNull, and nextAction
     * treats that as the end of the session.
     */
    private var currentActionIndex = 0

    /** The steps of the capture that the class running it defines. */
    protected abstract fun prepareCapture()

    /**
     * When this returns true, handleEvent drops every event before looking at it.
     */
    protected abstract fun isStopped(): Boolean

    protected abstract fun onRecordingStarted()

    /**
     * Called as soon as recording starts for a OneShot action, instead of onRecordingStarted.
     */
    protected abstract fun finishAction()

    /**
     * Called after a badly positioned face and after a failed attempt that is still within the
     * limits.
     */
    protected abstract fun restartCapture()

    protected abstract fun reportAttempt(passed: Boolean, reason: String?)

    /**
     * Receives an OzShotSet for a single captured frame, or the result of createVideoMedia for a
     * finished recording.
     */
    protected abstract fun onMediaReady(media: OzAbstractMedia)

    /**
     * Called by nextAction once the index has moved past the last action, after recording has been
     * stopped silently.
     */
    protected abstract fun onAllActionsDone()

    /** Stops the recording of the current action; silent when the session ends with it. */
    protected abstract fun stopRecording(silent: Boolean, label: String?)

    protected abstract fun createVideoMedia(file: File): OzAbstractMedia

    /**
     * A null result, or a null frame count, is accepted as usable media; only a known count under
     * 3 is rejected.
     */
    protected abstract fun readVideoStats(file: File): AnalyticsEvent.Data.FileInfo?

    private fun collectDeviceInfo() = DeviceInfo.describe(context)

    /**
     * Advances to the next action, then either ends the session or starts that action fresh. In
     * the start path, dispatch gets keys summing to 7 with mask 1, so startActionWithDefaults
     * ignores the passed flag and calls startAction(false).
     */
    private fun nextAction() {
        currentActionIndex++
        captureJob?.let {
            val next = branchSeed + 109
            branchState = next % 128
            if (next % 2 == 0) {
                it.cancel(null)
            } else {
                it.cancel()
            }
        }
        // The dispatcher with these keys yields the action at the current index.
        if ((dispatch(arrayOf<Any?>(this), -2083424336, 2083424339, System.identityHashCode(this)) as OzAction?) == null) {
            val next = branchState + 115
            branchSeed = next % 128
            // Key sum 5 reaches stopRecording; the 2 in the fourth slot sets the mask bit that
            // forces a null label, and true makes the stop silent.
            dispatch(arrayOf<Any?>(this, true, null, 2, null), 638823481, -638823476, 2)
            onAllActionsDone()
        } else {
            dispatch(arrayOf<Any?>(this, false, 1, null), -699122687, 699122694, 1)
        }
        val next = branchState + 31
        branchSeed = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * With resume true, only the existing manager is reset and no new session is created.
     * Otherwise the per-action attempts go back to 0, a random UUID becomes the analytics session
     * id, and a new manager replaces the old one. prepareCapture runs before event collection
     * starts, so the subclass setup is in place before the first event arrives.
     */
    private fun startAction(resume: Boolean) {
        val next = branchSeed + 17
        branchState = next % 128
        val action = if (next % 2 == 0) {
            val current = dispatch(arrayOf<Any?>(this), -2083424336, 2083424339, System.identityHashCode(this)) as OzAction?
            32 / 0
            current
        } else {
            dispatch(arrayOf<Any?>(this), -2083424336, 2083424339, System.identityHashCode(this)) as OzAction?
        } ?: return
        if (resume) {
            captureManager?.reset()
            return
        }
        val step = branchState + 61
        branchSeed = step % 128
        actionAttempts = 0
        Analytics.setSessionId(UUID.randomUUID().toString())
        val mediaCaptureManager = managerFactory(context, config, action)
        captureManager?.release()
        captureManager = mediaCaptureManager
        prepareCapture()
        captureJob = scope.launch(Dispatchers.Main) {
            mediaCaptureManager.collectEvents { handleEvent(it) }
        }
    }

    /**
     * Maps each capture event to view and session changes. The branches are exclusive, and some
     * end by re-entering this method with a FaceNotCentered event.
     */
    internal fun handleEvent(text: CaptureEvent) {
        if (isStopped()) return

        if (text == CaptureEvent.Idle) {
            return
        }

        if (text is CaptureEvent.Hint) {
            val step = branchState + 35
            branchSeed = step % 128
            view.setFrameHighlighted(false)
            val hint = text
            view.showActionHint(hint.title, hint.description)
        } else if (text == CaptureEvent.NoFace) {
            val step = branchState + 5
            branchSeed = step % 128
            view.setFrameHighlighted(false)
            view.showHint(R.string.action_hint_no_face)
        } else if (text == CaptureEvent.FaceDetected) {
            view.setFrameHighlighted(true)
            view.showHint(R.string.action_hint_OK_intermediate)
        } else if (text is CaptureEvent.FaceNotCentered) {
            val step = branchState + 87
            branchSeed = step % 128
            view.setFrameHighlighted(step % 2 != 0)
            val action = dispatch(arrayOf<Any?>(this), -2083424336, 2083424339, System.identityHashCode(this)) as OzAction?
            if (action == OzAction.Scan) {
                view.stopScanAnimation()
            }
            val presentation = text
            val hint = presentation.positionHint
            view.showHint(hint?.hintRes ?: R.string.action_hint_not_centered)
            view.setFrameScale(captureManager?.getFrameScale() ?: 0.6f)
            val distance = presentation.positionHint
            reportAttempt(false, distance?.reason)
            restartCapture()
        } else if (text == CaptureEvent.RecordingStarted) {
            val step = branchSeed + 79
            branchState = step % 128
            recordingStartTime = System.currentTimeMillis()
            view.setFrameHighlighted(step % 2 != 0)
            (dispatch(arrayOf<Any?>(this), -2083424336, 2083424339, System.identityHashCode(this)) as OzAction?)?.hint?.let {
                val hintStep = branchState + 19
                branchSeed = hintStep % 128
                view.showActionHint(it.title, it.description)
            }
            view.setFrameScale(captureManager?.getFrameScale() ?: 0.6f)
            if (dispatch(arrayOf<Any?>(this), -2083424336, 2083424339, System.identityHashCode(this)) == OzAction.Scan) {
                val scanStep = branchSeed + 53
                branchState = scanStep % 128
                view.startScanAnimation()
            }
            if (dispatch(arrayOf<Any?>(this), -2083424336, 2083424339, System.identityHashCode(this)) == OzAction.OneShot) {
                finishAction()
            } else {
                onRecordingStarted()
            }
        } else if (text is CaptureEvent.FrameCaptured) {
            val video = videoWriter.writeVideo(context, listOf(text.frame))
            if (video == null) {
                handleEvent(CaptureEvent.FaceNotCentered())
                return
            }
            // Stops the recording with a null label and silent set to false before the file is
            // copied into the media directory.
            dispatch(arrayOf<Any?>(this, false, null, 2, null), 638823481, -638823476, 2)
            val videoCopy = MediaStorage.copyToMediaDir(context, video)
            val absolutePath = videoCopy.absolutePath
            val checksumKey = arrayOfNulls<Any>(1)
            decodeString(
                (-1 - TextUtils.indexOf("", '0')).toChar(),
                (ViewConfiguration.getPressedStateDuration() shr 16) + 194,
                KeyEvent.getModifierMetaStateMask().toByte() + 8,
                checksumKey
            )
            // The checksum is computed over the copy that will be sent, using a key obtained from
            // decodeString.
            val videoSelfieShot = OzAbstractMedia.OzShotSet(
                OzMediaTag.VideoSelfieOneShot,
                absolutePath,
                checksum = videoCopy.checksum((checksumKey[0] as String).intern()),
                info = videoCopy.describe(),
                creationTime = Date().toTimestamp()
            )
            val tag = logTag
            val part1 = arrayOfNulls<Any>(1)
            decodeString(
                ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 27769).toChar(),
                200 - TextUtils.indexOf("", '0', 0, 0),
                ViewConfiguration.getScrollFriction().compareTo(0.0f) + 29,
                part1
            )
            val prefix = (part1[0] as String).intern()
            val name = video.name
            val part2 = arrayOfNulls<Any>(1)
            decodeString(
                View.getDefaultSize(0, 0).toChar(),
                231 - TextUtils.getCapsMode("", 0, 0),
                56 - AndroidCharacter.getMirror('0').code,
                part2
            )
            val existsLabel = (part2[0] as String).intern()
            val exists = video.exists()
            val part3 = arrayOfNulls<Any>(1)
            decodeString(
                (1 - ViewConfiguration.getScrollFriction().compareTo(0.0f)).toChar(),
                238 - KeyEvent.getModifierMetaStateMask().toByte(),
                AudioTrack.getMaxVolume().compareTo(0.0f) + 6,
                part3
            )
            val sizeLabel = (part3[0] as String).intern()
            // Integer division, so a 2,560,000-byte file logs as 2500 and a 1,000-byte file logs
            // as 0.
            val sizeKb = video.length() / 1024
            val part4 = arrayOfNulls<Any>(1)
            decodeString(
                ExpandableListView.getPackedPositionForGroup(0).compareTo(0L).toChar(),
                246 - (ViewConfiguration.getScrollBarSize() shr 8),
                3 - Color.blue(0),
                part4
            )
            // Logs the original file's name, whether it exists, and its size under logTag. The
            // copy is not what gets logged.
            Analytics.dispatch(
                arrayOf<Any?>(tag, prefix + name + existsLabel + exists + sizeLabel + sizeKb + (part4[0] as String).intern()),
                852928641,
                -852928641,
                System.currentTimeMillis().toInt()
            )
            // Telemetry carries the names of all actions in the session, not only the current one.
            Analytics.trackEvent(
                Telemetry.Event.SHOT_CAPTURED,
                Telemetry.Payload(actions.map { it.name }, deviceInfo = collectDeviceInfo())
            )
            onMediaReady(videoSelfieShot)
        } else if (text == CaptureEvent.RecordingFinished) {
            var videoToParse = recordedVideo
            if (videoToParse != null) {
                // A recording counts as usable only if the file exists and has a non-zero length.
                if (videoToParse.exists() && videoToParse.length() > 0.0f) {
                    val step = branchState + 65
                    branchSeed = step % 128
                    if (step % 2 != 0) {
                        throw NullPointerException()
                    }
                } else {
                    videoToParse = null
                }
            }
            if (videoToParse == null) {
                handleEvent(CaptureEvent.FaceNotCentered())
            } else {
                dispatch(arrayOf<Any?>(this, false, null, 2, null), 638823481, -638823476, 2)
                val videoCopy = MediaStorage.copyToMediaDir(context, videoToParse)
                // Stats are read from the copy, so the frame check applies to the file that is
                // handed on.
                val stats = readVideoStats(videoCopy)
                // Too few frames in the recording counts as a badly positioned face.
                if (stats?.frameCount == null || stats.frameCount!! >= 3) {
                    onMediaReady(createVideoMedia(videoCopy))
                } else {
                    handleEvent(CaptureEvent.FaceNotCentered())
                }
            }
        } else if (text == CaptureEvent.ProgressFull) {
            view.setProgress(1.0f)
        } else if (text == CaptureEvent.Aborted) {
            captureManager?.release()
            view.finish(12)
        } else if (text == CaptureEvent.AttemptFailed) {
            val step = branchSeed + 109
            var state = step % 128
            branchState = state
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            captureManager?.let {
                state += 41
                branchSeed = state % 128
                if (state % 2 != 0) {
                    it.reset()
                    throw NullPointerException()
                }
                it.reset()
            }
            actionAttempts++
            totalAttempts++
            val i = totalAttempts
            var singleLimit = Int.MAX_VALUE
            // Retry while both the overall and the per-action attempt limits allow it.
            if (i < (config.attemptSettings?.commonCount ?: Int.MAX_VALUE)) {
                val attempts = actionAttempts
                config.attemptSettings?.singleCount?.let {
                    val limitStep = branchSeed + 35
                    branchState = limitStep % 128
                    if (limitStep % 2 == 0) {
                        throw NullPointerException()
                    }
                    singleLimit = it
                }
                if (attempts < singleLimit) {
                    val reason = arrayOfNulls<Any>(1)
                    decodeString(
                        ((ViewConfiguration.getFadingEdgeLength() shr 16) + 34583).toChar(),
                        249 - ExpandableListView.getPackedPositionGroup(0L),
                        7 - TextUtils.getOffsetAfter("", 0),
                        reason
                    )
                    // The reason string passed with this failed attempt comes from decodeString.
                    reportAttempt(false, (reason[0] as String).intern())
                    restartCapture()
                    view.onRetry()
                    return
                }
            }
            view.finish(4)
        } else if (text is CaptureEvent.Error) {
            view.finish(3, message = text.error.message)
        }
    }

    companion object {
        // Every step adds an odd number to the other counter, so the seed stays even and the state odd, as the
        // checks above need; the state starts odd.
        private var branchSeed = 0
        private var branchState = 1

        /** The class's member dispatcher: a + b selects the bridge (3: current action, 5: stopRecording, 7: startAction). */
        @JvmStatic
        private fun dispatch(args: Array<Any?>, a: Int, b: Int, salt: Int): Any? {
            val controller = args[0] as MediaCaptureController
            // The callers pass keys whose sum picks the bridge, for example -2083424336 +
            // 2083424339 = 3.
            return when (a + b) {
                3 -> controller.actions.getOrNull(controller.currentActionIndex)
                // Bit 2 of the fourth argument drops the given label and passes null instead.
                5 -> controller.stopRecording(args[1] as Boolean, if ((args[3] as Int) and 2 != 0) null else args[2] as String?)
                7 -> startActionWithDefaults(args)
                else -> throw IllegalArgumentException()
            }
        }

        private fun prepareStorage(start: Long, end: Long) {
            // Configures MediaStorage with 201; the start and end arguments are not read.
            MediaStorage.configure(201)
        }

        // Applies the default flag for startAction; any extra argument is rejected.
        @JvmStatic
        private fun startActionWithDefaults(args: Array<Any?>): Any? {
            val fallback = false
            val controller = args[0] as MediaCaptureController
            val resume = args[1] as Boolean
            val mask = (args[2] as Number).toInt()
            val marker = args[3]
            val next = branchSeed + 117
            branchState = next % 128
            val hasMarker = if (next % 2 == 0) {
                17 / 0
                marker != null
            } else {
                marker != null
            }
            // With no marker, the caller's resume flag is used only when mask bit 1 is clear.
            // nextAction passes mask 1, so fallback false applies and a fresh action starts.
            if (!hasMarker) {
                controller.startAction(if (mask and 1 == 0) resume else fallback)
                val step = branchSeed + 55
                branchState = step % 128
                return null
            }
            // Any non-null marker ends in an UnsupportedOperationException whose message comes
            // from decodeString.
            val key = (50073 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar()
            val offset = (ViewConfiguration.getTouchSlop() shr 8) + 108
            val length = 87 - SystemClock.elapsedRealtimeNanos().compareTo(0L)
            val out = arrayOfNulls<Any>(1)
            decodeString(key, offset, length, out)
            throw UnsupportedOperationException((out[0] as String).intern())
        }
    }
}
