package com.cylerex

import android.app.Activity
import android.content.Context
import android.util.Base64
import androidx.annotation.Keep
import com.bramerel.translation.BuildConfig
import com.cylerex.translate.activity.CameraActivity
import com.cylerex.translate.base.utils.PT_enter
import com.cylerex.translate.base.utils.logEvent
import com.cylerex.translate.ocr.OcrDispatcher
import java.nio.charset.StandardCharsets
import java.security.Key
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.interfaces.RSAPrivateKey
import java.security.interfaces.RSAPublicKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

@Keep
object TranslationController {
    const val SCREENSHOT_PATH = "screenshot_path"
    const val SCREENSHOT_ID = "screenshot_id"
    const val CAMERA_STYLE = "camera_style"

    const val CAMERA_SOURCE_LANGUAGE = "camera_source_language"
    const val CAMERA_TARGET_LANGUAGE = "camera_target_language"

    var sourceLanguage: String? = null

    var targetLanguage: String? = null

    const val RSA = "RSA"
    const val TRANSFORMATION = "RSA/None/PKCS1Padding"
    /**
     * With PKCS#1 padding a 1024-bit key takes at most 128 - 11 = 117 bytes of plaintext, so the
     * decoded key must fit or doFinal throws.
     */
    const val KEY_LENGTH = 1024

    // 生成一对公钥、私钥
    private val keyPair = generateRSAKeyPair(KEY_LENGTH)
    /**
     * The key pair is generated fresh in each process and never stored, so these 128 bytes can
     * only be decrypted by this process.
     */
    private val encryptedVisionApiKey: ByteArray

    /**
     * Property initializers and init blocks run top to bottom, so this block must stay below
     * keyPair or it would read an unset key pair.
     */
    init {
        encryptedVisionApiKey = encryptByPublicKey(
            aesDecode("NlnKzhtYebQ7ldHqgrBPR9g4QtnsKW87bQqK8JhI8CVftg9DMNGnvpkp0Q96xQ6s").toByteArray(),
            getPublicKey(keyPair)
        )
    }

    private fun aesDecode(content: String): String {
        // BuildConfig.AES_KEY must be 16, 24 or 32 bytes, or cipher.init throws.
        val key: Key = SecretKeySpec(BuildConfig.AES_KEY, "AES")
        val cipher = Cipher.getInstance("AES")
        cipher.init(Cipher.DECRYPT_MODE, key)
        val byteContent = Base64.decode(content, Base64.DEFAULT);
        return String(cipher.doFinal(byteContent), StandardCharsets.UTF_8)
    }


    /*
     * 用公钥对数据进行加密
     *
     * @param data 原文
     */
    private fun encryptByPublicKey(data: ByteArray, publicKey: ByteArray): ByteArray {
        // 得到公钥
        val keySpec = X509EncodedKeySpec(publicKey)
        val kf = KeyFactory.getInstance(RSA)
        val keyPublic = kf.generatePublic(keySpec)
        // 加密数据
        val cp = Cipher.getInstance(TRANSFORMATION)
        cp.init(Cipher.ENCRYPT_MODE, keyPublic)
        return cp.doFinal(data)
    }

    /*
     * 私钥解密
     *
     * @param encrypted 待解密数据
     * @param privateKey 私钥
     * @return byte[] 解密数据
     */
    private fun decryptByPrivateKey(encrypted: ByteArray, privateKey: ByteArray): ByteArray {

        //得到私钥
        val keySpec = PKCS8EncodedKeySpec(privateKey)
        val kf = KeyFactory.getInstance(RSA)
        val keyPrivate = kf.generatePrivate(keySpec)

        // 解密数据
        val cp = Cipher.getInstance(TRANSFORMATION)
        cp.init(Cipher.DECRYPT_MODE, keyPrivate)
        return cp.doFinal(encrypted)
    }


    /**
     * 初始化密钥
     */
    private fun generateRSAKeyPair(keyLength: Int): KeyPair {
        val kpg = KeyPairGenerator.getInstance(RSA)
        kpg.initialize(keyLength)
        return kpg.genKeyPair()
    }

    private fun getPublicKey(keyPair: KeyPair): ByteArray {
        val publicKey = keyPair.public as RSAPublicKey
        // encoded is X.509 SubjectPublicKeyInfo, which is the format X509EncodedKeySpec expects.
        return publicKey.encoded
    }

    private fun getPrivateKey(keyPair: KeyPair): ByteArray {
        val privateKey = keyPair.private as RSAPrivateKey
        // encoded is PKCS#8, which is the format PKCS8EncodedKeySpec expects.
        return privateKey.encoded
    }

    @JvmStatic
    fun googleOcrEnable(enable: Boolean) {
        OcrDispatcher.googleOcrEnable = enable
    }

    /**
     * Text recognition in camera image made by the user.
     *
     * @param context              Activity
     * @param sourceLanguage       Return to the source language selected by the user
     * @param targetLanguage       Return to the target language selected by the user
     * @param requestCode          Request code used to start the camera page
     */
    @JvmStatic
    @JvmOverloads
    fun startCameraCollection(
        context: Activity,
        sourceLanguage: String,
        targetLanguage: String,
        requestCode: Int = 0
    ) {
        CameraActivity.start(
            context,
            sourceLanguage,
            targetLanguage,
            requestCode,
        )
    }


    /**
     * Text recognition in camera image made by the user.
     *
     * @param context    Activity
     * @param sourceLanguage  Return to the source language selected by the user
     * @param targetLanguage  Return to the target language selected by the user
     * @param requestCode Request code used to start the camera page
     */
    @JvmStatic
    @JvmOverloads
    fun startCameraCollectionV4(
        context: Activity,
        sourceLanguage: String? = null,
        targetLanguage: String? = null,
        requestCode: Int = 0,
    ) {
        CameraActivity.start(
            context,
            sourceLanguage,
            targetLanguage,
            requestCode,
            CameraActivity.Style.V4
        )
        // Only the V4 entry logs this event, and only after the start call returns.
        logEvent(context, PT_enter)
    }

    /**
     * @param context        Context
     * @param screenShotPath FilePath
     */
    @JvmStatic
    fun startTranslateFromUri(
        context: Context,
        sourceLanguage: String,
        targetLanguage: String,
        screenShotPath: String,
        id: Long
    ) {
        CameraActivity.start(
            context,
            sourceLanguage,
            targetLanguage,
            0,
            screenShotPath = screenShotPath,
            id = id
        )
    }

    internal fun getVisionApiKey() : String {
        // Decrypts again on every call. The plaintext is returned but never kept in a field.
        val decrypted = decryptByPrivateKey(encryptedVisionApiKey, getPrivateKey(keyPair))
        // Kotlin's String(ByteArray) and toByteArray() both use UTF-8, so this returns the same
        // text that was encrypted.
        return String(decrypted)
    }
}
