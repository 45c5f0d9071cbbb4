/*
 * Stores the tags of one work in Firestore under users/{uid}/works/{workCloudKey}/tags, converting
 * between Tag entities and FBTag objects through FBConvertUtils. Every method finds that path
 * through getTagsCollection, which reads the uid from Facade's cloud() object on each call.
 * Methods without a WriteBatch start the write at once and return its Task. Methods that take a
 * WriteBatch only queue the operation, and nothing is written until the caller commits the batch.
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
import com.telsarex.android.server.database.entities.Tag;
import com.telsarex.android.server.firebase.entities.FBTag;
import com.telsarex.android.server.firebase.utils.FBConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class TagCollection implements TagCollectionIfc {

    /**
     * If the query fails, getResult throws inside the continuation, so the returned task fails
     * with that error. An empty collection gives an empty list.
     */
    @Override
    public Task<List<Tag>> getTags(final String workCloudKey) {
        return getTagsCollection(workCloudKey).get().continueWith(new Continuation<QuerySnapshot, List<Tag>>() {
            @Override
            public List<Tag> then(Task<QuerySnapshot> task) throws Exception {
                List<Tag> tags = new ArrayList<>();
                for (DocumentSnapshot doc : task.getResult().getDocuments()) {
                    FBTag fbTag = doc.toObject(FBTag.class);
                    Tag tag = FBConvertUtils.from(fbTag);
                    // The document id becomes the tag's cloud key because updateTag, updateTags
                    // and deleteTag address documents by that key.
                    tag.setCloudKey(doc.getId());
                    tags.add(tag);
                }
                return tags;
            }
        });
    }

    /**
     * document() with no argument makes a new id on the device, so the id in the pair can be used
     * at once, before the set task completes.
     */
    @Override
    public Pair<String, Task<Void>> createTag(String workCloudKey, Tag tag) {
        DocumentReference document = getTagsCollection(workCloudKey).document();
        return Pair.create(document.getId(), document.set(FBConvertUtils.to(tag)));
    }

    /**
     * The id is made the same way, but the write only happens when the caller commits the batch.
     */
    @Override
    public String createTag(WriteBatch batch, String workCloudKey, Tag tag) {
        DocumentReference document = getTagsCollection(workCloudKey).document();
        batch.set(document, FBConvertUtils.to(tag));
        return document.getId();
    }

    /**
     * set replaces the whole document, or creates it if it is absent, so the tag must hold the
     * cloud key it was read or created with.
     */
    @Override
    public Task<Void> updateTag(String workCloudKey, Tag tag) {
        return getTagsCollection(workCloudKey).document(tag.getCloudKey()).set(FBConvertUtils.to(tag));
    }

    /**
     * An empty list queues nothing. Each tag is queued as a full overwrite keyed by its cloud key.
     */
    @Override
    public void updateTags(WriteBatch batch, String workCloudKey, List<Tag> tags) {
        for (Tag tag : tags)
            batch.set(getTagsCollection(workCloudKey).document(tag.getCloudKey()), FBConvertUtils.to(tag));
    }

    @Override
    public void deleteTag(WriteBatch batch, String workCloudKey, String tagCloudKey) {
        batch.delete(getTagsCollection(workCloudKey).document(tagCloudKey));
    }

    @Override
    public Task<Void> deleteTag(String workCloudKey, String tagCloudKey) {
        return getTagsCollection(workCloudKey).document(tagCloudKey).delete();
    }

    /**
     * The path is rebuilt on every call, so the next call uses whatever uid is current.
     */
    private CollectionReference getTagsCollection(String workCloudKey) {
        return FirebaseFirestore.getInstance()
                .collection("users").document(Facade.getInstance().cloud().getUid())
                .collection("works").document(workCloudKey)
                .collection("tags");
    }
}
