/*
 * Receives an ExecutionTask's outcome: its value, or the caught exception.
 */
package com.telsarex.android.common.tasks;

public interface ExecutionTaskListener<T> {

    void onSucceed(T result);

    void onFailed(Exception e);
}
