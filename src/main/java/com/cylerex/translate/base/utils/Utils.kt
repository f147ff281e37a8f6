/*
 * Shared helpers with no state of their own: saving a language value to preferences, checking the
 * network, MD5 and SHA-1 hex digests, external storage free space, a locale list, autofit text
 * sizing and copying to the clipboard. Each function stands alone, but getAutofitTextSize leaves
 * its chosen size set on the paint it is given.
 */
package com.cylerex.translate.base.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue

import androidx.core.os.LocaleListCompat

import com.google.common.io.BaseEncoding

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

const val PREFER_NAME  = "prefer_camera"

const val PREFER_KEY_SOURCE_LANG  = "key_source_lang"
const val MAX_TEXT_SIZE = 16
const val MIN_TEXT_SIZE = 4

/**
 * Uses apply(), so the write is committed asynchronously; the key defaults to key_source_lang.
 */
fun saveLanguage(context: Context, preferKey: String = PREFER_KEY_SOURCE_LANG, value: String) {
    val prefer = context.getSharedPreferences(PREFER_NAME, Context.MODE_PRIVATE)
    prefer.edit().putString(preferKey, value).apply()
}

fun Context.isNetworkConnected(): Boolean {
    val cm = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // From API 23 (M), the active network counts only if it uses Wi-Fi, cellular, Ethernet or
    // Bluetooth transport; internet access and validation are not checked.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        cm.activeNetwork?.let { network ->
            val networkCapabilities = cm.getNetworkCapabilities(network) ?: return false
            return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
        }
    } else {
        cm.activeNetworkInfo?.let {
            return it.isConnected
        }
    }
    // Reached when there is no active network.
    return false
}

/**
 * Returns the MD5 of the string's UTF-8 bytes as 32 lowercase hex characters; empty input returns
 * an empty string.
 */
fun crypt(str: String): String {
    if (str.isEmpty()) return ""
    val md5: MessageDigest
    val hexValue = StringBuffer()
    try {
        md5 = MessageDigest.getInstance("MD5")
        val byteArray = str.toByteArray()
        md5.update(byteArray)
        val md5Bytes = md5.digest()
        for (i in md5Bytes.indices) {
            // The mask maps a signed byte to 0..255, and values below 16 get a leading zero so
            // each byte gives two characters, e.g. 0x0A becomes "0a".
            val mdFourBitNum = md5Bytes[i].toInt() and 255
            if (mdFourBitNum < 16) {
                hexValue.append("0" + Integer.toHexString(0xFF and md5Bytes[i].toInt()))
            } else {
                hexValue.append(Integer.toHexString(0xFF and md5Bytes[i].toInt()))
            }
        }
    } catch (e: NoSuchAlgorithmException) {
        // getInstance fails before anything is appended, so the result is then an empty string.
        e.printStackTrace()
    }

    return hexValue.toString()
}

/**
 * is sdcard exist
 */
fun isSDCardEnable(): Boolean {
    return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
}

/**
 * get sdcard free space
 */
fun getFreeSpace(): Long {
    // Returns -1 when storage is not mounted, otherwise free space in KB, e.g. 1000 free blocks of
    // 4096 bytes gives 4000.
    if (!isSDCardEnable()) return -1
    val path = Environment.getExternalStorageDirectory().path
    val sf = StatFs(path)

    //获取单个数据块size
    val blockSize = sf.blockSizeLong
    //空闲的数据块的数量
    val freeBlocks = sf.availableBlocksLong
    //返回sdcard 的可用空间(KB)
    return freeBlocks * blockSize / 1024
}

/**
 * get system support language
 */
fun getLocaleListCompat(vararg languages: String): LocaleListCompat {
    // Joins the tags with a trailing comma, e.g. "en", "zh" gives "en,zh,". forLanguageTags then
    // splits getOrderedLanguageList's result on commas.
    val supportList = StringBuilder().also { sb ->
        languages.forEach { sb.append(it).append(",") }
    }.toString()
    val language = Locale.getDefault().language
    return LocaleListCompat.forLanguageTags(getOrderedLanguageList(language, supportList))
}


//region app cert signature

fun getSignature(pm: PackageManager, packageName: String): String? {
    try {
        // Only the first signature is digested; an unknown package or empty signatures give null.
        val packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
        val signatures = packageInfo.signatures
        if (signatures == null || signatures.isEmpty() || signatures[0] == null) {
            return null
        }
        return signatureDigest(signatures[0])
    } catch (e: PackageManager.NameNotFoundException) {
        return null
    }
}

/**
 * SHA-1 of the certificate bytes as 40 lowercase hex characters, or null if SHA-1 is unavailable.
 */
private fun signatureDigest(sig: Signature): String? {
    val signature = sig.toByteArray()
    return try {
        val md = MessageDigest.getInstance("SHA1")
        val digest = md.digest(signature)
        BaseEncoding.base16().lowerCase().encode(digest)
    } catch (e: NoSuchAlgorithmException) {
        null
    }
}
//endregion


//region about textView word autofit
fun getAutofitTextSize(text: String, paint: TextPaint, rect: Rect, maxTextSize: Int, context: Context): Int {
    // Steps down 1 sp from maxTextSize, re-laying the text at the rect's width, until it fits the
    // height or reaches MIN_TEXT_SIZE. With max 16 and a first fit at 13, it returns 13; text that
    // never fits returns 4 and still overflows.
    var currentTextSize = maxTextSize
    val displayMetrics = context.resources.displayMetrics
    paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, currentTextSize.toFloat(), displayMetrics)
    var textLayout = StaticLayout(text, paint, rect.width(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true)
    while (textLayout.height > rect.height() && currentTextSize > MIN_TEXT_SIZE) {
        currentTextSize--
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, currentTextSize.toFloat(), displayMetrics)
        textLayout = StaticLayout(text, paint, rect.width(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true)
    }
    return currentTextSize
}
//endregion


fun Context.clipboard(label: CharSequence, text: CharSequence) {
    try {
        // The label becomes the package name, an underscore, then label; any exception is printed
        // and swallowed.
        val newLabel = "${packageName}_$label"
        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText(newLabel, text)
        cm.setPrimaryClip(clipData)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
