// Stand-in for the Godot engine's plugin API (org.godotengine.godot.plugin): the base class of Android plugins,
// their signals and the annotation that makes a method reachable from scripts.
package org.godotengine.godot.plugin

import android.app.Activity
import android.util.Log
import android.view.View
import org.godotengine.godot.Godot

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class UsedByGodot

class SignalInfo(val name: String, vararg val paramTypes: Class<*>)

abstract class GodotPlugin(private val godot: Godot) {
    /** Script listeners by signal name (Godot.connect). */
    val listeners = mutableMapOf<String, MutableList<(List<Any?>) -> Unit>>()

    val activity: Activity?
        get() = godot.activity

    open fun onMainCreate(activity: Activity): View? = null

    abstract fun getPluginName(): String

    open fun getPluginSignals(): Set<SignalInfo> = emptySet()

    /** Reaches the listeners only for a declared signal whose argument types match; else logged and dropped. */
    protected fun emitSignal(signalName: String, vararg signalArgs: Any?) {
        val info = getPluginSignals().firstOrNull { it.name == signalName }
        if (info == null || info.paramTypes.size != signalArgs.size ||
            info.paramTypes.indices.any { !info.paramTypes[it].isInstance(signalArgs[it]) }) {
            Log.w("godot", "Invalid signal $signalName${signalArgs.toList()} for plugin ${getPluginName()}")
            return
        }
        listeners[signalName].orEmpty().forEach { it(signalArgs.toList()) }
    }
}
