// Stand-in for play-services-tasks' OnCompleteListener (served only as an .aar).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
