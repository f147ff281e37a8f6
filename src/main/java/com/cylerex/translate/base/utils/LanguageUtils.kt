/*
 * Holds a fixed ordering of language tags for each of several UI languages, plus a function that
 * sorts a comma-separated tag list into one of those orderings. The function picks an array by the
 * UI language code, then walks that array from start to end and keeps each tag that also appears
 * in the input. The output order therefore comes only from the chosen array and never from the
 * input order. The arrays are shared, mutable top-level values that the function only reads.
 */
package com.cylerex.translate.base.utils

/**
 * Fallback order, used for any type not matched by the when in getOrderedLanguageList, including
 * an empty or unknown code. It lists "he" and "iw" as separate entries, so an input holding both
 * keeps both.
 */
val ENG_SEQUENCE = arrayOf(
    "af", "sq", "am", "ar", "hy", "az", "eu", "be", "bn", "bs", "bg", "ca", "ceb", "zh", "zh-TW", "co", "hr", "cs", "da", "nl",
    "en", "eo", "et", "fi", "fr", "fy", "gl", "ka", "de", "el", "gu", "ht", "ha", "haw", "he", "iw", "hi", "hmn", "hu", "is",
    "ig", "id", "ga", "it", "ja", "jv", "kn", "kk", "km", "rw", "ko", "ku", "ky", "lo", "la", "lv", "lt", "lb", "mk", "mg",
    "ms", "ml", "mt", "mi", "mr", "mn", "my", "ne", "no", "ny", "or", "ps", "fa", "pl", "pt", "pa", "ro", "ru",
    "sm", "gd", "sr", "st", "sn", "sd", "si", "sk", "sl", "so", "es", "su", "sw", "sv", "tl", "tg", "ta", "tt",
    "te", "th", "tr", "tk", "uk", "ur", "ug","uz", "vi", "cy", "xh", "yi", "yo", "zu")

/**
 * Selected for both "zh" and "zh-CN"; other Chinese variants such as "zh-TW" fall through to
 * ENG_SEQUENCE.
 */
val CHINESE_SEQUENCE = arrayOf(
    "af", "sq", "ar", "am", "az", "ga", "et", "or", "eu", "be","xh", "bg", "is", "pl", "bs", "fa", "tt", "da", "de", "ru","fr",
    "fi","fy","km","ka","gu","kk","ht","ko","ha","nl","ky","gl","ca","cs","kn","co","hr","ku","la","lv","lo","lt","lb","rw","ro","mg","mt",
    "mr","ml","ms","mk","mi","mn","bn","my","hmn","ne","ny","no","pa","pt","ps","ja","sv","sm","sr","st","si","eo","sk","sl","sw","gd",
    "so","tg","tl","te","ta","th","tr","tk","cy","ug","ur","uk","uz","es","he","iw","el","haw","sd","hu","sn","ceb","su","hy","ig","it",
    "yi","hi","id","en","yo","vi","jv","zh-TW","zh","zu")

val SPAIN_SEQUENCE = arrayOf(
    "af", "sq", "de", "am", "ar", "hy", "az", "bn", "be", "my", "bs",
    "bg", "kn", "ca", "ceb", "cs", "zh", "zh-TW", "si", "ko", "co", "ht",
    "hr", "da", "sk", "sl", "es", "eo", "et", "fi", "fr", "fy",
    "gd", "cy", "gl", "ka", "el", "gu", "ha", "haw", "he",
    "iw", "hi", "hmn", "nl", "hu", "ig", "id", "en", "ga",
    "is", "it", "ja", "jv", "km", "kk", "rw", "ky", "ku", "lo", "la",
    "lv", "lt", "lb", "mk", "ml", "ms", "mg", "mt", "mi", "mr",
    "mn", "ne", "no", "ny", "or", "pa", "ps", "fa", "pl", "pt", "ro",
    "ru", "sm", "sr", "st", "sn", "sd", "so", "sw", "sv", "su",
    "tl", "th", "ta", "tt", "tg", "te", "tr", "tk", "uk", "ug",
    "ur", "uz", "eu", "vi", "xh", "yi", "yo", "zu")

val FRANCE_SEQUENCE = arrayOf(
    "af", "sq", "de", "am", "en", "ar", "hy", "az", "eu", "bn",
    "be", "my","bs", "bg", "ca", "ceb", "zh", "zh-TW", "ko", "co",
    "ht", "hr", "da", "eo", "et", "fi", "fr", "fy",
    "gd", "gl", "cy", "ka", "el", "gu", "ha", "haw", "he",
    "iw", "hi", "hmn", "hu", "ig", "id", "ga", "is",
    "it", "ja", "jv", "kn", "kk", "km", "rw", "ky", "ku",
    "lo", "la", "lv", "lt","lb", "mk", "ms", "ml", "mg", "mt",
    "mi", "mr", "mn", "nl", "ne", "no", "ny", "or", "ug", "uz",
    "ps", "pa", "fa", "pl", "pt", "ro", "ru", "sm",
    "sr", "st", "sn", "sd", "si", "sk", "sl", "so", "su", "es",
    "sv", "sw", "tg", "tl", "ta", "tt", "cs", "te", "th", "tr",
    "tk", "uk", "ur", "vi", "xh", "yi", "yo", "zu")

val PORTUGAL_SEQUENCE = arrayOf(
    "af", "sq", "de", "am", "ar", "hy", "az", "eu", "bn", "be",
    "bs", "bg", "kn", "ca", "kk", "ceb", "zh", "zh-TW", "km",
    "ko", "co","ht", "hr", "ku", "da", "sk", "sl", "es",
    "eo", "et", "fi", "fr", "fy","gd", "gl", "cy", "ka",
    "el", "gu", "ha", "haw", "he", "iw", "hi", "hmn", "nl",
    "hu", "yi", "ig", "id", "en", "yo", "ga", "is",
    "it", "ja", "jv", "rw", "lo", "la", "lv", "lt", "lb",
    "mk", "ml", "ms", "mg", "mt", "mi", "mr", "mn", "my",
    "ne", "ny", "no", "or", "ps", "fa", "pl", "pt", "pa", "ky",
    "ro", "ru", "sm", "sr", "st", "sd", "si", "so", "sw", "sv",
    "su", "tl", "th", "tg", "ta", "tt", "cs", "te", "tr", "tk",
    "uk", "ur", "uz","ug","vi","sn","xh","zu")

val GERMANY_SEQUENCE = arrayOf(
    "af", "sq", "am", "ar", "hy", "az", "eu", "bn", "bs", "bg",
    "ceb", "zh-TW", "zh", "da", "de", "en", "eo", "et",
    "fi", "fr", "fy", "gl", "ka", "el", "gu", "ha", "haw", "he",
    "iw", "hi", "hmn", "ig", "id", "ga", "is",
    "it", "ja", "jv", "yi", "kn", "kk", "ca", "km", "rw", "ky",
    "ko", "co", "ht", "hr", "ku", "lo", "la", "lv", "lt","lb",
    "mg", "ms", "ml", "mt", "mi", "mr", "mk", "mn", "my", "ne",
    "nl", "no", "ny", "or", "pa", "ps", "fa", "pl",
    "pt", "ro", "ru", "sm", "gd", "sv", "sr", "st", "sn", "sd",
    "si", "sk", "sl", "so", "es", "su", "sw", "tg",
    "tl", "ta", "tt", "te", "th", "cs", "tr", "tk", "ug", "uk",
    "hu","ur", "uz", "vi", "cy", "be", "xh", "yo", "zu")

val JANPAN_SEQUENCE = arrayOf(
    "is", "ga", "az", "af", "am", "ar", "sq", "hy", "it", "yi",
    "ig", "id", "ug", "cy", "uk", "uz", "ur", "et", "eo", "nl",
    "or", "kk", "ca", "gl", "kn", "rw", "el", "ky", "gu", "km",
    "ka", "ku", "ht", "hr", "xh", "co","sm", "jv", "sn", "sd",
    "si", "sv", "zu", "gd", "es", "sk", "sl", "sw", "su", "st",
    "ceb", "sr", "so", "th",  "tl", "tg", "tt", "ta", "cs","te",
    "da", "de", "tk", "tr", "ny", "ne", "no", "ha", "ps", "eu",
    "haw","hu","pa", "hi", "fi", "fr", "fy", "bg", "vi", "he",
    "iw","be", "fa", "bn", "pl", "bs", "pt", "mi", "mk", "mr",
    "mg", "ml", "mt", "ms", "my", "mn", "hmn", "yo", "lo", "la",
    "lv", "lt", "ro", "lb", "ru","ko", "ja", "en", "zh-TW", "zh")

val KOREA_SEQUENCE = arrayOf(
    "gl", "gu", "el", "nl", "ne", "no", "ny",
    "da", "de", "lo", "lv", "la", "ru", "ro", "lb", "lt", "mg",
    "mr", "mi", "mk", "ml", "ms", "mt", "mn", "hmn", "my", "eu",
    "vi", "be", "bn", "bs", "bg", "sm", "sr", "ceb", "st", "so", "sn", "su",
    "si", "sw", "sv", "gd", "es", "sk", "sl", "sd", "ar", "hy",
    "is", "ht", "ga", "az", "af", "sq", "am", "et",
    "eo", "en", "or", "yo", "ur", "uz", "uk", "cy", "ug", "ig",
    "yi", "it", "id", "ja", "jv", "ka", "zu", "zh", "zh-TW", "cs", "kk",
    "ca", "kn", "co", "xh", "ku", "hr", "km", "rw","ky",
    "tl", "ta", "tg", "tt", "th",  "tr", "te", "tk", "ps", "pa", "fa",
    "pt", "pl", "fr", "fy", "fi", "haw", "ha", "ko", "hu", "he", "iw", "hi")

// Reorders the comma-separated tags by the sequence chosen for the given language
fun getOrderedLanguageList(type:String,forOrderList:String):String{
   // Matching is exact and case-sensitive, so "DE" or "de-DE" gets ENG_SEQUENCE.
   val list: Array<String>  = when(type){
       "de" -> GERMANY_SEQUENCE
       "fr" -> FRANCE_SEQUENCE
       "es" -> SPAIN_SEQUENCE
       "ja" -> JANPAN_SEQUENCE
       "ko" -> KOREA_SEQUENCE
       "pt" -> PORTUGAL_SEQUENCE
       "zh" -> CHINESE_SEQUENCE
       "zh-CN" -> CHINESE_SEQUENCE
       else -> ENG_SEQUENCE
   }
    // Splitting keeps surrounding spaces, so " en" never equals "en" and is dropped later. An
    // empty forOrderList splits to a single empty string, which dropLastWhile removes, leaving no
    // tags to match.
    val source : Array<String> = forOrderList.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    val sb:StringBuilder = StringBuilder()
    // The chosen array drives the loop, so any input tag missing from it is silently dropped.
    // Because each array entry is appended at most once, duplicates in the input collapse to one.
    // Example: type "de" with "en,zh,de,xx" visits "zh" (index 12), then "de" (14), then "en"
    // (15), giving "zh,de,en" and dropping "xx".
    list.forEach{tag->
        source.firstOrNull { c -> c == tag }?.let{
            sb.append(it)
            sb.append(",")
        }
    }
    // This removes the trailing comma left by the last append. When nothing matched, the builder
    // is empty, dropLast(1) returns an empty sequence, and the function returns "".
    return sb.dropLast(1).toString()
}
