package com.zenmebex.internal

import com.google.gson.reflect.TypeToken

class QueuedRequestListToken internal constructor() : TypeToken<List<QueuedRequest>>()
