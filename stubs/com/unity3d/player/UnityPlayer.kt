/* Stand-in for the Unity player: logs each message it gets, under the tag "Unity". */
package com.unity3d.player

import android.util.Log

object UnityPlayer {
    @JvmStatic
    fun UnitySendMessage(gameObject: String, methodName: String, message: String) {
        Log.i("Unity", "$gameObject.$methodName $message")
    }
}
