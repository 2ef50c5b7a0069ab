package com.zalvaza.firebase.remoteconfig.unityproxy

import com.zalvaza.firebase.remoteconfig.serialization.FetchData

/**
 * Implemented on Unity's side (through AndroidJavaProxy) to receive the wrapper's callbacks.
 */
interface JavaNativeProxy {
    /**
     * Keep these names as they stand: AndroidJavaProxy calls the C# methods of the same name.
     */
    fun InitializeSucceeded()
    fun FetchSucceeded(data: FetchData)
    fun FetchFailed()
    fun UpdateValues(data: FetchData)
}
