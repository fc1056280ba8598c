package com.zenmebex.liveness.sdk.core

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import com.zenmebex.internal.ApiClientFactory
import com.zenmebex.internal.ApiMode
import com.zenmebex.internal.LicenseManager
import com.zenmebex.internal.LivenessActivity
import com.zenmebex.internal.SdkState
import com.zenmebex.internal.SessionData
import com.zenmebex.internal.TensorClassifier
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia
import com.zenmebex.liveness.sdk.core.model.OzAction
import com.zenmebex.liveness.sdk.customization.OzConfig
import com.zenmebex.liveness.sdk.exceptions.OzException
import com.zenmebex.liveness.sdk.network.OzConnection
import com.zenmebex.liveness.sdk.network.ZenmeBexService
import com.zenmebex.liveness.sdk.security.LicenseSource
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The SDK's entry: its set-up, the capture screen's start and result, and what its parts share. */
object OzLivenessSDK {

    /** The keys of the capture screen's intents. */
    object Extra {
        const val EXTRA_ACTIONS = "com.zenmebex.liveness.sdk.ACTIONS"
        const val EXTRA_MEDIA_RESULT = "com.zenmebex.liveness.sdk.MEDIA_RESULT"
        const val EXTRA_ERROR_MESSAGE = "com.zenmebex.liveness.sdk.ERROR_MESSAGE"
    }

    /** The application's context, from [init] or from the first capture start. */
    var context: Context? = null
        private set

    val requireContext: Context
        get() = context ?: throw IllegalStateException("OzLivenessSDK is not initialized")

    val config = OzConfig()

    val service = ZenmeBexService()

    internal val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    internal val licenseManager by lazy { LicenseManager(coroutineScope, config) }

    internal val podiumAnalyzer by lazy { TensorClassifier(requireContext) }

    internal var currentLivenessCancelable: WeakReference<Cancelable>? = null

    /** Keeps the application's context and loads the licence from [licenseSources]; the listener hears which. */
    @JvmOverloads
    fun init(context: Context, licenseSources: List<LicenseSource>, statusListener: StatusListener<String?>? = null) {
        this.context = context.applicationContext ?: context
        SdkState.initialized = true
        try {
            licenseManager.loadLicense(requireContext, licenseSources, null)
            statusListener?.onSuccess(null)
        } catch (e: Throwable) {
            statusListener?.onError(e as? OzException ?: OzException(e.message, e))
        }
    }

    /** The intent that starts the capture screen for [actions]; needs the context [init] kept. */
    fun createStartIntent(actions: List<OzAction>): Intent = LivenessActivity.createIntent(requireContext, actions)

    /** The media the capture screen returned, or null when it returned none. */
    fun getResultFromIntent(intent: Intent?): List<OzAbstractMedia>? {
        val media: Array<Parcelable>? = if (Build.VERSION.SDK_INT >= 33) {
            intent?.getParcelableArrayExtra(Extra.EXTRA_MEDIA_RESULT, Parcelable::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent?.getParcelableArrayExtra(Extra.EXTRA_MEDIA_RESULT)
        }
        return media?.filterIsInstance<OzAbstractMedia>()
    }

    /** The message the capture screen finished with, if any. */
    fun getErrorFromIntent(intent: Intent?): String? = intent?.getStringExtra(Extra.EXTRA_ERROR_MESSAGE)

    fun isLoggedIn(): Boolean = service.isLoggedIn()

    /** Connects the SDK's service to the liveness server of [connection]. */
    fun setApiConnection(connection: OzConnection) {
        service.api = ApiClientFactory.createService(connection, ApiMode.PRIMARY)
    }

    /** The id of the liveness session the SDK's events and uploads belong to. */
    fun getEventSessionId(): String = SessionData.Store.current.sessionId()
}
