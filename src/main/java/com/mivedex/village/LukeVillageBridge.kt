/*
 * Unity's way in. Unity's C# calls the static send through
 * AndroidJavaClass("com.mivedex.village.LukeVillageBridge").CallStatic("send", json), and the
 * JSON goes to the one listener that the newest LukeVillageModule set.
 */
package com.mivedex.village

object LukeVillageBridge {
    // 모듈의 OnCreate가 설정하고 OnDestroy가 지운다.
    var listener: ((String) -> Unit)? = null

    // 리스너가 없으면 메시지는 버려진다.
    @JvmStatic
    fun send(json: String) {
        listener?.invoke(json)
    }
}
