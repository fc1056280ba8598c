package com.zenmebex.liveness.sdk.network.model

/** Free-form JSON metadata of a server object. */
typealias MetaData = Map<String, Any?>

/** Free-form JSON description of an uploaded file. */
typealias Info = Map<String, Any?>
