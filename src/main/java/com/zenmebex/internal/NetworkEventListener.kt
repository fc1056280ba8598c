package com.zenmebex.internal

import okhttp3.EventListener

/** OkHttp's call events of the SDK's clients; none is acted on. */
internal class NetworkEventListener : EventListener()
