/*
 * Stand-in for the host app's translation service, which is not part of this project: each text
 * goes through Debian's apertium, one call a text. A language pair that apertium lacks gives null,
 * as the host's service does for a pair it can't translate.
 */
package com.zaz.translate.app

import android.app.Application
import android.os.Bundle
import java.util.Locale

fun multiTranslate(application: Application, data: Bundle): Bundle? {
    val texts = data.getStringArrayList("texts") ?: return null
    val sources = data.getStringArrayList("sourceLanguages") ?: return null
    val targets = data.getStringArrayList("targetLanguages") ?: return null
    val translations = ArrayList<String>()
    texts.forEachIndexed { index, text ->
        translations.add(apertium(sources[index], targets[index], text) ?: return null)
    }
    return Bundle().apply { putStringArrayList("translations", translations) }
}

private fun apertium(source: String, target: String, text: String): String? {
    if (source == target) return text
    // apertium names its modes with three-letter codes, such as eng-spa.
    val mode = Locale(source).isO3Language + "-" + Locale(target).isO3Language
    val process = ProcessBuilder("apertium", "-u", mode)
        .redirectError(ProcessBuilder.Redirect.DISCARD)
        .start()
    process.outputStream.use { it.write(text.toByteArray()) }
    val translation = process.inputStream.use { String(it.readBytes()) }
    return if (process.waitFor() == 0) translation.trim() else null
}
