@file:JvmName("HiTranslatTraceKt")

package com.cylerex.translate.base.trace

/**
 * File-private, so HiTranslateTrace repeats the same literal.
 */
private const val TAG = "hitranslation_event"
