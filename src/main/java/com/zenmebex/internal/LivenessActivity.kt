/*
 * Runs the liveness capture screen. It reads the requested actions from intent extras, inflates
 * the layout and, on first creation, requests a runtime permission. When the permission is granted
 * it attaches the views to the presenter and starts it with those actions. Results go back to the
 * caller through finish(resultCode, message, media), which puts the error message and media into
 * the result intent. Log tags, event names and the permission name are rebuilt at runtime by the
 * companion decoders, which call helper methods found by reflection and cached in
 * RuntimeLoader.methodCache.
 */
package com.zenmebex.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewConfiguration
import android.view.ViewPropertyAnimator
import android.view.WindowManager
import android.widget.ExpandableListView
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import com.zenmebex.internal.CameraScreen as LivenessView
import com.zenmebex.internal.ReflectionCache as RuntimeLoader
import com.zenmebex.liveness.sdk.core.OzLivenessSDK
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia
import com.zenmebex.liveness.sdk.core.model.OzAction
import com.zenmebex.liveness.sdk.customization.Icon
import com.zenmebex.liveness.sdk.customization.UICustomization
import java.lang.reflect.Method

/**
 * Implements LivenessView so the presenter can reach the binding, customization, actions and
 * locale context through this activity.
 */
class LivenessActivity : AppCompatActivity(), LivenessView {

    /**
     * Set in onCreate after setupViews and cleared in onDestroy, so it is null before creation and
     * after destruction.
     */
    override var binding: LivenessLayout? = null
        private set
    override var presenter: LivenessContract.Presenter? = null
        private set
    override var currentIcon: Icon? = null
    override var lowLightWasDetected = false
    override var localeContext: Context? = null
        private set
    /**
     * Read once from the global SDK config when the activity is constructed, so later config
     * changes are not seen by this instance.
     */
    override val allowDebugVisualization = OzLivenessSDK.config.allowDebugVisualization
    override val customization: UICustomization = OzLivenessSDK.config.customization
    override var scanAnimator: ViewPropertyAnimator? = null
    /**
     * Lazily reads the ordinal array written by createIntent and maps each entry through
     * OzAction.values(). For example, [0, 2] gives values()[0] and values()[2]. A missing extra
     * gives an empty list, and an out-of-range ordinal throws.
     */
    override val actions: List<OzAction> by lazy {
        intent.getIntArrayExtra(OzLivenessSDK.Extra.EXTRA_ACTIONS)?.map { idx -> OzAction.values()[idx] }
            ?: emptyList()
    }

    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the activity is started. The callback always passes this activity to onPermissionResult.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            onPermissionResult(this, isGranted)
        }

    override val uiContext: Context
        get() = this

    override val activity: Activity
        get() = this

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // The base context is left unchanged. Only localeContext carries the configured locale, so
        // code that wants localized resources has to use it.
        localeContext = newBase.wrapContext(OzLivenessSDK.config.locale)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created here but gets no views and is not started until the permission
        // callback grants access.
        presenter = LivenessPresenter.create(this, lifecycleScope, LivenessDependencies)
        // Each decoder writes its result into slot 0 of a one-element array. The tag and event
        // name are rebuilt this way and then logged.
        val tagOut = arrayOfNulls<Any>(1)
        decodeString("", ViewConfiguration.getScrollFriction().compareTo(0f), tagOut)
        val eventOut = arrayOfNulls<Any>(1)
        decodeChars(
            (Gravity.getAbsoluteGravity(0, 0) + 33324).toChar(),
            27 - android.os.Process.getElapsedCpuTime().compareTo(0L),
            32 - Gravity.getAbsoluteGravity(0, 0),
            eventOut,
        )
        EventLogger.log((tagOut[0] as String).intern(), (eventOut[0] as String).intern())
        // Keeps the display awake for the whole capture session.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val binding = LivenessLayout.inflate(layoutInflater).also { binding ->
            setContentView(binding.rootLayout)
            // Full-screen mode is applied only when the customization asks to hide the status bar.
            if (customization.hideStatusBar) {
                setFullScreen(binding)
            }
        }
        setupViews(binding)
        this.binding = binding
        // After a recreation with saved state the request is skipped, so this path does not reach
        // attachToPresenter and start again.
        if (savedInstanceState == null) {
            val permissionOut = arrayOfNulls<Any>(1)
            decodeString("", Color.red(0) + 1, permissionOut)
            // Launching the request later calls onPermissionResult with the user's answer.
            permissionLauncher.launch((permissionOut[0] as String).intern())
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    public override fun onStart() {
        super.onStart()
    }

    /**
     * Logs an event, releases the camera and then finishes. Because of this, backgrounding the
     * screen ends the session instead of pausing it.
     */
    override fun onStop() {
        val tagOut = arrayOfNulls<Any>(1)
        decodeString("", 1 - ExpandableListView.getPackedPositionType(0L), tagOut)
        val eventOut = arrayOfNulls<Any>(1)
        decodeChars(
            (SystemClock.uptimeMillis().compareTo(0L) + 19973).toChar(),
            TextUtils.indexOf("", "", 0, 0) + 24,
            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 84,
            eventOut,
        )
        EventLogger.log((tagOut[0] as String).intern(), (eventOut[0] as String).intern())
        // The camera is released before super.onStop so it is freed while the activity is still in
        // a valid state.
        presenter?.releaseCamera()
        super.onStop()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is finished after super.onDestroy, and both fields are nulled so the
        // presenter and views are not held through this activity.
        presenter?.finish()
        presenter = null
        binding = null
    }

    override fun onBackPressed() {
        val tagOut = arrayOfNulls<Any>(1)
        decodeString("", -TextUtils.lastIndexOf("", '0'), tagOut)
        val eventOut = arrayOfNulls<Any>(1)
        decodeChars(
            (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
            22 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L),
            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 108,
            eventOut,
        )
        EventLogger.log((tagOut[0] as String).intern(), (eventOut[0] as String).intern())
        // Returns result code 13 through finish instead of the default back-press behavior.
        finish(13)
    }

    /**
     * Each extra is added only when its argument is non-null. setResult runs before finish so the
     * caller receives the code and extras.
     */
    override fun finish(resultCode: Int, message: String?, media: Array<OzAbstractMedia>?) {
        val intent = Intent()
        if (message != null) {
            intent.putExtra(OzLivenessSDK.Extra.EXTRA_ERROR_MESSAGE, message)
        }
        if (media != null) {
            intent.putExtra(OzLivenessSDK.Extra.EXTRA_MEDIA_RESULT, media)
        }
        setResult(resultCode, intent)
        finish()
    }

    private fun setFullScreen(binding: LivenessLayout) {
        // Lets the layout draw behind the system bars, which are then hidden. The inset listener
        // takes over the padding work.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController = WindowInsetsControllerCompat(window, binding.rootLayout)
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        // A non-zero top inset becomes the status-bar spacer height, and the bottom inset becomes
        // the root's bottom margin. For example, top 48 and bottom 0 gives a 48px spacer and no
        // margin. Returning CONSUMED keeps the insets from reaching child views. The cast requires
        // the root's parent to use FrameLayout.LayoutParams.
        ViewCompat.setOnApplyWindowInsetsListener(binding.rootLayout) { v, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            if (insets.top != 0) {
                binding.statusBarSpacer.updateLayoutParams<RelativeLayout.LayoutParams> { height = insets.top }
            }
            val mlp: FrameLayout.LayoutParams = v.layoutParams as FrameLayout.LayoutParams
            mlp.bottomMargin = insets.bottom
            v.layoutParams = mlp
            return@setOnApplyWindowInsetsListener WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * On a grant, the binding is attached only when it is non-null, and the presenter then starts
     * with the actions. On a denial, finish runs without setResult, so the caller gets the default
     * RESULT_CANCELED.
     */
    private fun onPermissionResult(context: LivenessActivity, isGranted: Boolean) {
        if (isGranted) {
            context.binding?.run { context.attachToPresenter(this) }
            context.presenter?.start(context, context.actions)
        } else {
            context.finish()
        }
    }

    companion object {

        // Keys of the obfuscated string literals
        private const val STRING_KEY = -3768086817107357352L
        private const val CHAR_KEY = -9196413469643891593L

        private val encodedChars = charArrayOf()
        private val methodNameTable = byteArrayOf()

        /**
         * Stores each action's ordinal in an int array, the form the lazy actions property reads
         * back.
         */
        fun createIntent(context: Context, actions: List<OzAction>): Intent {
            return Intent(
                context,
                LivenessActivity::class.java,
            ).apply {
                putExtra(OzLivenessSDK.Extra.EXTRA_ACTIONS, actions.map { action -> action.ordinal }.toIntArray())
            }
        }

        // Decodes an obfuscated string literal into out[0]
        private fun decodeString(encoded: String?, seed: Int, out: Array<Any?>) {
            val chars = encoded?.toCharArray()
            val state = StringCipherState()
            val decoded = StringCipherState.prepare(STRING_KEY xor 0x4f21ce5a9c5f9ed1L, chars, seed)
            // state.index drives the loop, but it is changed only by the reflected advance method.
            // That call is what moves the loop forward.
            state.index = 4
            while (state.index < decoded.size) {
                state.offset = state.index - 4
                // The position is captured before the advance call, because that call mutates
                // state.index.
                val position = state.index
                val mixed = (decoded[state.index].code xor decoded[state.index % 4].code).toLong()
                val offset = state.offset.toLong()
                val key = STRING_KEY
                try {
                    // Each reflected method is looked up once per integer key and then reused from
                    // the shared cache on later calls.
                    var mixMethod = RuntimeLoader.methodCache[944430082]
                    if (mixMethod == null) {
                        val cpuTime = android.os.Process.getElapsedCpuTime()
                        val clazz = RuntimeLoader.loadClass(
                            (47018 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toChar(),
                            cpuTime.compareTo(0L) + 657,
                            47 - Drawable.resolveOpacity(0, 0),
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 0, 7, nameOut)
                        val longType = Long::class.javaPrimitiveType
                        mixMethod = clazz.getMethod(nameOut[0] as String, longType, longType, longType)
                        RuntimeLoader.methodCache[944430082] = mixMethod
                    }
                    val value = (mixMethod as Method).invoke(null, mixed, offset, key) as Char
                    decoded[position] = value
                    var advanceMethod = RuntimeLoader.methodCache[551632379]
                    if (advanceMethod == null) {
                        val clazz = RuntimeLoader.loadClass(
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                            1232 - ExpandableListView.getPackedPositionType(0L),
                            TypedValue.complexToFloat(0).compareTo(0f) + 71,
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 0, 0, nameOut)
                        advanceMethod = clazz.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        RuntimeLoader.methodCache[551632379] = advanceMethod
                    }
                    (advanceMethod as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    // Reflection wraps errors thrown by the target in an exception whose cause is
                    // the real error. Rethrowing the cause makes callers see the real exception.
                    throw e.cause ?: e
                }
            }
            out[0] = String(decoded, 4, decoded.size - 4)
        }

        // Decodes an obfuscated string literal from the shared character table into out[0]
        private fun decodeChars(key: Char, length: Int, start: Int, out: Array<Any?>) {
            val state = CharCipherState()
            val values = LongArray(length)
            state.position = 0
            while (state.position < length) {
                val position = state.position
                val encodedChar = encodedChars[start + state.position]
                try {
                    var expandMethod = RuntimeLoader.methodCache[1102883676]
                    if (expandMethod == null) {
                        expandMethod = (RuntimeLoader.loadClass(
                            (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                            87 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                            45 - PointF.length(0f, 0f).compareTo(0f),
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        // Stored under its own cache key, separate from the mix and advance
                        // methods.
                        RuntimeLoader.methodCache[1102883676] = expandMethod
                    }
                    val expanded = (expandMethod as Method).invoke(null, encodedChar.code) as Long
                    val index = state.position.toLong()
                    val cipherKey = CHAR_KEY
                    var mixMethod = RuntimeLoader.methodCache[-1873399760]
                    if (mixMethod == null) {
                        val longType = Long::class.javaPrimitiveType
                        mixMethod = (RuntimeLoader.loadClass(
                            (57455 - TypedValue.complexToFloat(0).compareTo(0f)).toChar(),
                            TextUtils.indexOf("", "", 0) + 416,
                            40 - SystemClock.currentThreadTimeMillis().compareTo(-1L),
                        ) as Class<*>).getMethod("", longType, longType, longType, Int::class.javaPrimitiveType)
                        RuntimeLoader.methodCache[-1873399760] = mixMethod
                    }
                    values[position] = (mixMethod as Method).invoke(null, expanded, index, cipherKey, key.code) as Long
                    // Both passes fetch the advance method under the same cache key, 995882312.
                    // Whichever lookup runs first fills the cache for the other.
                    var advanceMethod = RuntimeLoader.methodCache[995882312]
                    if (advanceMethod == null) {
                        val cpuTime = android.os.Process.getElapsedCpuTime()
                        val clazz = RuntimeLoader.loadClass(
                            (cpuTime.compareTo(0L) + 55636).toChar(),
                            ExpandableListView.getPackedPositionChild(0L) + 2556,
                            46 - TextUtils.indexOf("", '0', 0),
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 0, 0x26, nameOut)
                        advanceMethod = clazz.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        RuntimeLoader.methodCache[995882312] = advanceMethod
                    }
                    (advanceMethod as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val chars = CharArray(length)
            state.position = 0
            while (state.position < length) {
                // toInt().toChar() keeps only the low 16 bits of each mixed value.
                chars[state.position] = values[state.position].toInt().toChar()
                try {
                    var advanceMethod = RuntimeLoader.methodCache[995882312]
                    if (advanceMethod == null) {
                        val clazz = RuntimeLoader.loadClass(
                            (-16721579 - Color.rgb(0, 0, 0)).toChar(),
                            ExpandableListView.getPackedPositionGroup(0L) + 2555,
                            47 - CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0),
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 0, 0x26, nameOut)
                        advanceMethod = clazz.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        RuntimeLoader.methodCache[995882312] = advanceMethod
                    }
                    (advanceMethod as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(chars)
        }

        // Builds a reflective method name from the name table into out[0]
        private fun decodeMethodName(count: Byte, offset: Byte, base: Short, out: Array<Any?>) {
            var value = 105 - base
            var index = offset * 2 + 4
            val table = methodNameTable
            val length = count * 3 + 1
            val bytes = ByteArray(length)
            var position = 0
            while (true) {
                val next = position + 1
                // toByte keeps the low 8 bits, so the running value can wrap without error.
                bytes[position] = value.toByte()
                if (next == length) {
                    // Masking with 0xff maps each signed byte back to a char code from 0 to 255.
                    out[0] = String(CharArray(length) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                val step = table[index]
                index++
                value += step
                position = next
            }
        }
    }
}
