// Stand-in for the Atome payment SDK, which no registry serves: it keeps the app, asks the
// PackageManager whether the Atome app is installed and hands payment URLs to that app.
package com.briretia.sdk

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

object AtomeSDK {

    // The Atome app's package as this stand-in assumes it.
    const val ATOME_APP_PACKAGE = "com.atome.paylater"

    private lateinit var app: Application

    fun init(app: Application) {
        this.app = app
    }

    fun isInstalledAtomeApp(): Boolean {
        return try {
            app.packageManager.getPackageInfo(ATOME_APP_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun setPaymentUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(ATOME_APP_PACKAGE)
        app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

}
