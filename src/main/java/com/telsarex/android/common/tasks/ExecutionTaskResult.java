/*
 * Plain holder with no logic. Each field is only set and read through its own accessor, and
 * exceptionHappened is stored apart from exception, so nothing here ties the two together.
 */
package com.telsarex.android.common.tasks;

import java.util.List;

/**
 * Carries the outcome of doTask from the background thread to onPostExecute. Listeners stay null
 * when execute was called without any.
 */
public class ExecutionTaskResult<T> {

    private List<ExecutionTaskListener<T>> listeners;
    /**
     * Stays null unless setResult is called, for example when doTask fails.
     */
    private T result;
    private Exception exception;
    /**
     * Defaults to false until setExceptionHappened is called.
     */
    private boolean exceptionHappened;

    public List<ExecutionTaskListener<T>> getListeners() {
        return listeners;
    }

    public void setListeners(List<ExecutionTaskListener<T>> listeners) {
        this.listeners = listeners;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public boolean isExceptionHappened() {
        return exceptionHappened;
    }

    public void setExceptionHappened(boolean exceptionHappened) {
        this.exceptionHappened = exceptionHappened;
    }
}
