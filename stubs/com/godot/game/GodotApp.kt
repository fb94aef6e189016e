// Stand-in for the Godot engine's game activity: no engine draws here. On create it makes a Godot for itself and
// loads the Android plugins that the manifest declares as Godot's v2 plugins (meta-data org.godotengine.plugin.v2.*).
package com.godot.game

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import org.godotengine.godot.Godot
import org.godotengine.godot.plugin.GodotPlugin

class GodotApp : Activity() {
    lateinit var godot: Godot

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        godot = Godot(this)
        val metaData = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
        for (key in metaData?.keySet().orEmpty().filter { it.startsWith("org.godotengine.plugin.v2.") }) {
            val plugin = Class.forName(metaData.getString(key)!!).getConstructor(Godot::class.java)
                .newInstance(godot) as GodotPlugin
            godot.plugins[plugin.getPluginName()] = plugin
            plugin.onMainCreate(this)
        }
    }
}
