/*
 * Holds a process-wide Context for shared use. initialize must run before appContext is read,
 * because lateinit throws until it is set. getTraceEvent returns HiTranslateTrace for event
 * logging.
 */
package com.cylerex.translate.base

import android.content.Context
import android.util.Log
import com.cylerex.translate.base.trace.HiTranslateTrace

object BaseApp {

    lateinit var appContext: Context

    /**
     * 初始化设置，目前仅设置全局的上下文。
     *
     * @param context 全局上下文；
     *
     */
    fun initialize(context: Context) {
        this.appContext = context
        val version = "google"
        Log.i("Photo_application","init_version:${version}")
    }


    /**
     * 获取应用埋点回调实例。
     *
     * @return 应用埋点回调实例；
     *
     */
    fun getTraceEvent() = HiTranslateTrace

}
