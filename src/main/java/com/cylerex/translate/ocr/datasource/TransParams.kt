/*
 * Carries frame metadata and a recognition language string as one immutable value.
 */
package com.cylerex.translate.ocr.datasource

import com.cylerex.translate.base.common.FrameMetadata

data class TransParams(val metaData: FrameMetadata, val recognizeLanguage: String)
