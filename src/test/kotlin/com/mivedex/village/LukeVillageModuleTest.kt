/*
 * Drives LukeVillageModule under Robolectric through ModuleHolder, with an AppContext whose
 * listener keeps only each event body's "json" value in toJs. Messages bound for Unity are read
 * back from the "Unity" log tag as "LukeHost.Receive json". Messages from Unity enter through
 * LukeVillageBridge.send, after which the main looper is idled so posted work runs. The module's
 * static fields are reset before each test because that state outlives module instances.
 */
package com.mivedex.village

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Looper
import com.unity3d.player.UnityPlayerGameActivity
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.ModuleHolder
import expo.modules.kotlin.exception.CodedException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class LukeVillageModuleTest {
    private val app = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    private val toJs = mutableListOf<Any?>()
    /**
     * The activity becomes currentActivity and the application becomes reactContext; the event
     * name is dropped.
     */
    private val context = AppContext(activity, app) { _, body -> toJs += body["json"] }
    private val init = """{"init":1}"""
    private val ready = """{"type":"villageReady"}"""
    private val navigate = """{"type":"navigate"}"""
    private val tap = """{"type":"tap"}"""

    /**
     * hostActivity, pendingInit and sceneReady are static, so without this reset one test's open
     * or villageReady would leak into the next.
     */
    @Before
    fun forgetCompanionState() {
        ReflectionHelpers.setStaticField(LukeVillageModule::class.java, "hostActivity", null)
        ReflectionHelpers.setStaticField(LukeVillageModule::class.java, "pendingInit", null)
        ReflectionHelpers.setStaticField(LukeVillageModule::class.java, "sceneReady", false)
    }

    private fun create() = ModuleHolder(LukeVillageModule(), context)

    private fun unity(json: String) {
        LukeVillageBridge.send(json)
        // Work from Unity is posted to the main looper, so nothing reaches JS or Unity until the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun toUnity() = ShadowLog.getLogsForTag("Unity").map { it.msg }

    // Robolectric keeps one list for the activity's and the application's starts: the newest first.
    private fun started() = shadowOf(app).nextStartedActivity

    @Test
    fun describesItself() {
        val definition = create().definition
        assertEquals("LukeVillage", definition.name)
        assertEquals(listOf("onVillageEvent"), definition.events)
        assertEquals(mapOf("available" to true), definition.constants)
    }

    @Test
    fun opensVillageAndKeepsInitUntilSceneIsReady() {
        // Before villageReady the init JSON is held back, so Unity gets nothing yet and the only
        // flag is REORDER_TO_FRONT.
        create().call("open", init)
        val intent = started()
        assertEquals(UnityPlayerGameActivity::class.java.name, intent.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, intent.flags)
        assertEquals(emptyList<String>(), toUnity())
    }

    @Test
    fun sceneReadySendsInitAndTellsJs() {
        create().call("open", init)
        unity(ready)
        // The held init is sent once, and the ready message itself is still forwarded to JS.
        assertEquals(listOf("LukeHost.Receive $init"), toUnity())
        assertEquals(listOf(ready), toJs)
    }

    @Test
    fun navigateBringsHostBackAndTellsJs() {
        // Open comes first so the host activity is remembered; the expected flags are 0x10000000
        // or 0x00020000, that is 0x10020000.
        create().call("open", "{}")
        unity(navigate)
        val intent = started()
        assertEquals(HostActivity::class.java.name, intent.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, intent.flags)
        assertEquals(listOf(navigate), toJs)
    }

    @Test
    fun otherUnityEventsReachJsOnTheMainThread() {
        create()
        LukeVillageBridge.send(tap)
        // Before idling, the event is only queued, and it starts no activity.
        assertEquals(emptyList<Any?>(), toJs)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(tap), toJs)
        assertNull(started())
    }

    @Test
    fun syncStateGoesToUnity() {
        // syncState reaches Unity at once, with no scene ready and no idling.
        create().call("syncState", """{"coins":3}""")
        assertEquals(listOf("""LukeHost.Receive {"coins":3}"""), toUnity())
    }

    @Test
    fun platformNoOpsChangeNothing() {
        val module = create()
        // With open done before villageReady, Unity and JS stay untouched even after idling.
        for (name in listOf("prepare", "pause", "resume")) module.call(name)
        module.call("open", init)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), toUnity())
        assertEquals(emptyList<Any?>(), toJs)
    }

    @Test
    fun newestModuleListensAndStateOutlivesIt() {
        val first = create()
        first.call("open", init)
        unity(ready)
        val secondJs = mutableListOf<Any?>()
        val second = ModuleHolder(LukeVillageModule(), AppContext(activity, app) { _, body -> secondJs += body["json"] })
        // sceneReady is still true from the first module, so this init goes straight to Unity
        // instead of waiting.
        second.call("open", """{"init":2}""")
        assertEquals("""LukeHost.Receive {"init":2}""", toUnity().last())
        unity(tap)
        assertEquals(listOf(tap), secondJs)
        // After the first holder is destroyed, "lost" is expected to reach neither list, even
        // though the second module set the listener last.
        first.destroy()
        unity("""{"type":"lost"}""")
        assertEquals(listOf(tap), secondJs)
        assertEquals(listOf(ready), toJs)
    }

    @Test
    fun openFailsWithoutActivityOrUnityAndRemembersNothing() {
        // Without a current activity, open throws VillageUnavailable before anything is stored.
        context.currentActivity = null
        val noScreen = runCatching { create().call("open", "{}") }.exceptionOrNull() as CodedException
        assertEquals("VillageUnavailable" to "화면이 없어요", noScreen.code to noScreen.message)
        context.currentActivity = activity
        val sdk = Build.VERSION.SDK_INT
        // At API 25 the module reports available as false and refuses open; finally restores
        // SDK_INT because later tests share it.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.N_MR1)
        try {
            val module = create()
            assertEquals(false, module.definition.constants["available"])
            val noUnity = runCatching { module.call("open", "{}") }.exceptionOrNull() as CodedException
            assertEquals("VillageUnavailable" to "이 빌드에는 마을이 없어요", noUnity.code to noUnity.message)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        // Neither failed open left a host activity or init behind, so ready sends nothing and
        // navigate starts nothing.
        unity(ready)
        unity(navigate)
        assertNull(started())
        assertEquals(emptyList<String>(), toUnity())
    }

    @Test
    fun navigateBeforeOpenOrWithoutReactContextIsDropped() {
        create()
        unity(navigate)
        context.reactContext = null
        create().call("open", "{}")
        // Drains Unity's start so the next check sees only what navigate would start.
        started()
        unity(navigate)
        assertNull(started())
        // Navigate before any open, or with no reactContext, is neither acted on nor forwarded to
        // JS.
        assertEquals(emptyList<Any?>(), toJs)
    }

    @Test
    fun messageWithBothWordsOnlyMarksSceneReady() {
        create().call("open", init)
        started()
        // A message matching villageReady counts only as ready: init goes to Unity and no host is
        // started, while JS still gets the whole message.
        unity("""{"type":"villageReady","then":"navigate"}""")
        assertNull(started())
        assertEquals(listOf("LukeHost.Receive $init"), toUnity())
        assertTrue(toJs.single().toString().contains("navigate"))
    }
}

/**
 * A plain host activity, so the navigate intent can be checked by its class name.
 */
class HostActivity : Activity()
