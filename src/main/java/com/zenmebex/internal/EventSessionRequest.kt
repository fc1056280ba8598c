package com.zenmebex.internal

/** The body of OzApi.postEventSession (POST api/event_sessions); nothing builds one yet. */
class EventSessionRequest
