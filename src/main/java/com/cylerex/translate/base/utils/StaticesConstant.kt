/*
 * Names the analytics events, plus the parameter keys and values sent with them. The string
 * values, not the Kotlin names, are what logEvent passes on, so editing a string changes what is
 * reported.
 */
package com.cylerex.translate.base.utils

const val PT_enter = "PT_enter"
const val PT_lan_click = "PT_lan_click"
/**
 * Here type is a parameter key, not a Kotlin type; pickerClickedEvent pairs it with the type_
 * values below.
 */
const val type = "type"
/**
 * The type_ values are digit strings from 1 to 5 and are sent as text, not numbers.
 */
const val type_initialize = "1"//初次进入
const val type_gallery = "2"//画廊选语言
const val type_gallery_end = "3"
const val type_camera = "4"
const val type_camera_end = "5"//完游按钮
const val PT_lan_click_success = "PT_lan_click_success"
const val source_target_language = "source_target_language"
const val PT_gallery_click = "PT_gallery_click"
const val PT_gallery_iden_click = "PT_gallery_iden_click"
const val PT_camera_iden_click = "PT_camera_iden_click"
const val PT_screen_shot_iden_click = "PT_screen_shot_iden_click"
const val PT_flash_click = "PT_flash_click"
const val PT_camera_click = "PT_camera_click"
/**
 * The double underscore is part of these event names, so anything matching them must use it too.
 */
const val PT__gallery_click_success = "PT__gallery_click_success"
const val PT__camera_click_success = "PT__camera_click_success"
const val PT__camera_click_fail = "PT__camera_click_fail"
const val PT__gallery_click_fail = "PT__gallery_click_fail"
const val Trans_start_translate = "Trans_start_translate"
const val Trans_translate_success = "Trans_translate_success"
const val Trans_translate_failure = "Trans_translate_failure"
const val language = "language"
const val moduleType = "moduleType"
const val modulePic = "modulePic"
const val errorMessage = "errorMessage"

/**
 * translationFailEvent sends this key with one of the three values below.
 */
const val errorcode = "errorcode"
const val NETWORK_PROBLEM = "network_problem"//网路问题
const val TIMEOUT = "timeout"//超时
const val TRANSLATION_FAIL = "translation_fail"//翻译错误

const val PT_screen_shot_click = "PT_screen_shot_click" // 屏幕截图
/**
 *
 * 点击任务栏通知跳转 PT模块 点击通知模块
 */
const val NT_notification_click = "NT_notification_click"
const val PT_exit = "PT_exit" // 关闭提示
const val PT_lan_click_switch = "PT_lan_click_switch" // 切换语言
const val TB_screen_trans_dialog = "TB_screen_trans_dialog" //截屏翻译点击
const val PT_camera_refresh = "PT_camera_refresh" // 刷新翻译
const val PT_camera_contrast = "PT_camera_contrast" // 点击对照翻译
const val PT_contrast_copy = "PT_contrast_copy" //对照翻译点击复制
const val PT_contrast_edit = "PT_contrast_edit" //对照翻译点击编辑并搜索
const val PT_edit_edit = "PT_edit_edit" //编辑翻译点击编辑并搜索
const val PT_edit_translate = "PT_edit_translate" //编辑翻译点击翻译全文
const val PT_edit_copy = "PT_edit_copy" //编辑翻译点击复制
const val SE_notification_pt_enter = "SE_notification_pt_enter"
