/*
 * Stand-in for Google's Cloud Vision images:annotate, for runs and tests only: a server on
 * 127.0.0.1 that reads the image of each request with Debian's tesseract, in the languages it was
 * started with, and answers with the JSON the real API gives: blocks of paragraphs of words of
 * symbols, each word's last symbol marking the break after it. An image with no text gets a
 * response without fullTextAnnotation. The API key is not checked.
 */
package stubs.vision

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import stubs.Tesseract
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64
import javax.imageio.ImageIO

class VisionServer(private val languages: String) : AutoCloseable {
    private val server =
        HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** How many images it has been asked to read. */
    @Volatile
    var images = 0
        private set

    /** The root URL to give the client, as vision.root.url. */
    val rootUrl get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/v1/images:annotate", ::annotate)
        server.start()
    }

    private fun annotate(exchange: HttpExchange) {
        val body = JsonParser.parseString(String(exchange.requestBody.readBytes())).asJsonObject
        // Features and imageContext, such as languageHints, are ignored, and each image must come
        // as base64 content, though the real API also takes image.source.
        val responses = body.getAsJsonArray("requests").map {
            val content = it.asJsonObject["image"].asJsonObject["content"].asString
            read(Base64.getMimeDecoder().decode(content)).also { images++ }
        }
        val answer = Gson().toJson(mapOf("responses" to responses)).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
        exchange.sendResponseHeaders(200, answer.size.toLong())
        exchange.responseBody.use { it.write(answer) }
    }

    private fun read(image: ByteArray): Map<String, Any> {
        val file = File.createTempFile("vision", ".img")
        val found = try {
            file.writeBytes(image)
            Tesseract.read(file, languages)
        } finally {
            file.delete()
        }
        if (found.isEmpty()) return emptyMap()
        // Only blocks get a boundingBox, and no level gets confidence or detected languages, both
        // of which the real API fills in.
        val blocks = found.map { block ->
            val (left, top, right, bottom) = block.box.run { listOf(left, top, right, bottom) }
            val corners = listOf(left to top, right to top, right to bottom, left to bottom)
            val paragraphs = block.words.groupBy { it.paragraph }.values.map { words ->
                mapOf("words" to words.mapIndexed { index, word ->
                    mapOf("symbols" to symbols(word, words.getOrNull(index + 1)))
                })
            }
            val vertices = corners.map { (x, y) -> mapOf("x" to x, "y" to y) }
            mapOf("boundingBox" to mapOf("vertices" to vertices), "paragraphs" to paragraphs)
        }
        val picture = ImageIO.read(image.inputStream())
        val page = mapOf("width" to picture.width, "height" to picture.height, "blocks" to blocks)
        val text = found.joinToString("") { it.text() + "\n" }
        // No textAnnotations, which the real API returns alongside fullTextAnnotation for
        // TEXT_DETECTION.
        return mapOf("fullTextAnnotation" to mapOf("text" to text, "pages" to listOf(page)))
    }

    /** The word's letters; the last one marks the break before the next word of the paragraph. */
    private fun symbols(word: Tesseract.Word, next: Tesseract.Word?): List<Map<String, Any>> {
        val type = when {
            next == null -> "LINE_BREAK"
            next.line == word.line -> "SPACE"
            else -> "EOL_SURE_SPACE"
        }
        val property = mapOf("detectedBreak" to mapOf("type" to type))
        val letters = word.text.codePoints().toArray().map { Character.toString(it) }
        return letters.mapIndexed { index, letter ->
            if (index < letters.lastIndex) mapOf("text" to letter)
            else mapOf("text" to letter, "property" to property)
        }
    }

    override fun close() = server.stop(0)
}
