/*
 * Runs on-device liveness checks on an Analysis's media. Biometry compares consecutive face
 * images, and quality scores frames taken from videos, shot-set archives or photos. Both entry
 * points first check SDK initialization and the license, then log a start telemetry event. They
 * score the inputs with lazily built models, log end events, and wrap the score and verdict in an
 * AnalysisResult. Message and file-name strings are built at runtime by decoding helpers, which
 * look up reflective methods once and cache them in ReflectionCache by integer key.
 */
package com.zenmebex.internal

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.Build
import android.util.Size
import com.zenmebex.internal.AlphaInferer as QualityScorer
import com.zenmebex.internal.TensorClassifier as PodiumAnalyzer
import com.zenmebex.internal.TfliteSimilarity as FaceMatchScorer
import com.zenmebex.liveness.sdk.analysis.entity.Analysis
import com.zenmebex.liveness.sdk.analysis.entity.AnalysisResult
import com.zenmebex.liveness.sdk.core.OzLivenessSDK
import com.zenmebex.liveness.sdk.core.model.OzAbstractMedia
import com.zenmebex.liveness.sdk.exceptions.OzException
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.lang.reflect.Method
import java.util.UUID
import java.util.zip.ZipInputStream
import kotlin.concurrent.thread

internal object OnDeviceAnalyzer {

	/**
	 * Minimum pair similarity for a biometry match; the comparison is >=, so exactly 0.84 passes.
	 */
	private const val BIOMETRY_THRESHOLD = 0.84

	private val nameData = byteArrayOf()
	private val charKey = -135799470
	private val longKey = 9147362164085606383L
	private val charTable = charArrayOf()

	/**
	 * Built on first access, either by preloadModels or by the first quality analysis; Kotlin's
	 * default synchronized lazy builds it only once even when both race.
	 */
	private val modeLazy by lazy { QualityScorer() }

	/**
	 * Taken from the SDK singleton on first access, so the SDK must be set up before any face is
	 * prepared.
	 */
	private val podiumLazy by lazy { OzLivenessSDK.podiumAnalyzer }

	private val transformLazy by lazy { FaceMatchScorer() }

	private val podium: PodiumAnalyzer
		get() = podiumLazy

	private val mode: ImageScorer<Bitmap?, Float>
		get() = modeLazy

	private val transform: ImageScorer<Pair<Bitmap, Bitmap>, Float>
		get() = transformLazy

	// Builds both scorers in the background so the first analysis does not wait for them.
	fun preloadModels() {
		// Reading each getter forces its lazy delegate, so the model is constructed on this
		// background thread.
		thread {
			mode
			transform
		}
	}

	// The member dispatcher: selector 1 (first + second) runs the biometry analysis of args[0], others its quality analysis.
	fun dispatch(args: Array<Any?>, first: Int, second: Int, salt: Int): AnalysisResult =
		if (first + second == 1) analyzeBiometry(args[0] as Analysis) else analyzeQuality(args[0] as Analysis)

	/**
	 * Needs at least two media with an image path. Each image is prepared, consecutive pairs are
	 * scored, and the lowest pair score decides. For example, pair scores 0.9 and 0.8 give 0.8,
	 * which is below 0.84, so the result is false.
	 */
	@Throws(OzException::class)
	fun analyzeBiometry(analysis: Analysis): AnalysisResult {
		if (!SdkState.initialized) throw OzException(decodeString(true, 12, "", 277, 73).intern())
		if (!OzLivenessSDK.licenseManager.onDeviceLiveness()) throw OzException(decodeString(true, 37, "", 280, 41).intern())
		logStart(
			Analysis.Type.BIOMETRY,
			analysis.mediaList.map { it.mediaName },
			transform.modelName(),
			false,
		)
		// Media without an image path are dropped, so the count checks below apply only to the
		// remaining paths.
		val imagePaths = analysis.mediaList.mapNotNull { it.imagePath }

		if(imagePaths.isEmpty()){
			throw OzException(decodeString(false, 5, "", 278, 14).intern())
		}
		if(imagePaths.size < 2){
			throw OzException(decodeChars(0.toChar(), 46, 0).intern())
		}
		val bitmaps = imagePaths.map { path ->
			val bitmap = prepareFace(path)
			val file = File(
				OzLivenessSDK.requireContext.filesDir,
				UUID.randomUUID().toString() + decodeString(true, 3, "", 277, 4).intern()
			)
			// The prepared bitmap is written as lossless PNG under a random name in the app files
			// directory and deleted at once; the in-memory bitmap is what goes on to scoring.
			FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
			file.delete()
			bitmap
		}
		// zipWithNext pairs each image with the next, so n images yield n-1 scores. A pair whose
		// scoring throws counts as 0, which pulls the minimum below the threshold.
		val scores = bitmaps.zipWithNext().map { (b1, b2) ->
			try {
				transform.score(b1 to b2)
			} catch (ignore: Throwable) {
				0f
			}
		}

		val score = scores.minOrNull() ?: 0f
		val result = (score >= BIOMETRY_THRESHOLD)
		logEnd(
			Analysis.Type.BIOMETRY,
			scores,
			score,
			result,
			BIOMETRY_THRESHOLD,
		)
		return AnalysisResult(result, analysis, score, null)
	}

	/**
	 * Lower scores pass here: each media's median frame score must be under the threshold. The
	 * overall score is the maximum of the medians, so one failing media fails the whole analysis.
	 * With medians 0.2 and 0.4, the result is true at threshold 0.5 but false at 0.3.
	 */
	@Throws(OzException::class)
	fun analyzeQuality(analysis: Analysis): AnalysisResult{
		if (!SdkState.initialized) throw OzException(decodeString(true, 12, "", 277, 73).intern())
		if (!OzLivenessSDK.licenseManager.onDeviceLiveness()) throw OzException(decodeString(true, 37, "", 280, 41).intern())
		// HYBRID mode counts as video-only, which selects the video start event and the stricter
		// 0.3 threshold.
		val isVideoOnly = analysis.mode == Analysis.Mode.HYBRID
		logStart(
			Analysis.Type.QUALITY,
			analysis.mediaList.map { it.mediaName },
			mode.modelName(),
			isVideoOnly,
		)
		val threshold = if (isVideoOnly) 0.3 else 0.5
		val mediaFrames = analysis.mediaList.associateWith { media ->
			val scores = frameScores(media)
			val sorted = scores.sorted().takeIf { it.isNotEmpty() }
			// A media yielding no frame scores keeps 1, which is above both thresholds, so it
			// fails.
			var score = 1F
			if (sorted != null) {
				// Middle value of the sorted frame scores
				val middle = sorted.size / 2
				// Even counts average the two central values, so [0.1, 0.3, 0.6, 0.8] gives (0.3 +
				// 0.6) / 2 = 0.45.
				score = if (sorted.size % 2 == 0) (sorted[middle - 1] + sorted[middle]) / 2 else sorted[middle]
			}
			val result = score < threshold
			logEnd(
				Analysis.Type.QUALITY,
				scores,
				score,
				result,
				threshold,
			)
			result to score
		}
		// An empty media list falls back to 1F and so fails.
		val resultF = (mediaFrames.values
			.map { (_, resultF) -> resultF }
			.takeIf { it.isNotEmpty() }
			?.reduce { a, b -> maxOf(a, b) }
			?: 1F)
		val result = resultF < threshold
		return AnalysisResult(result, analysis, resultF, mediaFrames)
	}

	/**
	 * The uuid parameter receives the model name from both callers.
	 */
	private fun logStart(
		type: Analysis.Type,
		mediaTypes: List<String>,
		uuid: String,
		isVideoOnly: Boolean,
	){
		val event = if (isVideoOnly) Telemetry.Event.COMMON_ANALYSIS_START_VIDEO_EVENT else Telemetry.Event.COMMON_ANALYSIS_START_EVENT
		TelemetrySender.send(
			event,
			Telemetry.Params(
				type = type.name,
				mediaTypes = mediaTypes,
				uuid = uuid,
			)
		)
	}

	private fun logEnd(
		type: Analysis.Type,
		resultFList: List<Float>,
		resultF: Float,
		result: Boolean,
		threshold: Double,
	){
		val event = Telemetry.Event.COMMON_ANALYSIS_END_EVENT
		TelemetrySender.send(
			event,
			Telemetry.Params(
				type = type.name,
				resultFList = resultFList,
				resultF = resultF,
				result = result,
				threshold = threshold,
			)
		)
	}

	/**
	 * Any failure in extracting or scoring frames yields an empty list, which analyzeQuality turns
	 * into a failing score of 1.
	 */
	private fun frameScores(media: OzAbstractMedia): List<Float> = runCatching {
		val frames: List<Bitmap?> = when (media) {
			is OzAbstractMedia.OzVideo -> {
				val retriever = MediaMetadataRetriever()
				val durationUs: Long
				val positions: List<Long>
				val videoFrames = try {
					retriever.setDataSource(FileInputStream(media.videoPath).fd)
					val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
					// The duration metadata is in milliseconds and getFrameAtTime takes
					// microseconds, so 4000 ms gives positions 0, 2,000,000 and 4,000,000 µs.
					durationUs = duration * 1000
					positions = listOf(0L, durationUs / 2, durationUs)
					// Below API 26 only one frame is taken, from frameAtTime, so the median rests
					// on a single score.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						positions.map { retriever.getFrameAtTime(it, MediaMetadataRetriever.OPTION_CLOSEST) }
					} else {
						listOf(retriever.frameAtTime)
					}
				} finally {
					// In finally, so the retriever is released even when reading the source or a
					// frame throws.
					retriever.release()
				}
				val resolution = videoFrames.firstOrNull()?.let { it.height.toString() + "" + it.width }.orEmpty()
				TelemetrySender.send(
					Telemetry.Event.COMMON_ANALYSIS_INPUT_VIDEO_EVENT,
					Telemetry.Params(
						videoInfo = Telemetry.Params.VideoInfo(
							media.mediaName,
							FileChecksum.compute(media.mediaFile),
							durationUs,
							resolution,
							media.mediaFile.length(),
							positions,
						)
					)
				)
				videoFrames
			}
			is OzAbstractMedia.OzShotSet -> runCatching {
				// Reads entries until nextEntry returns null and decodes each into a bitmap. The
				// inner runCatching limits an archive error to an empty frame list for this media.
				ZipInputStream(FileInputStream(media.archivePath)).use { zip ->
					generateSequence { zip.nextEntry }
						.map { BitmapFactory.decodeStream(ByteArrayInputStream(zip.readBytes())) }
						.toList()
				}
			}.getOrDefault(emptyList())
			is OzAbstractMedia.OzDocumentPhoto -> {
				TelemetrySender.send(
					Telemetry.Event.COMMON_ANALYSIS_INPUT_PHOTO_EVENT,
					Telemetry.Params(attempt = attemptSettings(media.photoPath))
				)
				listOf(BitmapFactory.decodeFile(media.photoPath))
			}
		}
		frames.map { mode.score(it) }
	}.getOrDefault(emptyList())

	/**
	 * Falls back to the cropped bitmap when no face or no landmarks are found; otherwise the
	 * landmarks are normalized and passed to FaceAligner.
	 */
	private fun prepareFace(path: String): Bitmap {
		val bitmap = cropToAspect(path)
		val face = podium.classifyBitmap(bitmap).values
			.filterIsInstance<PodiumResult.Face>()
			.firstOrNull() ?: return bitmap
		val landmarks = face.landmarks() ?: return bitmap
		// First coordinate is relative to 240, the others to 320
		val rel = landmarks.map { coords ->
			coords.mapIndexed { index, value -> value.toDouble() / (if (index == 0) 240 else 320) }.toDoubleArray()
		}.toTypedArray()
		// Reports the normalized landmarks, where a point (120, 160) becomes (0.5, 0.5), together
		// with the image's attempt settings.
		TelemetrySender.send(
			Telemetry.Event.COMMON_ANALYSIS_INPUT_FACE_EVENT,
			Telemetry.Params(
				faces = Telemetry.Params.FaceAttempt(
					attemptSettings(path),
					rel.map { it.toList() },
				)
			)
		)
		return FaceAligner.alignFace(bitmap, rel)
	}

	// Crops the image from the top-left corner to a 3:4 aspect ratio.
	private fun cropToAspect(path: String): Bitmap {
		val bitmap = BitmapFactory.decodeFile(path)
		val width = bitmap.width
		val height = bitmap.height

		// Width * 4 < height * 3 means the image is too tall, so 600x1000 becomes 600x800. Greater
		// means too wide, so 900x800 becomes 600x800. Equal returns the decoded bitmap unchanged.
		val size = when (compareValues(width * 4, height * 3)) {
			-1 -> Size(width, (width / 0.75f).toInt())
			1 -> Size((height * 0.75f).toInt(), height)
			else -> return bitmap
		}

		return Bitmap.createBitmap(bitmap, 0, 0, size.width, size.height)
	}

	/**
	 * Returns null if decoding, checksum or size reading throws; the name is the part after the
	 * last occurrence of a decoded delimiter.
	 */
	private fun attemptSettings(imagePath: String): Telemetry.Params.OzAttemptsSettings? = runCatching {
		val checksum = FileChecksum.compute(File(imagePath)) ?: ""
		val bitmap = BitmapFactory.decodeFile(imagePath)
		val resolution = bitmap.height.toString() + "" + bitmap.width
		val imageSize = File(imagePath).length()
		val imageName = imagePath.substringAfterLast(decodeString(true, 1, "", 231, 1).intern())
		Telemetry.Params.OzAttemptsSettings(imagePath, checksum, imageName, imageSize, resolution)
	}.getOrNull()

	/**
	 * Calls find only when the key is absent, then stores the result so later calls skip the
	 * reflective lookup.
	 */
	private fun cachedMethod(key: Int, find: () -> Method): Method {
		var method = ReflectionCache.methods[key]
		if (method == null) {
			method = find()
			ReflectionCache.methods[key] = method
		}
		return method as Method
	}

	/**
	 * Resolves a two-Object method whose name decodeName builds from nameData. The decode loops
	 * depend on invoking it to move state.index forward, since nothing else changes it inside
	 * those loops.
	 */
	private fun stringStepMethod(): Method = cachedMethod(1440967003) {
		val type = ReflectionCache.loadClass(45839.toChar(), 1106, 66) as Class<*>
		val first = (nameData[2] + 1).toByte()
		type.getMethod(
			decodeName(first.toShort(), (first.toInt() or 0x15).toByte(), first),
			Any::class.java,
			Any::class.java,
		)
	}

	private fun charStepMethod(): Method = cachedMethod(995882312) {
		val type = ReflectionCache.loadClass(55637.toChar(), 2555, 47) as Class<*>
		val first = (nameData[2] + 1).toByte()
		type.getMethod(decodeName(first.toShort(), first, first), Any::class.java, Any::class.java)
	}

	// Shifts each char, then optionally rotates and reverses the result.
	private fun decodeString(reverse: Boolean, rotation: Int, data: String?, offset: Int, length: Int): String {
		val source = data?.toCharArray()
		val state = StringDecodeState()
		var chars = CharArray(length)
		state.index = 0
		try {
			while (state.index < length) {
				state.current = source!![state.index]
				// Each source char is offset first, then passed through the cached two-int method
				// together with charKey.
				chars[state.index] = (offset + state.current.code).toChar()
				val position = state.index
				val shift = cachedMethod(-107631791) {
					val type = ReflectionCache.loadClass(17014.toChar(), 2974, 41) as Class<*>
					val first = (nameData[2] + 1).toByte()
					type.getMethod(
						decodeName(first.toShort(), (first.toInt() or 0x14).toByte(), first),
						Int::class.javaPrimitiveType,
						Int::class.javaPrimitiveType,
					)
				}
				chars[position] = shift.invoke(null, chars[position].code, charKey) as Char
				stringStepMethod().invoke(null, state, state)
			}
			// Rotates left by rotation, so "abcde" with rotation 2 becomes "cdeab"; a rotation
			// larger than length makes arraycopy throw.
			if (rotation > 0) {
				state.rotation = rotation
				val copy = CharArray(length)
				System.arraycopy(chars, 0, copy, 0, length)
				System.arraycopy(copy, 0, chars, length - state.rotation, state.rotation)
				System.arraycopy(copy, state.rotation, chars, 0, length - state.rotation)
			}
			if (reverse) {
				val reversed = CharArray(length)
				state.index = 0
				while (state.index < length) {
					reversed[state.index] = chars[length - state.index - 1]
					stringStepMethod().invoke(null, state, state)
				}
				chars = reversed
			}
		} catch (e: Throwable) {
			// Unwraps the cause of a reflective InvocationTargetException, so callers see the
			// invoked method's own exception.
			throw e.cause ?: e
		}
		return String(chars)
	}

	/**
	 * Mixes each table char through two cached reflective methods, using its position, longKey and
	 * key. Each resulting Long is then truncated to a Char.
	 */
	private fun decodeChars(key: Char, length: Int, start: Int): String {
		val state = CharDecodeState()
		val values = LongArray(length)
		state.index = 0
		try {
			while (state.index < length) {
				val position = state.index
				val code = charTable[start + state.index]
				val mixed = cachedMethod(1102883676) {
					(ReflectionCache.loadClass(0.toChar(), 87, 45) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
				}.invoke(null, code.code) as Long
				values[position] = cachedMethod(-1873399760) {
					(ReflectionCache.loadClass(57455.toChar(), 416, 39) as Class<*>).getMethod(
						"",
						Long::class.javaPrimitiveType,
						Long::class.javaPrimitiveType,
						Long::class.javaPrimitiveType,
						Int::class.javaPrimitiveType,
					)
				}.invoke(null, mixed, position.toLong(), longKey, key.code) as Long
				charStepMethod().invoke(null, state, state)
			}
			val chars = CharArray(length)
			state.index = 0
			while (state.index < length) {
				chars[state.index] = values[state.index].toInt().toChar()
				charStepMethod().invoke(null, state, state)
			}
			return String(chars)
		} catch (e: Throwable) {
			throw e.cause ?: e
		}
	}

	/**
	 * Produces size * 4 + 1 bytes. The first byte is first * 2 + 67, so first = 1 starts at 69.
	 * Each following byte adds the next nameData byte, read from index offset * 4 + 4 onward.
	 */
	private fun decodeName(offset: Short, first: Byte, size: Byte): String {
		val last = size * 4
		var value = first * 2 + 67
		val data = nameData
		var position = offset * 4 + 4
		val bytes = ByteArray(last + 1)
		var index = 0
		while (true) {
			bytes[index] = value.toByte()
			if (index == last) {
				break
			}
			value += data[position]
			index++
			position++
		}
		// Masks with 0xff so bytes map to chars 0 to 255 rather than sign-extended values.
		return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
	}
}
