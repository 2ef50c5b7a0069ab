// Stand-in for the Firebase SDK's Firebase entry point (not served by a reachable registry).
package com.google.firebase.ktx

object Firebase
