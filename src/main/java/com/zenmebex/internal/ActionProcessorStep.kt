/*
 * Turns one frame's metric results into a single ProcessingState and emits it to a flow collector.
 * run first folds each metric's new score into the per-metric score history that the processor
 * owns, which gives a map from metric to aggregated score. It then branches on the processor's
 * stage. The Action stage gets one Single evaluation plus a timeout check. Other stages get a
 * Primary evaluation and, when needed, a Secondary one that uses capture-window timing read from
 * the processor. Some paths change the processor's stage or save the frame, so successive calls
 * depend on state left by earlier ones. The companion rebuilds strings at runtime from tables
 * through reflectively loaded methods cached in ReflectionCache.
 */
package com.zenmebex.internal

import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.zenmebex.liveness.sdk.core.model.OzAction
import java.lang.reflect.Method
import kotlinx.coroutines.flow.FlowCollector

/**
 * Holds one frame's results keyed by metric id, the processor whose state is read and updated, and
 * the frame, which may be null.
 */
internal class ActionProcessorStep(
    private val results: Map<String, MetricResult>,
    private val processor: ActionProcessor,
    private val frame: Bitmap?
) {

    /**
     * Each call that completes without throwing emits exactly one state through finish, either the
     * early failure or the state chosen below.
     */
    suspend fun run(collector: FlowCollector<ProcessingState>) {
        // Without any results an error is reported and the frame is not processed
        if (results.isEmpty()) {
            // decrypt returns nothing and instead writes its string into slot 0 of this
            // one-element array, which is then interned and used as the Failure's exception
            // message.
            val message = arrayOfNulls<Any>(1)
            decrypt(null, null, TextUtils.indexOf("", '0', 0) + 128, "", message)
            finish(collector, ProcessingState.Failure(IllegalStateException((message[0] as String).intern())))
            return
        }
        // This is the processor's own mutable history map, so the write-back inside the fold
        // changes state that the next call will see.
        val drawables = ActionProcessor.scoreHistory(processor)
        val actions = results
        val sdkObj = processor

        // Aggregates the new score of every metric with its history and stores the updated history
        val previousActionsMap = drawables.map { (score, actionsScores) ->
            val action = actions[score.id()]
            // The rule is the first element of the list that dispatch returns for this metric, or
            // null if the list is empty. A null rule or any unlisted rule falls into the else
            // branch.
            val rule = (ScoreMetric.dispatch(
                arrayOf(score), 1375074387, -1375074387, System.identityHashCode(score)
            ) as List<*>).firstOrNull() as ScoreAggregation?
            if (action is MetricResult.Value) {
                // Each branch yields a pair of aggregated score and new history. The history is
                // stored and the score is kept. In the else branch the score is the first history
                // entry, or 0 when the history is empty, and the history is left unchanged.
                return@map score to when (rule) {
                    ScoreAggregation.RunningPeak, ScoreAggregation.RunningLow -> {
                        // For running rules the history collapses to one value. If the history is
                        // empty, the new score is used as is. Otherwise the aggregator gets the
                        // old values plus the new one: [0.4, 0.6] with 0.7 is passed as [0.4, 0.6,
                        // 0.7], and its result becomes the new one-element history.
                        val rawScore = if (actionsScores.isEmpty()) {
                            action.score
                        } else {
                            (rule!!.aggregator.invoke(actionsScores + action.score) as Number).toFloat()
                        }
                        rawScore to floatArrayOf(rawScore)
                    }

                    ScoreAggregation.WindowMean, ScoreAggregation.WindowPeak, ScoreAggregation.WindowLow -> {
                        // For window rules only the last windowSize old values are kept, and the
                        // new score is appended. With windowSize 3, history [a, b, c, d] and new
                        // score e, the aggregator sees [b, c, d, e], and that array becomes the
                        // stored history. The history is therefore at most windowSize + 1 long.
                        val lastActions = actionsScores.takeLast(score.windowSize()).toFloatArray()
                        val rawScore =
                            (rule!!.aggregator.invoke(lastActions + floatArrayOf(action.score)) as Number).toFloat()
                        rawScore to (actionsScores.takeLast(score.windowSize())
                            .toFloatArray() + floatArrayOf(action.score))
                    }

                    else -> (actionsScores.firstOrNull() ?: 0f) to actionsScores
                }.also {
                    // sdkObj is the same processor, so this writes into the map that is being
                    // iterated. It replaces an existing key's value.
                    ActionProcessor.scoreHistory(sdkObj)[score] = it.second
                }.first
            }
            null

        }.filterNotNull().toMap()
        // This is true when the processor's current action, as returned by dispatch, is OneShot.
        // It decides whether a passed action saves the frame and whether Completed emits
        // Captured(frame).
        val simulationIsFinished =
            ActionProcessor.dispatch(
                arrayOf(processor), 1321661941, -1321661938, System.currentTimeMillis().toInt()
            ) as OzAction == OzAction.OneShot

        val state: ProcessingState = when (ActionProcessor.stage(processor)) {
            ActionProcessor.Stage.Action -> {
                // Single mode returns an outcome together with an optional hint that is reported
                // or turned into a state below.
                val (outcome, hint) = processor.evaluate(
                    ActionProcessor.EvaluationMode.Single, results, previousActionsMap
                )

                // The hint is reported for every outcome other than Passed, before the timeout
                // check, so it is reported even on a call that ends in Timeout.
                if (outcome != CheckOutcome.Passed) {
                    ActionProcessor.reportHint(processor, hint, results, previousActionsMap)
                }
                // The timeout is tested before the outcome, so it wins even over Passed. A null
                // timeout disables it. Example: start 1000, timeout 5000, now 6500 gives 5500 >
                // 5000, so the result is Timeout.
                if (ActionProcessor.timeout(processor) != null && System.currentTimeMillis()
                    - ActionProcessor.startTime(processor) > ActionProcessor.timeout(processor)!!
                ) {
                    ProcessingState.Timeout
                } else when (outcome) {
                    // Outcomes not listed here turn the hint into a state with toState, or give
                    // InProgress when there is no hint.
                    CheckOutcome.Interrupted -> ProcessingState.Interrupted
                    CheckOutcome.Rejected -> ProcessingState.Rejected
                    CheckOutcome.Passed -> {
                        // Once the stage is Done, later calls no longer match Action and go
                        // through the Primary evaluation branch.
                        ActionProcessor.setStage(processor, ActionProcessor.Stage.Done)
                        if (simulationIsFinished) {
                            ActionProcessor.saveFrame(processor, frame)
                        }
                        ProcessingState.ActionPassed
                    }
                    else -> hint?.toState() ?: ProcessingState.InProgress
                }
            }
            else -> {
                val (outcome, hint) = processor.evaluate(
                    ActionProcessor.EvaluationMode.Primary, results, previousActionsMap
                )
                when (outcome) {
                    CheckOutcome.Interrupted -> ProcessingState.Interrupted
                    // Rejected and Hint are handled the same way: the hint is reported together
                    // with the processor's current action, and Hint(hint) is emitted.
                    CheckOutcome.Rejected, CheckOutcome.Hint -> {
                        ActionProcessor.reportActionHint(
                            processor,
                            ActionProcessor.dispatch(
                                arrayOf(processor), 1321661941, -1321661938, System.currentTimeMillis().toInt()
                            ) as OzAction,
                            hint, results, previousActionsMap
                        )
                        ProcessingState.Hint(hint)
                    }
                    // The processor supplies the bitmap. If it returns null, the frame is treated
                    // as not yet captured and InProgress is emitted.
                    CheckOutcome.FrameCaptured -> {
                        val bitmap = ActionProcessor.dispatch(
                            arrayOf(processor), -1689409209, 1689409214, System.currentTimeMillis().toInt()
                        ) as Bitmap?
                        if (bitmap != null) ProcessingState.Captured(bitmap) else ProcessingState.InProgress
                    }
                    else -> if (ActionProcessor.stage(processor) == ActionProcessor.Stage.Capture) {
                        // Close to the end of the capture window the state switches to finishing
                        if ((ActionProcessor.dispatch(
                                arrayOf(processor), -515087665, 515087666, System.currentTimeMillis().toInt()
                            ) as Long) + (ActionProcessor.dispatch(
                                arrayOf(processor), -256403538, 256403538, System.identityHashCode(processor)
                            ) as Int) - System.currentTimeMillis() < ActionProcessor.finishThreshold(processor)
                        ) {
                            // The Long plus the Int minus now gives the time left in the window.
                            // Example: 10000 + 3000 - 12500 = 500, which is below a threshold of
                            // 1000, so the state is Finishing.
                            ProcessingState.Finishing
                        } else {
                            ProcessingState.InProgress
                        }
                    } else {
                        // This uses the same two values read as a start time and a window length.
                        // Example: start 10000, length 3000, now 13500 gives 3500 > 3000, so
                        // expired is true.
                        val expired = System.currentTimeMillis() - (ActionProcessor.dispatch(
                            arrayOf(processor), -515087665, 515087666, System.currentTimeMillis().toInt()
                        ) as Long) > (ActionProcessor.dispatch(
                            arrayOf(processor), -256403538, 256403538, System.identityHashCode(processor)
                        ) as Int)
                        // The Secondary evaluation is reached only outside the Action and Capture
                        // stages, after a Primary outcome that is not Interrupted, Rejected, Hint
                        // or FrameCaptured.
                        when (processor.evaluate(
                            ActionProcessor.EvaluationMode.Secondary, results, previousActionsMap
                        ).first) {
                            // The current frame is handed to the processor, and the step stays in
                            // progress.
                            CheckOutcome.KeepFrame -> {
                                ActionProcessor.saveFrame(processor, frame)
                                ProcessingState.InProgress
                            }
                            // A ready frame is taken from the processor only after the window has
                            // expired. Before that the step keeps waiting.
                            CheckOutcome.FrameReady -> if (expired) {
                                val bitmap = ActionProcessor.dispatch(
                                    arrayOf(processor), -1689409209, 1689409214, System.currentTimeMillis().toInt()
                                ) as Bitmap?
                                if (bitmap != null) ProcessingState.Captured(bitmap) else ProcessingState.InProgress
                            } else {
                                ProcessingState.InProgress
                            }
                            // For a Scan action, completion waits until the window expires. In
                            // every other case the stage switches to Capture, and later calls then
                            // use the finishing check instead of the Secondary evaluation.
                            CheckOutcome.Completed -> if (ActionProcessor.dispatch(
                                    arrayOf(processor), 1321661941, -1321661938, System.currentTimeMillis().toInt()
                                ) as OzAction == OzAction.Scan && !expired
                            ) {
                                ProcessingState.InProgress
                            } else {
                                ActionProcessor.setStage(processor, ActionProcessor.Stage.Capture)
                                if (simulationIsFinished) ProcessingState.Captured(frame) else ProcessingState.Completed
                            }
                            else -> if (expired) ProcessingState.Expired else ProcessingState.InProgress
                        }
                    }
                }
            }
        }
        // This is the single emission point for every evaluated path.
        finish(collector, state)
    }

    /**
     * All states pass through here, including the early failure, so each run emits in one place.
     */
    private suspend fun finish(collector: FlowCollector<ProcessingState>, state: ProcessingState) {
        collector.emit(state)
    }

    companion object {
        /**
         * decodeBytes reads these values as deltas added to its running byte value.
         */
        private val nameBytes: ByteArray? = ByteArray(0)
        private val useCharSource: Boolean = true
        private val useByteSource: Boolean = true
        /**
         * This is passed through a reflectively loaded method to get the value that decrypt
         * subtracts from each table character.
         */
        private const val keySeed: Int = 1403770308
        /**
         * decrypt maps this table into a new array on each call and indexes that copy, so the
         * field itself is never modified.
         */
        private val keyTable: CharArray = CharArray(0)

        /**
         * decrypt writes its result into dst[0] instead of returning it. It maps the table,
         * derives a key, then walks the input from its end, indexing the mapped table by the input
         * value adjusted by offset and subtracting the key.
         */
        private fun decrypt(value: String?, seed: IntArray?, offset: Int, salt: String?, dst: Array<Any?>) {
            val bytes = salt?.toByteArray(charset(""))
            val source = value?.toCharArray()
            val cursor = DecodeCursor()
            var table = keyTable

            val mapped = CharArray(table.size)
            for (index in table.indices) {
                val code = table[index]
                val converted = try {
                    // Methods are cached under fixed int keys, so the class load and lookup happen
                    // only on the first call. Later calls reuse the cached Method.
                    var method = ReflectionCache.methods[-1050112552]
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val owner = ReflectionCache.loadClass(
                            (17014 - (Process.myPid() shr 22)).toChar(),
                            2974 - TextUtils.indexOf("", "", 0),
                            42 - (if (scrollFriction > 0f) 1 else if (scrollFriction == 0f) 0 else -1)
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(0, 0, 5, name)
                        method = owner.getMethod(name[0] as String, Integer.TYPE)
                        ReflectionCache.methods[-1050112552] = method
                    }
                    (method as Method).invoke(null, code.code) as Char
                } catch (e: Throwable) {
                    // Reflection wraps the callee's exceptions, so the cause is rethrown to
                    // surface the original exception when there is one.
                    throw e.cause ?: e
                }
                mapped[index] = converted
            }
            table = mapped

            val keyValue = try {
                var method = ReflectionCache.methods[1239612909]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        View.combineMeasuredStates(0, 0).toChar(),
                        1302 - TextUtils.lastIndexOf("", '0'),
                        48 - (ViewConfiguration.getScrollBarSize() shr 8)
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeBytes(0, 0, 6, name)
                    method = owner.getMethod(name[0] as String, Integer.TYPE)
                    ReflectionCache.methods[1239612909] = method
                }
                (method as Method).invoke(null, keySeed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // The byte-source flag is checked first. Each path returns after filling dst[0], so at
            // most one path runs.
            if (useByteSource) {
                // The output has the same length as the input. With a null salt, the !! here
                // throws.
                cursor.length = bytes!!.size
                val result = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    // The output is built in reverse. For an input of length 3, result[0] comes
                    // from bytes[2] and result[2] from bytes[0].
                    result[cursor.index] =
                        (table[bytes[cursor.length - 1 - cursor.index] + offset].code - keyValue).toChar()
                    // Advances the cursor
                    try {
                        var method = ReflectionCache.methods[-1741536342]
                        if (method == null) {
                            val length = PointF.length(0f, 0f)
                            val owner = ReflectionCache.loadClass(
                                ((if (length > 0f) 1 else if (length == 0f) 0 else -1) + 20376).toChar(),
                                2801 - KeyEvent.getModifierMetaStateMask().toByte(),
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 42
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(0, 0, 0, name)
                            // The loop has no increment of its own, so it ends only because this
                            // invoked method advances cursor.index.
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods[-1741536342] = method
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                dst[0] = String(result)
                return
            }
            if (useCharSource) {
                cursor.length = source!!.size
                val result = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    result[cursor.index] =
                        (table[source[cursor.length - 1 - cursor.index].code - offset].code - keyValue).toChar()
                    // Advances the cursor
                    try {
                        var method = ReflectionCache.methods[-1741536342]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                (KeyEvent.keyCodeFromString("") + 20376).toChar(),
                                2802 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                41 - MotionEvent.axisFromString("")
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(0, 0, 0, name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.methods[-1741536342] = method
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                dst[0] = String(result)
                return
            }
            var next = 0
            cursor.length = seed!!.size
            val result = CharArray(cursor.length)
            while (true) {
                cursor.index = next
                if (cursor.index >= cursor.length) {
                    break
                }
                // In this path the index is advanced locally through next rather than by a
                // reflective call.
                result[cursor.index] = (table[seed[cursor.length - 1 - cursor.index] - offset].code - keyValue).toChar()
                next = cursor.index + 1
            }
            dst[0] = String(result)
        }


        /**
         * decodeBytes builds a string of length * 4 + 1 characters, each taken from one byte. The
         * first is 108 - shift, and each later one adds the next nameBytes entry. With length 0,
         * as in every call here, only the starting value is produced and nameBytes is never read.
         */
        private fun decodeBytes(length: Int, position: Short, shift: Int, dst: Array<Any?>) {
            var current = 108 - shift
            val last = length * 4
            var index = 3 - position * 3
            val source = nameBytes

            val out = ByteArray(last + 1)
            var i = -1
            // With no source the starting value is offset by the initial index.
            if (source == null) {
                current += index
            }

            while (true) {
                i++
                out[i] = current.toByte()
                if (i == last) {
                    // Each byte becomes one char with a zero high byte
                    dst[0] = String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
                    return
                }
                // The index is incremented before each read, so with position 0 the first delta is
                // read from index 4.
                index++
                current += source!![index]
            }
        }
    }
}
