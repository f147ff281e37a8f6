package com.cylerex.translate.camera.view.controls

/**
 * Which camera took a frame.
 */
enum class Facing {
    BACK
}
