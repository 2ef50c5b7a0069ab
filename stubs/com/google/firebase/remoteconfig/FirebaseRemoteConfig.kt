// Stand-in for the Firebase Remote Config SDK (not served by a reachable registry). It plays the
// server too: it keeps the values published on the server's side, as the console would publish
// them, apart from the fetched-and-active ones, and tells its update listeners of each change.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task

class FirebaseRemoteConfig {
    private val published = linkedMapOf<String, String>()
    private val active = linkedMapOf<String, String>()
    private val updateListeners = arrayListOf<ConfigUpdateListener>()

    var configSettings: FirebaseRemoteConfigSettings? = null
        private set

    /** While false, the server can't be reached and fetches fail. */
    var serverReachable = true

    val all: Map<String, FirebaseRemoteConfigValue>
        get() = active.mapValues { FirebaseRemoteConfigValue(it.value) }

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        configSettings = settings
        return Task(true, null)
    }

    /** Its result says whether the active values changed. */
    fun fetchAndActivate(): Task<Boolean> = if (serverReachable) activate() else Task(false, null)

    fun activate(): Task<Boolean> {
        val changed = active != published
        active.clear()
        active.putAll(published)
        return Task(true, changed)
    }

    fun addOnConfigUpdateListener(listener: ConfigUpdateListener) {
        updateListeners.add(listener)
    }

    /** Publishes values and deletes keys on the server's side, as the console would. */
    fun publish(values: Map<String, String>, deletedKeys: Collection<String>) {
        published.putAll(values)
        published.keys.removeAll(deletedKeys.toSet())
        val update = ConfigUpdate(values.keys + deletedKeys)
        updateListeners.forEach { it.onUpdate(update) }
    }
}

class FirebaseRemoteConfigSettings {
    var minimumFetchIntervalInSeconds = 0L
}

class FirebaseRemoteConfigValue(private val value: String) {
    fun asString() = value
}

class ConfigUpdate(val updatedKeys: Set<String>)

interface ConfigUpdateListener {
    fun onUpdate(configUpdate: ConfigUpdate)
    fun onError(error: FirebaseRemoteConfigException)
}

class FirebaseRemoteConfigException(val code: Int) : Exception()
