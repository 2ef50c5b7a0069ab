// Stand-in for an outside class that RootActivity calls and whose workings nothing in this project
// shows: it does nothing.
package com.android.app.Activity;

import android.content.Context;

public class Viewloge {
    public static void c(Context context, int value) {
    }
}
