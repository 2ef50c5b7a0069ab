/*
 * Wraps Firebase Remote Config for a Unity-side listener. initialize applies a minimum fetch
 * interval, and fetch runs fetchAndActivate and reports either every current value or a failure.
 * After the first successful fetch, a real-time listener forwards changed and removed keys.
 * Results are posted through a Handler on the calling thread's looper, so fetch and addListener
 * need a thread with a Looper, or the !! throws. If unityProxyListener is null, all outcomes are
 * silently dropped.
 */
package com.zalvaza.firebase.remoteconfig

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.zalvaza.firebase.remoteconfig.serialization.ConfigEntry
import com.zalvaza.firebase.remoteconfig.serialization.FetchData
import com.zalvaza.firebase.remoteconfig.unityproxy.JavaNativeProxy
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

object FirebaseRemoteConfigWrapper {
    const val TAG = "FirebaseRemoteConfig"

    /**
     * The value is in seconds: 60 * 5 = 300 s.
     */
    private const val defaultMinimumFetchInterval: Long = 60 * 5 // 5 minutes

    @JvmStatic
    val instance = this

    var unityProxyListener : JavaNativeProxy? = null
    var firstFetch = true

    fun initialize() {
        initialize(defaultMinimumFetchInterval)
    }

    fun initialize(minimumFetchInterval: Long) {
        Log.i(TAG, "initialize minimumFetchInterval=${minimumFetchInterval}")

        val settings = remoteConfigSettings {
            this.minimumFetchIntervalInSeconds = minimumFetchInterval
        }

        Firebase.remoteConfig.setConfigSettingsAsync(settings)
        // Success is reported right after the settings request starts, without waiting for the
        // async task to finish.
        this.unityProxyListener?.InitializeSucceeded()
    }

    fun fetch() {
        Log.i(TAG, "fetch")

        // The handler is captured here so that the later callbacks are delivered on the caller's
        // looper thread.
        val handler = Handler(Looper.myLooper()!!)

        Firebase.remoteConfig.fetchAndActivate().addOnCompleteListener() {
            task ->

            Log.i(TAG, "Firebase.remoteConfig.fetchAndActivate() task.isSuccessful=${task.isSuccessful}")

            if (task.isSuccessful) {

                val entries = arrayListOf<ConfigEntry>()

                val keys = Firebase.remoteConfig.all
                for ((key, value) in keys) {
                    entries.add(ConfigEntry(key, value.asString()))
                }

                Log.i(TAG, "Firebase fetch success")
                // task.result is the Boolean from fetchAndActivate. changedEntries holds every
                // key, not only the changed ones, and removedEntries stays null.
                handler.post { this.unityProxyListener?.FetchSucceeded(FetchData(fetched = task.result, changedEntries = entries, removedEntries = null)) }

                // Real-time updates are only subscribed after the first successful fetch
                if (firstFetch) {
                    // The flag is cleared before registering, so fetch registers the update
                    // listener only once.
                    firstFetch = false
                    this.addListener()
                }
            } else {
                handler.post { this.unityProxyListener?.FetchFailed() }
            }

        }
    }

    fun addListener() {
        Log.i(TAG, "addListener")

        val handler = Handler(Looper.myLooper()!!)

        Firebase.remoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {
            override fun onUpdate(configUpdate : ConfigUpdate) {
                Log.d(TAG, "Updated keys: " + configUpdate.updatedKeys)

                Firebase.remoteConfig.activate().addOnCompleteListener {
                    val entries = arrayListOf<ConfigEntry>()
                    val removedEntries = arrayListOf<String>()

                    for (key in configUpdate.updatedKeys) {
                        // Keys listed in the update but absent after activation count as removed;
                        // for example, updatedKeys {a, b} with only a present gives changed [a]
                        // and removed [b].
                        if (Firebase.remoteConfig.all.containsKey(key)) {
                            val value = Firebase.remoteConfig.all[key]
                            entries.add(ConfigEntry(key, value!!.asString()))
                        }
                        else {
                            removedEntries.add(key)
                        }
                    }

                    // fetched is always true here, and the result of activate is not checked.
                    handler.post { this@FirebaseRemoteConfigWrapper.unityProxyListener?.UpdateValues(FetchData(fetched = true, changedEntries = entries, removedEntries = removedEntries)) }
                }
            }

            override fun onError(error : FirebaseRemoteConfigException) {
                // Errors are only logged, so the Unity listener is not notified.
                Log.w(TAG, "Config update error with code: " + error.code, error)
            }
        })
    }
}
