/*
 * Collects integer event codes in one shared set and logs the whole set as an internal analytics
 * event on every addition; every recording entry point ends in setX(Int). The File-taking setY
 * uses that set as a gate. Once any code has been recorded, it deletes the given file and returns
 * the file from MediaFileUtils instead.
 */
package com.zenmebex.internal

import android.content.Context
import java.io.File

object performReceiveContent {

    /**
     * A set, so recording a code twice keeps one entry, but each call still logs again.
     */
    private val eventCodes: MutableSet<Int> = mutableSetOf()

    @JvmStatic
    val instance: performReceiveContent get() = this

    @JvmStatic
    val DEFAULT: performReceiveContent get() = this


    @JvmStatic
    fun setY(context: Context, file: File): File {
        var resultFile = file
        // With no recorded codes the input file is returned untouched and nothing is deleted.
        if (eventCodes.isNotEmpty()) {
            file.delete()
            resultFile = MediaFileUtils.copyDecryptedAsset(context)
        }
        return resultFile
    }

    /**
     * This and the other fixed-code overloads ignore any arguments and record a constant code.
     */
    @JvmStatic
    fun setY() = setX(103)

    @JvmStatic
    fun dispatchDisplayHint() = setX(101)

    @JvmStatic
    private fun setX(first: Long, second: Long) = setX(203)

    @JvmStatic
    private fun cancel(first: Long, second: Long) = setX(204)

    @JvmStatic
    private fun getVerticalPosition(first: Long, second: Long) = setX(201)

    @JvmStatic
    private fun setY(first: Long, second: Long) = setX(200)

    @JvmStatic
    fun record(code: Int) = setX(code)

    @JvmStatic
    fun report(code: Int) = setX(code)

    @JvmStatic
    fun mark(code: Int) = setX(code)

    @JvmStatic
    fun dispatch(code: Int) = setX(code)

    @JvmStatic
    fun setX(code: Int) {
        val codes = eventCodes
        codes.add(code)
        EventLogger.logEvent(
            AnalyticsEvent.Type.INTERNAL_EVENTS,
            AnalyticsEvent.Payload(eventsCodes = codes),
            null
        )
    }
}
