/*
 * Checks ErrorReporter.reportError and the launchCancelable extension using Outcome, a
 * StatusListener that records what it received and whether it was called on the main looper.
 * reported passes one Throwable through reportError with ErrorToOzException and returns whatever
 * reached onError. The second test launches work on Dispatchers.IO and then runs the Robolectric
 * main looper until both listeners have been called.
 */
package com.zenmebex.internal

import android.app.Application
import android.os.Looper
import com.zenmebex.liveness.sdk.core.StatusListener
import com.zenmebex.liveness.sdk.exceptions.OzException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.HttpException
import retrofit2.Response

/** How an analysis run's outcome reaches its listener: a result as it is, any failure as an OzException. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FailureReportingTest {

    private class Outcome : StatusListener<String> {
        var result: String? = null
        var error: OzException? = null
        var onMainThread = false

        override fun onSuccess(t: String?) {
            result = t
            // Set in both callbacks, so a callback made on a background thread leaves it false.
            onMainThread = Looper.myLooper() == Looper.getMainLooper()
        }

        override fun onError(ex: OzException) {
            error = ex
            onMainThread = Looper.myLooper() == Looper.getMainLooper()
        }
    }

    private fun reported(error: Throwable): OzException? = runBlocking {
        val outcome = Outcome()
        // reportError is reached through with(ErrorReporter) inside runBlocking, so reported
        // returns only after the call has finished.
        with(ErrorReporter) { reportError(outcome, error, ErrorToOzException) }
        outcome.error
    }

    @Test
    fun failuresReachTheListenerAsOzExceptions() {
        val ozException = OzException("refused", null, 21)
        // An OzException reaches the listener as the same instance, not as a wrapped copy.
        assertSame(ozException, reported(ozException))
        val http = HttpException(Response.error<Any>(409, "{\"error_message\":\"busy\"}".toResponseBody()))
        // An HTTP failure keeps its status, 409, as apiErrorCode.
        assertEquals(409, reported(http)!!.apiErrorCode)
        val other = IllegalStateException("broken")
        assertEquals("broken", reported(other)!!.message)
        // Any other Throwable becomes an OzException that keeps its message and holds the original
        // as its cause.
        assertSame(other, reported(other)!!.cause)
        // A null listener must be accepted without throwing.
        runBlocking { with(ErrorReporter) { reportError(null, other, ErrorToOzException) } }
    }

    @Test
    fun aLaunchedTaskHandsItsResultOrItsFailureToTheListenerOnTheMainThread() {
        val done = Outcome()
        val failed = Outcome()
        val scope = CoroutineScope(Dispatchers.IO)
        // Dispatchers.IO runs both blocks off the main thread, so their outcomes can reach the
        // listeners on the main thread only by being posted there.
        scope.launchCancelable({ "done" }, done)
        // error("broken") throws IllegalStateException with that message, which must reach onError
        // as an OzException.
        scope.launchCancelable({ error("broken") }, failed)
        // idle() runs whatever has been posted to the main looper so far. Each pass then waits 10
        // ms, for up to 500 passes or about five seconds, until both outcomes have arrived.
        repeat(500) {
            if (done.result == null || failed.error == null) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }
        assertEquals("done", done.result)
        assertNull(done.error)
        assertTrue(done.onMainThread)
        assertEquals("broken", failed.error!!.message)
        assertTrue(failed.onMainThread)
    }
}
