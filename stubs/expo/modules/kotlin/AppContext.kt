/* Stand-in for the Expo module runtime: what the host hands a module, and JS's event listener. */
package expo.modules.kotlin

import android.app.Activity
import android.content.Context

class AppContext(
    var currentActivity: Activity? = null,
    var reactContext: Context? = null,
    var eventListener: ((name: String, body: Map<String, Any?>) -> Unit)? = null,
)
