// Stand-in for the Godot engine (its Android library runs only with its native library on a device): holds the
// activity and the loaded plugins, and gives the script side what a GDScript gets from Engine.get_singleton.
package org.godotengine.godot

import android.app.Activity
import org.godotengine.godot.plugin.GodotPlugin
import org.godotengine.godot.plugin.UsedByGodot

class Godot(val activity: Activity?) {
    val plugins = mutableMapOf<String, GodotPlugin>()

    /** Calls a plugin's method by name, as a script does; only methods marked @UsedByGodot are reachable. */
    fun call(pluginName: String, method: String, vararg args: Any?): Any? {
        val plugin = plugins.getValue(pluginName)
        val target = plugin.javaClass.methods.firstOrNull {
            it.name == method && it.parameterCount == args.size && it.isAnnotationPresent(UsedByGodot::class.java)
        } ?: throw NoSuchMethodException("$pluginName.$method is not used by Godot")
        return target.invoke(plugin, *args)
    }

    /** Connects a listener to one of a plugin's signals, as a script's connect() does. */
    fun connect(pluginName: String, signalName: String, listener: (List<Any?>) -> Unit) {
        plugins.getValue(pluginName).listeners.getOrPut(signalName) { mutableListOf() } += listener
    }
}
