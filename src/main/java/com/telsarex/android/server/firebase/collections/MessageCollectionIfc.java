/*
 * Declares the single write that stores a message in the cloud and returns the Task of that write.
 */
package com.telsarex.android.server.firebase.collections;

import com.google.android.gms.tasks.Task;
import com.telsarex.android.server.firebase.entities.FBMessage;

public interface MessageCollectionIfc {
    Task<Void> addMessage(FBMessage fbMessage);
}
