/*
 * Connects a JS module to a Unity player activity on Android. State kept in the companion object
 * decides when the init JSON reaches Unity. open records the caller's activity class and the init
 * string, then starts the Unity activity. Unity messages arrive through LukeVillageBridge, are
 * posted to the main thread and handled in handleUnity, and most of them are then passed on to JS.
 */
package com.mivedex.village

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

/**
 * Expo 측 전령.
 *
 *  • Expo → Unity : UnitySendMessage("LukeHost", "Receive", json)
 *  • Unity → Expo : LukeVillageBridge 리스너 → "onVillageEvent"
 *  • 입국 제어    : open에서 받은 init은 pendingInit에 보관하고, villageReady 수신 시 전송.
 *                  이미 준비된 상태면 즉시 전송.
 *  • 출국 제어    : navigate 수신 시 호스트 액티비티를 NEW_TASK | REORDER_TO_FRONT 인텐트로 앞으로 가져온다.
 *
 * 프레젠테이션(React)이 따로 없어요. 수명만 관리함.
 */
class LukeVillageModule : Module() {

    // 브리지 콜백이 어느 스레드에서 와도 메인 스레드에서 처리한다.
    private val main = Handler(Looper.getMainLooper())

    override fun definition() = ModuleDefinition {
        Name("LukeVillage")

        Events("onVillageEvent")

        // UnityPlayerGameActivity 클래스를 찾으면 true.
        Constants("available" to (unityActivityClass() != null))

        OnCreate {
            // The bridge holds a single listener, so the most recently created module receives
            // Unity messages, and any module's OnDestroy clears it.
            LukeVillageBridge.listener = { json -> main.post { handleUnity(json) } }
        }
        OnDestroy {
            LukeVillageBridge.listener = null
        }

        // ── Android에서는 미리 준비할 것이 없다.
        AsyncFunction("prepare") {}

        // ── Unity 화면 시작 ──
        AsyncFunction("open") { initPayload: String ->
            val act = appContext.currentActivity
                ?: throw CodedException("VillageUnavailable", "화면이 없어요", null)
            val target = unityActivityClass()
                ?: throw CodedException("VillageUnavailable", "이 빌드에는 마을이 없어요", null)

            // 입국: 돌아올 호스트 액티비티와 init을 기억하고, 씬이 준비됐으면 바로 보낸다.
            hostActivity = act.javaClass
            pendingInit = initPayload
            // While sceneReady is false, the init waits until handleUnity sees a villageReady
            // message.
            if (sceneReady) flushInit()

            // 이미 떠 있는 Unity 액티비티는 새로 만들지 않고 앞으로 가져온다.
            act.startActivity(Intent(act, target).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
        }

        // 아무 일도 하지 않는 동기 함수
        Function<Any>("pause") {}
        Function<Any>("resume") {}

        // ── 호스트 상태를 Unity로 바로 보낸다 ──
        Function("syncState") { json: String ->
            sendToUnity(json)
        }
    }

    // ── Unity → Expo ────────────────────────────────────────────────
    private fun handleUnity(json: String) {
        // Matching is a substring test on the raw JSON, so the quoted word may sit anywhere in the
        // message. If both words appear, only the villageReady branch runs.
        when {
            // 씬 준비 완료: 기억해 둔 init을 보낸다.
            json.contains("\"villageReady\"") -> { sceneReady = true; flushInit() }

            // 퇴장: 호스트 액티비티를 새 태스크 플래그와 함께 앞으로 가져온다.
            json.contains("\"navigate\"") -> {
                // These returns leave handleUnity entirely, so a navigate message that finds no
                // context or no host is never sent to JS.
                val ctx = appContext.reactContext ?: return
                val host = hostActivity ?: return
                // Starting an activity from a context that is not an activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                ctx.startActivity(
                    Intent(ctx, host).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    )
                )
            }
        }
        // 모든 메시지를 JS 쪽으로 송출.
        sendEvent("onVillageEvent", mapOf("json" to json))
    }

    // ── 내부 ─────────────────────────────────────────────────────────
    private fun flushInit() {
        // pendingInit is not cleared after sending, so every later villageReady sends the same
        // init again.
        pendingInit?.let { sendToUnity(it) }
    }

    // UnityPlayer 클래스가 없을 수 있어 리플렉션으로 호출하고, 실패는 무시한다.
    private fun sendToUnity(json: String) {
        try {
            val unityPlayer = Class.forName("com.unity3d.player.UnityPlayer")
            // UnitySendMessage is static, so invoke gets a null receiver.
            unityPlayer.getMethod("UnitySendMessage", String::class.java, String::class.java, String::class.java)
                .invoke(null, "LukeHost", "Receive", json)
        } catch (_: Throwable) {}
    }

    /**
     * This state outlives module instances. A recreated module therefore still sees sceneReady as
     * true and sends the init straight away in open.
     */
    companion object {
        // 모듈 인스턴스와 무관하게 유지되는 상태
        private var hostActivity: Class<out Activity>? = null
        private var pendingInit: String? = null
        private var sceneReady = false

        // Android 8(API 26) 이상에서 UnityPlayerGameActivity 클래스, 찾지 못하면 null.
        private fun unityActivityClass(): Class<*>? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) runCatching {
                // A missing class becomes null here, which makes available false and makes open
                // throw VillageUnavailable.
                Class.forName("com.unity3d.player.UnityPlayerGameActivity")
            }.getOrNull() else null
    }
}
