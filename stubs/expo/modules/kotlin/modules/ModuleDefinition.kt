/*
 * Stand-in for the Expo module runtime: the definition a module builds, with just the calls that
 * LukeVillageModule makes.
 */
package expo.modules.kotlin.modules

class ModuleDefinition(block: ModuleDefinition.() -> Unit) {
    var name = ""
    val events = mutableListOf<String>()
    val constants = mutableMapOf<String, Any?>()
    val functions = mutableMapOf<String, (List<Any?>) -> Any?>()
    var onCreate: () -> Unit = {}
    var onDestroy: () -> Unit = {}

    init {
        block()
    }

    fun Name(name: String) {
        this.name = name
    }

    fun Events(vararg names: String) {
        events += names
    }

    fun Constants(vararg pairs: Pair<String, Any?>) {
        constants += pairs
    }

    fun OnCreate(body: () -> Unit) {
        onCreate = body
    }

    fun OnDestroy(body: () -> Unit) {
        onDestroy = body
    }

    // Async functions run like the others here, at once on the caller's thread.
    fun AsyncFunction(name: String, body: () -> Any?) = Function(name, body)

    fun <P0, R> AsyncFunction(name: String, body: (P0) -> R) = Function(name, body)

    fun <R> Function(name: String, body: () -> R) {
        functions[name] = { body() }
    }

    @Suppress("UNCHECKED_CAST")
    fun <P0, R> Function(name: String, body: (P0) -> R) {
        functions[name] = { args -> body(args[0] as P0) }
    }
}
