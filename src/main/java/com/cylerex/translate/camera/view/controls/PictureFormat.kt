package com.cylerex.translate.camera.view.controls

/**
 * Encoding of a taken picture.
 */
enum class PictureFormat {
    JPEG
}
