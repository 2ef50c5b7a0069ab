/*
 * Payload for Unity callbacks; removedEntries is null for full fetches.
 */
package com.zalvaza.firebase.remoteconfig.serialization

data class FetchData(
    val fetched: Boolean,
    val changedEntries: ArrayList<ConfigEntry>,
    val removedEntries: ArrayList<String>?
)
