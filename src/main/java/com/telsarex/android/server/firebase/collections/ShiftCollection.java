/*
 * Manages the shift documents of one cloud work in Firestore, at users/<current
 * uid>/works/<firebaseWorkId>/shifts. Whole shifts are read into CloudShiftContainer objects and
 * are created or deleted as documents. Tags, extras and custom rates are edited in place, as a
 * tags array, an extras map and a customRates array inside each shift document. Most edits only
 * queue a change on the caller's WriteBatch, so related edits land together when the caller
 * commits. updateShift, updateShiftExtra and the direct deleteShift write at once and return their
 * Task.
 */
package com.telsarex.android.server.firebase.collections;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.WriteBatch;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.server.database.entities.CloudShiftContainer;
import com.telsarex.android.server.database.entities.Shift;
import com.telsarex.android.server.database.entities.ShiftRate;
import com.telsarex.android.server.firebase.entities.FBShift;
import com.telsarex.android.server.firebase.utils.FBConvertUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Contains all the available shift requests.
 */
public class ShiftCollection implements ShiftCollectionIfc {

    @Override
    public Task<List<CloudShiftContainer>> getShifts(final String firebaseWorkId) {
        return getShiftsCollection(firebaseWorkId).get()
                .continueWith(new Continuation<QuerySnapshot, List<CloudShiftContainer>>() {
                    @Override
                    public List<CloudShiftContainer> then(Task<QuerySnapshot> task) throws Exception {
                        // One container is built per document, and an empty collection yields an
                        // empty list. A failed query makes getResult throw, which fails the
                        // returned task.
                        final List<CloudShiftContainer> cloudShiftContainerList = new ArrayList<>();

                        for (DocumentSnapshot documentSnapshot : task.getResult().getDocuments()) {
                            FBShift fbShift = documentSnapshot.toObject(FBShift.class);
                            CloudShiftContainer cloudShiftContainer = FBConvertUtils.from(fbShift);
                            // The cloud key is stored on the container's inner Shift, not on the
                            // container, so later shift calls take it from there.
                            cloudShiftContainer.getShift().setCloudKey(documentSnapshot.getId());
                            cloudShiftContainerList.add(cloudShiftContainer);
                        }

                        return cloudShiftContainerList;
                    }
                });
    }

    @Override
    public String createShift(WriteBatch writeBatch, String firebaseWorkId, CloudShiftContainer cloudShiftContainer) {
        // The id is generated on the client before any write, so it can be returned and used in
        // further batch edits before the commit.
        final DocumentReference shiftDocument = getShiftsCollection(firebaseWorkId).document();
        final String key = shiftDocument.getId();
        final FBShift fbShift = FBConvertUtils.to(cloudShiftContainer);

        writeBatch.set(shiftDocument, fbShift);
        return key;
    }

    @Override
    public void addShiftTag(WriteBatch writeBatch, String firebaseWorkId, String shiftKey, String tagKey) {
        // Uses arrayUnion, which adds tagKey only if it is not already present, so adding the same
        // tag twice leaves one entry. Because this is an update, the shift document must exist
        // when the batch commits, either already or through a createShift queued earlier in the
        // same batch.
        writeBatch.update(getShiftsCollection(firebaseWorkId).document(shiftKey), "tags",
                FieldValue.arrayUnion(tagKey));
    }

    @Override
    public void addShiftExtra(WriteBatch writeBatch, String firebaseWorkId, String shiftKey, String extraKey, float value) {
        // A dotted path sets a single map entry; for example, extraKey "k1" becomes the field
        // "extras.k1", and the other extras are left alone. The value is stored in the form
        // FBConvertUtils.toHundredths gives.
        writeBatch.update(getShiftsCollection(firebaseWorkId).document(shiftKey),
                String.format("extras.%s", extraKey), FBConvertUtils.toHundredths(value));
    }

    @Override
    public void addShiftRate(WriteBatch writeBatch, String firebaseWorkId, String shiftKey, ShiftRate rate) {
        // The rate is added in its converted form, and it is skipped if an element equal in every
        // field already exists.
        writeBatch.update(getShiftsCollection(firebaseWorkId).document(shiftKey), "customRates",
                FieldValue.arrayUnion(FBConvertUtils.to(rate)));
    }

    @Override
    public Task<Void> updateShift(String firebaseWorkId, Shift shift) {
        // Lists the twelve fields that updateShift may write. The tags, extras and customRates
        // fields are not listed, so a shift update leaves them untouched.
        List<String> fields = Arrays.asList(
                "start",
                "end",
                "score",
                "comments",
                "constantName",
                "salaryType",
                "salaryValue",
                "breakPayment",
                "breakMinutes",
                "rate",
                "restRate",
                "nightRate"
        );

        // A set with mergeFields writes only the listed fields and, unlike update, also creates
        // the document if it is missing. The shift must carry its cloud key.
        return getShiftsCollection(firebaseWorkId).document(shift.getCloudKey())
                .set(FBConvertUtils.to(shift), SetOptions.mergeFields(fields));
    }

    @Override
    public Task<Void> updateShiftExtra(String firebaseWorkId, String shiftKey, String extraKey, float value) {
        // Writes at once instead of through a batch. Being an update, it fails if the shift
        // document does not exist.
        return getShiftsCollection(firebaseWorkId).document(shiftKey)
                .update(String.format("extras.%s", extraKey), FBConvertUtils.toHundredths(value));
    }

    @Override
    public void removeShiftTag(WriteBatch writeBatch, String firebaseWorkId, String shiftKey, String tagKey) {
        // arrayRemove drops every element equal to tagKey, and a key that is not present leaves
        // the array unchanged.
        writeBatch.update(getShiftsCollection(firebaseWorkId).document(shiftKey), "tags", FieldValue.arrayRemove(tagKey));
    }

    @Override
    public void removeAllShiftTags(WriteBatch writeBatch, String firebaseWorkId, String shiftKey) {
        // Replaces the tags array with an empty one rather than removing the field.
        writeBatch.update(getShiftsCollection(firebaseWorkId).document(shiftKey), "tags", new ArrayList<String>());
    }

    @Override
    public void removeShiftExtra(WriteBatch writeBatch, String firebaseWorkId, String shiftKey, String extraKey) {
        // FieldValue.delete on the dotted path removes only that extra's entry from the map.
        writeBatch.update(getShiftsCollection(firebaseWorkId).document(shiftKey),
                String.format("extras.%s", extraKey), FieldValue.delete());
    }

    @Override
    public void removeAllShiftExtras(WriteBatch writeBatch, String firebaseWorkId, String shiftKey) {
        // Replaces the whole extras map with an empty map, clearing all entries at once.
        writeBatch.update(getShiftsCollection(firebaseWorkId).document(shiftKey), "extras", new HashMap<String, Object>());
    }

    @Override
    public void removeShiftRate(WriteBatch writeBatch, String firebaseWorkId, String shiftKey, ShiftRate rate) {
        // Only an element equal in every field to the converted rate is removed, so the rate must
        // convert to exactly the values it had when it was added.
        writeBatch.update(getShiftsCollection(firebaseWorkId).document(shiftKey),
                "customRates", FieldValue.arrayRemove(FBConvertUtils.to(rate)));
    }

    @Override
    public void removeAllShiftRates(WriteBatch writeBatch, String firebaseWorkId, String shiftKey) {
        // Replaces the customRates array with an empty list, so the field remains present.
        writeBatch.update(getShiftsCollection(firebaseWorkId).document(shiftKey),
                "customRates", new ArrayList<Object>());
    }

    @Override
    public void deleteShift(WriteBatch writeBatch, String firebaseWorkId, String shiftKey) {
        DocumentReference shiftDocument = getShiftsCollection(firebaseWorkId).document(shiftKey);
        // The delete is only queued, so the document remains until the batch commits.
        writeBatch.delete(shiftDocument);
    }

    @Override
    public Task<Void> deleteShift(String firebaseWorkId, String shiftKey) {
        DocumentReference shiftDocument = getShiftsCollection(firebaseWorkId).document(shiftKey);
        // Deletes immediately, and deleting a document that does not exist completes without
        // error.
        return shiftDocument.delete();
    }

    /**
     * Gets the Firestore collection reference for shifts.
     *
     * @return The collection reference.
     */
    private CollectionReference getShiftsCollection(final String firebaseWorkId) {
        // The uid is read from the facade each time, so the shift path always follows the current
        // user.
        final FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
        final CollectionReference worksCollection = firebaseFirestore
                .collection("users")
                .document(Facade.getInstance().cloud().getUid())
                .collection("works");

        DocumentReference documentWork = worksCollection.document(firebaseWorkId);
        return documentWork.collection("shifts");
    }
}
