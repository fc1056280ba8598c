package com.zenmebex.internal

import androidx.camera.lifecycle.ProcessCameraProvider
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.guava.await

/**
 * Suspending block that waits for the camera provider future and returns its result.
 */
internal class CameraProviderAwaiter(
    private val future: ListenableFuture<ProcessCameraProvider>
) : suspend (CoroutineScope) -> ProcessCameraProvider {

    override suspend fun invoke(scope: CoroutineScope): ProcessCameraProvider {
        return future.await()
    }
}
