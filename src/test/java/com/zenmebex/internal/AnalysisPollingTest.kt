/*
 * Drives AnalysisProcessor.fetchAnalysisResults against a scripted OzApi. processor builds a
 * dynamic proxy that answers getFolderAnalyses with one queued list per call and records the
 * folder id of each poll in polls. The queue limits how many polls can happen, because a call
 * beyond the last answer makes removeFirst throw. Each test passes a folder id, a map from
 * analysis id to the Analysis that was requested, and the uploaded media with their server ids
 * m-photo and m-video. It then checks how each server answer becomes a result.
 */
package com.zenmebex.internal

import android.app.Application
import com.zenmebex.liveness.sdk.analysis.entity.Analysis
import com.zenmebex.liveness.sdk.analysis.entity.Resolution
import com.zenmebex.liveness.sdk.analysis.entity.ResultMedia
import com.zenmebex.liveness.sdk.analysis.entity.SourceMedia
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia
import com.zenmebex.liveness.sdk.core.model.OzMediaTag
import com.zenmebex.liveness.sdk.customization.OzConfig
import com.zenmebex.liveness.sdk.network.ZenmeBexService
import com.zenmebex.liveness.sdk.network.model.AnalysesResponse
import com.zenmebex.liveness.sdk.network.model.AnalysesResponse.ResultsData
import com.zenmebex.liveness.sdk.network.model.AnalysesResponse.ResultsMedia
import java.lang.reflect.Proxy
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The server-based analyses: polled until none is processing, then each server analysis mapped to a result. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalysisPollingTest {
    private val photo = OzAbstractMedia.OzDocumentPhoto(OzMediaTag.PhotoSelfie, "/tmp/face.jpg")
    private val video = OzAbstractMedia.OzVideo(OzMediaTag.VideoSelfieScan, "/tmp/scan.mp4")
    private val uploaded = listOf(SourceMedia(photo, "m-photo"), SourceMedia(video, "m-video"))
    /**
     * Folder ids in call order, shared between the proxy built in processor and the assertions.
     * JUnit creates a new test instance per test, so this list starts empty each time.
     */
    private val polls = mutableListOf<String>()

    /** The server answers each poll of the folder's analyses with the next list. */
    private fun processor(vararg answers: List<AnalysesResponse>): AnalysisProcessor {
        // Copies the answers into a queue so that each poll takes the next one in order.
        val queue = ArrayDeque(answers.toList())
        val api = Proxy.newProxyInstance(OzApi::class.java.classLoader, arrayOf(OzApi::class.java)) { _, method, args ->
            check(method.name == "getFolderAnalyses")
            // args[0] is the first argument of the call, recorded as the folder id being polled.
            polls.add(args[0] as String)
            queue.removeFirst()
        } as OzApi
        // The service is given the proxy as its api, so calls the processor makes through it get
        // the scripted answers.
        val service = ZenmeBexService().apply { this.api = api }
        return AnalysisProcessor(VideoCompressor, ApiProvider.instance, GlobalScope, OzConfig(), service, ErrorMapping.gson())
    }

    @Test
    fun pollsUntilNoAnalysisIsProcessingThenMapsEachOne() {
        val quality = Analysis(Analysis.Type.QUALITY, Analysis.Mode.SERVER_BASED, listOf(photo, video))
        val biometry = Analysis(Analysis.Type.BIOMETRY, Analysis.Mode.HYBRID, listOf(photo))
        biometry.keepMedia = listOf(ResultMedia(Resolution.SUCCESS, Analysis.Type.BIOMETRY, true, SourceMedia(video), 0.9f))
        // In the first answer a1 is still processing, so the processor must poll again even though
        // a2 is already done.
        val processing = listOf(AnalysesResponse("a1", isProcessing = true), AnalysesResponse("a2"))
        // In the second answer nothing is processing. a1 carries a score for each media, tied to
        // the uploaded ids, and a2 carries one score for the whole analysis.
        val done = listOf(
            AnalysesResponse(
                "a1", resolution = "success",
                resultsMedia = listOf(
                    ResultsMedia(sourceImageId = "m-photo", resultsData = ResultsData(confidenceSpoofing = 0.1)),
                    ResultsMedia(sourceVideoId = "m-video", resultsData = ResultsData(confidenceSpoofing = 0.3)),
                ),
            ),
            AnalysesResponse("a2", resolution = "declined", resultsData = ResultsData(confidenceBiometry = 0.42)),
        )

        val results = runBlocking {
            processor(processing, done).fetchAnalysisResults("f1", mapOf("a1" to quality, "a2" to biometry), uploaded)
        }

        // Exactly two polls, both for f1: one while a1 was processing and one after it finished.
        assertEquals(listOf("f1", "f1"), polls)
        val (first, second) = results
        assertEquals(Resolution.SUCCESS, first.resolution)
        assertEquals(Analysis.Type.QUALITY, first.type)
        // Each result media keeps its server score in the order the server listed them: 0.1 for
        // the photo and 0.3 for the video. The analysis score comes out as 0.3.
        assertEquals(listOf(0.1f, 0.3f), first.resultMedia.map { it.confidenceScore })
        assertEquals(0.3f, first.confidenceScore!!, 1e-6f)
        assertNull(first.error)
        assertEquals(Resolution.DECLINED, second.resolution)
        assertEquals(0.42f, second.confidenceScore!!, 1e-6f)
        // The biometry result's media are its own photo followed by the video it was given in
        // keepMedia, so kept media are joined to the server's answer.
        assertEquals(listOf(photo, video), second.resultMedia.map { it.sourceMedia.ozMedia })
    }

    @Test
    fun anUnknownResolutionFailsWithTheServersErrorAndAnUnknownAnalysisIsAQualityOne() {
        // The resolution string is not one of the known ones, and the id is missing from the empty
        // map passed below.
        val failed = AnalysesResponse("a9", resolution = "exploded", errorMessage = "no face", errorCode = 7)

        // single() also asserts that the one answer gives exactly one result.
        val result = runBlocking { processor(listOf(failed)).fetchAnalysisResults("f2", emptyMap(), uploaded) }.single()

        // An unknown resolution maps to FAILED and carries the server's message and code as its
        // error. With no requested analysis for a9, the type and mode fall back to QUALITY and
        // SERVER_BASED, while the server id is kept.
        assertEquals(Resolution.FAILED, result.resolution)
        assertEquals(Analysis.Type.QUALITY, result.type)
        assertEquals(Analysis.Mode.SERVER_BASED, result.mode)
        assertEquals("no face", result.error!!.message)
        assertEquals(7, result.error!!.code)
        assertEquals("a9", result.analyseID)
    }
}
