/*
 * Supplies Gson a TypeToken for List<CachedRecord> so the element type survives erasure; its
 * static hook records status 204 whatever arguments it gets.
 */
package com.zenmebex.internal

import com.google.gson.reflect.TypeToken
import com.zenmebex.internal.KeyValueRecord as CachedRecord
import com.zenmebex.internal.performReceiveContent as StatusRecorder

class CachedRecordListToken internal constructor() : TypeToken<List<CachedRecord>>() {
    companion object {
        @JvmStatic
        public fun recordStatus(startIndex: Long, index2: Long) {
            val length3 = StatusRecorder.DEFAULT
            StatusRecorder.record(204)
        }
    };
}
