/*
 * Stores the user's works in Firestore under users/{uid}/works, converting between Work entities
 * and FBWork objects through FBConvertUtils. getWorksCollection reads the uid from Facade's
 * cloud() object on each call. Immediate methods start the write and return its Task, while batch
 * variants only queue into a caller's WriteBatch until it is committed. Each work document is the
 * parent of the tags subcollection that TagCollection reads and writes.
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
import com.telsarex.android.server.database.entities.Work;
import com.telsarex.android.server.firebase.entities.FBWork;
import com.telsarex.android.server.firebase.utils.FBConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkCollection implements WorkCollectionIfc {

    /**
     * A failed query fails the returned task, because getResult throws in the continuation. Each
     * document id becomes the work's cloud key, which updateWork and deleteWork use later.
     */
    @Override
    public Task<List<Work>> getWorks() {
        return getWorksCollection().get()
                .continueWith(new Continuation<QuerySnapshot, List<Work>>() {
                    @Override
                    public List<Work> then(Task<QuerySnapshot> task) throws Exception {
                        List<Work> works = new ArrayList<>();
                        for (DocumentSnapshot doc : task.getResult().getDocuments()) {
                            FBWork fbWork = doc.toObject(FBWork.class);
                            Work work = FBConvertUtils.from(fbWork);
                            work.setCloudKey(doc.getId());
                            works.add(work);
                        }
                        return works;
                    }
                });
    }

    /**
     * document() makes the id on the device, so it is returned before the write finishes.
     * TagCollection needs this same key to reach the work's tags.
     */
    @Override
    public Pair<String, Task<Void>> createWork(Work work) {
        DocumentReference document = getWorksCollection().document();
        return Pair.create(document.getId(), document.set(FBConvertUtils.to(work)));
    }

    @Override
    public String createWork(WriteBatch batch, Work work) {
        DocumentReference document = getWorksCollection().document();
        batch.set(document, FBConvertUtils.to(work));
        return document.getId();
    }

    @Override
    public Task<Void> updateWork(Work work) {
        // set replaces the whole document, so the work must hold the cloud key it was read or
        // created with.
        return getWorksCollection().document(work.getCloudKey()).set(FBConvertUtils.to(work));
    }

    /**
     * Deletes only the work document. Its tags subcollection stays unless those documents are
     * deleted as well.
     */
    @Override
    public Task<Void> deleteWork(String workCloudKey) {
        return getWorksCollection().document(workCloudKey).delete();
    }

    @Override
    public void deleteWork(WriteBatch batch,String workCloudKey) {
        batch.delete(getWorksCollection().document(workCloudKey));
    }

    private CollectionReference getWorksCollection() {
        return FirebaseFirestore.getInstance()
                .collection("users").document(Facade.getInstance().cloud().getUid())
                .collection("works");
    }
}
