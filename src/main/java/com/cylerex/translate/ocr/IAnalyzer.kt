package com.cylerex.translate.ocr

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * 图片分析器，提供图片文字颜色分析、背景生成的功能
 */
interface IAnalyzer {
    /**
     * 初始化分析器，需要传递原始的图片
     * @param bitmap 原始图片
     */
    fun initialize(bitmap: Bitmap)

    /**
     * 分析指定的区域文字颜色信息
     * @param rects 区域信息
     * @return 文字颜色组合数组，该数组长度和rects一致，数组中颜色数据依序排列
     */
    fun analyzeTextColor(rects: Array<Rect>): IntArray

    /**
     * Drawer used to render text onto the analyzed image.
     */
    fun getTextDrawer(): TextDrawer

    /**
     * 释放分析器对象
     */
    fun release()

    /**
     * Returns a bitmap for the given areas, or null.
     */
    fun postAnalyzeArea(rects:Array<Rect>):Bitmap?

}
