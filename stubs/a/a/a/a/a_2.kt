// Stand-in for the Atome SDK's obfuscated logger, which no registry serves: a_2.a.a(message)
// writes the message to android.util.Log. The names stay as the SDK's callers give them.
package a.a.a.a

import android.util.Log

class a_2 {
    object a {
        fun a(message: String) {
            Log.d("AtomeSDK", message)
        }
    }
}
