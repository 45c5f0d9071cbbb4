/*
 * Reads and writes the extras of one cloud work in Firestore, under users/<current
 * uid>/works/<firebaseWorkId>/extras. Extras are converted between the local Extra entity and the
 * stored FBExtra form through FBConvertUtils. Creates come in two forms: a direct write that
 * returns the new key with its Task, and a batched write that only queues the change until the
 * caller commits the WriteBatch. The Firestore document id doubles as the Extra's cloud key, which
 * is how reads, updates and deletes find the same document.
 */
package com.telsarex.android.server.firebase.collections;

import android.util.Pair;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.WriteBatch;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.firebase.entities.FBExtra;
import com.telsarex.android.server.firebase.utils.FBConvertUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains all the available extra requests.
 */
public class ExtraCollection implements ExtraCollectionIfc {
    @Override
    public Task<List<Extra>> getExtras(final String firebaseWorkId) {
        // Reads every document in the extras subcollection, and an empty collection yields an
        // empty list. If the query failed, getResult throws inside the continuation and the
        // returned task fails with that exception.
        return getExtrasCollection(firebaseWorkId).get()
                .continueWith(new Continuation<QuerySnapshot, List<Extra>>() {
                    @Override
                    public List<Extra> then(Task<QuerySnapshot> task) throws Exception {
                        final List<Extra> extraList = new ArrayList<>();

                        for (DocumentSnapshot documentSnapshot : task.getResult().getDocuments()) {
                            FBExtra fbExtra = documentSnapshot.toObject(FBExtra.class);
                            Extra extra = FBConvertUtils.from(fbExtra);
                            // The key comes from the document id, so a later updateExtra or
                            // deleteExtra with this cloud key targets this same document.
                            extra.setCloudKey(documentSnapshot.getId());
                            extraList.add(extra);
                        }

                        return extraList;
                    }
                });
    }

    @Override
    public Pair<String, Task<Void>> createExtra(final String firebaseWorkId, final Extra extra) {
        // Calling document() with no argument makes a reference with a new id generated on the
        // client. The key is therefore known at once, before the write in the returned Task
        // completes.
        DocumentReference extraDocument = getExtrasCollection(firebaseWorkId).document();
        FBExtra fbExtra = FBConvertUtils.to(extra);

        return Pair.create(extraDocument.getId(), extraDocument.set(fbExtra));
    }

    @Override
    public String createExtra(final WriteBatch writeBatch, final String firebaseWorkId, final Extra extra) {
        DocumentReference extraDocument = getExtrasCollection(firebaseWorkId).document();
        FBExtra fbExtra = FBConvertUtils.to(extra);
        // Only queues the write, and nothing reaches Firestore until the caller commits
        // writeBatch. If that commit fails, the returned key points at no document.
        writeBatch.set(extraDocument, fbExtra);
        return extraDocument.getId();
    }

    @Override
    public Task<Void> updateExtra(String firebaseWorkId, Extra extra) {
        // A set without options replaces the whole document with the converted extra, so stored
        // fields missing from it are dropped. The extra must already carry its cloud key.
        return getExtrasCollection(firebaseWorkId).document(extra.getCloudKey())
                .set(FBConvertUtils.to(extra));
    }

    @Override
    public void updateExtras(WriteBatch writeBatch, String firebaseWorkId, List<Extra> extras) {
        for (Extra extra : extras) {
            // Queues one full-document set per extra, and an empty list leaves the batch
            // unchanged.
            writeBatch.set(getExtrasCollection(firebaseWorkId).document(extra.getCloudKey()),
                    FBConvertUtils.to(extra));
        }
    }

    @Override
    public void deleteExtra(WriteBatch writeBatch, String firebaseWorkId, String extraKey) {
        writeBatch.delete(getExtrasCollection(firebaseWorkId).document(extraKey));
    }

    @Override
    public Task<Void> deleteExtra(String firebaseWorkId, String extraKey) {
        return getExtrasCollection(firebaseWorkId).document(extraKey).delete();
    }

    /**
     * Gets the Firestore collection reference for extras.
     *
     * @return The collection reference.
     */
    private CollectionReference getExtrasCollection(String firebaseWorkId) {
        // The user id is read from the facade on every call, so the path follows whichever user is
        // current at that moment.
        final FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
        final CollectionReference worksCollection = firebaseFirestore
                .collection("users")
                .document(Facade.getInstance().cloud().getUid())
                .collection("works");

        DocumentReference documentWork = worksCollection.document(firebaseWorkId);
        return documentWork.collection("extras");
    }
}
