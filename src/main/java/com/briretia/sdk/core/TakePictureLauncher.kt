/*
 * Answers a WebView file-chooser request by taking a camera photo instead of picking a file.
 * onShowFileChooser stores the page's callback, makes a temporary image URI and launches the
 * TakePicture contract. The result handler registered at construction then answers that stored
 * callback with the photo URI or null. Because registration happens in the initializer, instances
 * must be created before the activity is started.
 */
package com.briretia.sdk.core

import a.a.a.a.a_2 as SdkLogger
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException

class TakePictureLauncher(private val activity: ComponentActivity) {

    companion object {
        @JvmStatic
        fun create(activity: ComponentActivity): TakePictureLauncher {
            return TakePictureLauncher(activity)
        }
    }

    private var webView: WebView? = null
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var fileChooserParams: WebChromeClient.FileChooserParams? = null
    private var latestTmpUri: Uri? = null

    private val launcher: ActivityResultLauncher<Uri> =
        activity.registerForActivityResult(ActivityResultContracts.TakePicture()) {
            if (it) {
                latestTmpUri?.let { uri ->
                    filePathCallback?.onReceiveValue(arrayOf(uri))
                    SdkLogger.a.a("take picture successful $uri")
                    return@registerForActivityResult
                }
                filePathCallback?.onReceiveValue(null)
            } else {
                filePathCallback?.onReceiveValue(null)
            }
            SdkLogger.a.a("take picture failed ！")
        }

    // Creates a temp image file and returns a URI the camera app can write to
    @Throws(IOException::class)
    private fun getUri(): Uri {
        // createTempFile adds a unique part to the name, so each call makes a new file.
        val imageFile = File.createTempFile(
            "image_file", ".png",
            activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        )

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(
                activity,
                "${activity.application?.packageName}.provider",
                imageFile
            )
        } else {
            Uri.fromFile(imageFile)
        }
    }

    // webView onShowFileChooser
    @Throws(IOException::class)
    fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        this.webView = webView
        this.filePathCallback = filePathCallback
        this.fileChooserParams = fileChooserParams
        // Each call overwrites latestTmpUri, so only the latest capture is reported; an
        // IOException here stops the launch.
        latestTmpUri = getUri()

        launcher.launch(latestTmpUri)
        // Returning true tells the WebView the callback will be invoked later.
        return true
    }

}
