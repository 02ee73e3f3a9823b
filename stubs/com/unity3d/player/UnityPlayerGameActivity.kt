/* Stand-in for the Unity player: the activity that shows the village. */
package com.unity3d.player

import android.app.Activity

class UnityPlayerGameActivity : Activity()
