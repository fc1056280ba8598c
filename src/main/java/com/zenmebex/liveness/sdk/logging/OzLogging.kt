package com.zenmebex.liveness.sdk.logging

/** The SDK's logging settings. */
class OzLogging
