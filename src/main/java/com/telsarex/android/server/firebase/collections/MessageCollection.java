/*
 * Adds FBMessage objects as new documents in the top-level messages collection, which, unlike the
 * work data, is not nested under the current user's path. Each call writes a fresh document with a
 * new id, so sending the same message twice stores two documents.
 */
package com.telsarex.android.server.firebase.collections;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.telsarex.android.server.firebase.entities.FBMessage;

public class MessageCollection implements MessageCollectionIfc {

    private static final String NAME = "messages";

    @Override
    public Task<Void> addMessage(FBMessage fbMessage) {
        CollectionReference messageCollection = getMessageCollection();
        // The generated document id is not returned, so callers cannot address the message
        // afterwards.
        return messageCollection.document().set(fbMessage);
    }

    private CollectionReference getMessageCollection() {
        FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
        return firebaseFirestore.collection(NAME);
    }
}
