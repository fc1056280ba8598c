/*
 * Adds an authorization header to every request passing through this interceptor. When the URL
 * qualifies and the token is close to expiry, it first refreshes the token through authService and
 * stores the result in the volatile field under the instance lock, so waiting requests reuse it.
 * The header name and URL suffix are built at run time by decryptString from cipherKey, using two
 * methods found by reflection and cached in ReflectionCache; decodeName builds those method names
 * from keyBytes.
 */
package com.zenmebex.internal

import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import java.lang.reflect.Method
import com.zenmebex.internal.AuthSession as TokenResponse
import com.zenmebex.internal.AuthTokens as AuthToken
import com.zenmebex.internal.ExpireTokenDto as RefreshTokenRequest
import com.zenmebex.internal.OzApi as AuthService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

internal class TokenRefreshInterceptor(private val authService: AuthService, @Volatile private var token: AuthToken) : Interceptor {
	override fun intercept(chain: Interceptor.Chain): Response {
		val url: HttpUrl = chain.request().url
		// One request refreshes at a time; the others then find the new token and send it
		if (isTargetUrl(url) && isTokenExpiring(token)) synchronized(this) {
			// Checked again inside the lock so a thread that waited here sees the replaced token
			// and skips a second refresh.
			if (isTokenExpiring(token)) {
				// Blocks the OkHttp thread until the refresh returns; if refreshToken throws,
				// intercept throws and the request is never sent.
				val response: TokenResponse = runBlocking(Dispatchers.IO) {
					// The non-null assertion holds because isTokenExpiring already required a
					// refresh token.
					authService.refreshToken(token.accessToken(), RefreshTokenRequest(token.refreshToken()!!))
				}
				// If the response has no expireDate, the new token's expiry is null and
				// isTokenExpiring stays false for it, so no further refresh is attempted.
				token = AuthToken(response.expireToken, response.accessToken, response.expireDate?.toLong())
			}
		}
		val builder = chain.request().newBuilder()
		val headerName = arrayOfNulls<Any>(1)
		decryptString("", -ImageFormat.getBitsPerPixel(0), headerName)
		// header() replaces any existing header of that name instead of adding a second one.
		return chain.proceed(builder.header((headerName[0] as String).intern(), token.accessToken().orEmpty()).build())
	}

	private companion object {
		/**
		 * Reflective invoke wraps the target's exception, so its cause is rethrown; a throwable
		 * without a cause is rethrown as is.
		 */
		private fun rethrowCause(p0: Throwable): Nothing { throw p0.cause ?: p0 }

		private var keyBytes: ByteArray? = null

		private var keyOffset: Int = 0

		private var cipherKey: Long = 0L

		init {
			keyBytes = ByteArray(0)
			keyOffset = 149
			cipherKey = -5342847521788929204L
		}

		// True unless the URL ends with the protected suffix.
		private fun isTargetUrl(url: HttpUrl): Boolean {
			val suffix = arrayOfNulls<Any>(1)
			decryptString("", -TextUtils.lastIndexOf("", '0'), suffix)
			return !url.toString().endsWith((suffix[0] as String).intern())
		}

		// The token needs refreshing when it has a refresh token and expires within 5000 seconds.
		private fun isTokenExpiring(token: AuthToken?): Boolean =
			token != null && token.refreshToken() != null && token.expireDate() != null &&
				token.expireDate()!! - System.currentTimeMillis() / 1000 <= 5000L

		// Decodes an obfuscated string and stores the result in out[0].
		@JvmStatic @Throws(Throwable::class) private fun decryptString(encrypted: String?, seed: Int, out: Array<Any?>) {
			val chars: CharArray? = encrypted?.toCharArray()
			val cursor = CipherCursor()
			val decoded: CharArray = CipherCursor.expand(cipherKey xor 0x4f21ce5a9c5f9ed1L, chars, seed)
			// The first four decoded chars act as a prefix that is combined with the rest and
			// dropped from the result.
			cursor.position = 4
			while (cursor.position < decoded.size) {
				cursor.keyIndex = cursor.position - 4
				// Kept before the calls because the second reflective call changes
				// cursor.position.
				val index = cursor.position
				val mixed: Long = (decoded[cursor.position].code xor decoded[cursor.position % 4].code).toLong()
				val keyIndex: Long = cursor.keyIndex.toLong()
				val key: Long = cipherKey
				try {
					// The Method is cached under a fixed key, so later calls skip resolveClass and
					// getMethod.
					var method: Any? = ReflectionCache.methods.get(944430082)
					if (method == null) {
						val elapsedRealtime = SystemClock.elapsedRealtime()
						val type = ReflectionCache.resolveClass(
							(47018 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar(),
							658 - View.resolveSizeAndState(0, 0, 0),
							48 - java.lang.Long.compare(elapsedRealtime, 0L)
						) as Class<*>
						val name = arrayOfNulls<Any>(1)
						decodeName(0.toByte(), 0, 0.toByte(), name)
						method = type.getMethod(name[0] as String, java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE)
						ReflectionCache.methods.put(944430082, method)
					}
					// Static call with three longs; its char result overwrites this position.
					decoded[index] = (method as Method).invoke(null, mixed, keyIndex, key) as Char
				} catch (t: Throwable) {
					rethrowCause(t)
				}
				try {
					var method: Any? = ReflectionCache.methods.get(551632379)
					if (method == null) {
						val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
						val type = ReflectionCache.resolveClass(
							(ViewConfiguration.getEdgeSlop() shr 16).toChar(),
							1232 - Gravity.getAbsoluteGravity(0, 0),
							java.lang.Long.compare(currentThreadTimeMillis, -1L) + 70
						) as Class<*>
						val name = arrayOfNulls<Any>(1)
						decodeName(0.toByte(), 0, 1.toByte(), name)
						method = type.getMethod(name[0] as String, Any::class.java, Any::class.java)
						ReflectionCache.methods.put(551632379, method)
					}
					(method as Method).invoke(null, cursor, cursor)
				} catch (t: Throwable) {
					rethrowCause(t)
				}
			}
			out[0] = String(decoded, 4, decoded.size - 4)
		}

		// Builds a reflective member name from the key bytes and stores it in out[0].
		@JvmStatic private fun decodeName(first: Byte, length: Int, start: Byte, out: Array<Any?>) {
			var value = start * 7 + 98
			var position = first * 3 + 4
			val last = length * 2
			val key: ByteArray? = keyBytes
			val bytes = ByteArray(last + 1)
			var index = 0
			// With keyBytes set in init, this branch is skipped.
			if (key == null) {
				val next = position + 1
				value = position + value
				position = next
			}
			while (true) {
				bytes[index] = value.toByte()
				// With length 0, one byte is written and the method returns before keyBytes is
				// read, so the empty array is never indexed.
				if (index == last) {
					out[0] = java.lang.String(bytes, 0)
					return
				}
				index++
				value = key!![position] + value
				position++
			}
		}
	}
}
