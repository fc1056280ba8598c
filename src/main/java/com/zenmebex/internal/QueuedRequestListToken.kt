/*
 * Gives Gson a TypeToken keeping List<QueuedRequest>'s element type past erasure.
 */
package com.zenmebex.internal

import com.google.gson.reflect.TypeToken
import com.zenmebex.internal.UsageCounter as QueuedRequest

class QueuedRequestListToken internal constructor() : TypeToken<List<QueuedRequest>>()
