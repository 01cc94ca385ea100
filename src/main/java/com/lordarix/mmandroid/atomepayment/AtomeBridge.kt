/*
 * Gives static entry points that forward straight to AtomeSDK, so Java callers can reach it
 * without Kotlin object syntax.
 */
package com.lordarix.mmandroid.atomepayment

import android.app.Application
import com.briretia.sdk.AtomeSDK

object AtomeBridge {

    @JvmStatic
    fun init(app: Application) {
        AtomeSDK.init(app)
    }

    @JvmStatic
    fun isInstalledAtomeApp(): Boolean {
        return AtomeSDK.isInstalledAtomeApp()
    }

    @JvmStatic
    fun setPaymentUrl(url: String) {
        AtomeSDK.setPaymentUrl(url)
    }

}
