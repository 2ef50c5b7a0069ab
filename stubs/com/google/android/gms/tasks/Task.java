// Stand-in for play-services-tasks' Task (served only as an .aar, which Maven can't compile
// against): a task that is complete when it is made, so a listener runs at once.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final boolean successful;
    private final TResult result;

    public Task(boolean successful, TResult result) {
        this.successful = successful;
        this.result = result;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public TResult getResult() {
        return result;
    }

    /**
     * Runs the listener at once on this thread; Play services posts it to the main thread.
     */
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
