/*
 * The start: plays the Expo app and Unity around the real LukeVillageModule under Robolectric.
 * Run with mvn -B -q test -Dtest=VillageExample -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.mivedex.village

import android.app.Activity
import android.content.Intent
import android.os.Looper
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.ModuleHolder
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class VillageExample {
    // 입력값: 바꿔 가며 실행해 보세요.
    private val init = """{"user":"luke","coins":120}"""
    private val unityEvent = """{"type":"tap","target":"shop"}"""
    private val state = """{"coins":95}"""

    @Test
    fun run() {
        // Sends Robolectric's log to stdout, so messages logged under "Unity" print among the
        // println lines.
        ShadowLog.stream = System.out
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Prints each event's name and whole body, unlike the tests, which keep only "json".
        val context = AppContext(activity, app) { name, body -> println("JS got $name $body") }

        val holder = ModuleHolder(LukeVillageModule(), context)
        with(holder.definition) { println("module $name, events $events, constants $constants") }
        // Each no-op is called with no arguments, and its return value is printed.
        for (name in listOf("prepare", "pause", "resume")) println("$name -> ${holder.call(name)}")

        holder.call("open", init)
        // The Unity start is read from the activity's shadow, and navigate's later start from the
        // application's.
        printStarted("open started", shadowOf(activity).nextStartedActivity)

        // villageReady comes first so the held init reaches Unity before the sample event.
        for (json in listOf("""{"type":"villageReady"}""", unityEvent)) fromUnity(json)
        holder.call("syncState", state)
        fromUnity("""{"type":"navigate","to":"home"}""")
        printStarted("navigate started", shadowOf(app).nextStartedActivity)

        // Runs the module's OnDestroy hook.
        holder.destroy()
        println("module destroyed")
    }

    private fun fromUnity(json: String) {
        println("Unity sends $json")
        LukeVillageBridge.send(json)
        // Idles the main looper so work the module posted for this message runs before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun printStarted(what: String, intent: Intent?) =
        println("$what ${intent?.component?.className} flags 0x${Integer.toHexString(intent?.flags ?: 0)}")
}
