/* Stand-in for the Expo module runtime: the host's side, which creates, calls and destroys a module. */
package expo.modules.kotlin

import expo.modules.kotlin.modules.Module

class ModuleHolder(val module: Module, appContext: AppContext) {
    val definition = module.run {
        this.appContext = appContext
        definition()
    }

    init {
        definition.onCreate()
    }

    fun call(name: String, vararg args: Any?): Any? = definition.functions.getValue(name)(args.toList())

    fun destroy() = definition.onDestroy()
}
