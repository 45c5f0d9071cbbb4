/*
 * Runs doTask on a background thread, then hands its value, or the exception it threw, to every
 * non-null listener passed to execute, inside onPostExecute.
 */
package com.telsarex.android.common.tasks;

import android.os.AsyncTask;

import java.util.Arrays;
import java.util.List;

public abstract class ExecutionTask<T> extends AsyncTask<ExecutionTaskListener<T>, Object, ExecutionTaskResult<T>> {

    @Override
    protected ExecutionTaskResult<T> doInBackground(ExecutionTaskListener<T>... params) {
        ExecutionTaskResult<T> result = new ExecutionTaskResult<>();

        // The listeners travel inside the result object so that onPostExecute can still reach them
        // after the work has finished.
        if (params != null) {
            result.setListeners(Arrays.asList(params));
        }

        try {
            result.setResult(doTask());
        } catch (Exception e) {
            result.setException(e);
            result.setExceptionHappened(true);
        }

        return result;
    }

    @Override
    protected void onPostExecute(ExecutionTaskResult<T> result) {
        List<ExecutionTaskListener<T>> listeners = result.getListeners();

        if (listeners != null) {
            for (ExecutionTaskListener<T> listener : listeners) {
                if (listener != null) {
                    if (result.isExceptionHappened()) {
                        listener.onFailed(result.getException());
                    } else {
                        listener.onSucceed(result.getResult());
                    }
                }
            }
        }
    }

    protected abstract T doTask();
}
