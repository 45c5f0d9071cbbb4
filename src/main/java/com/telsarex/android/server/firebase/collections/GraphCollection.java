/*
 * Reads and writes the graphs of one cloud work in Firestore, under users/<current
 * uid>/works/<firebaseWorkId>/graphs. Graphs are converted between the local Graph entity and
 * FBGraph by FBConvertUtils. Each document id serves as the Graph's cloud key. Batched methods
 * only queue changes on the caller's WriteBatch, while the others write at once and return the
 * Firestore Task.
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
import com.telsarex.android.server.database.entities.Graph;
import com.telsarex.android.server.firebase.entities.FBGraph;
import com.telsarex.android.server.firebase.utils.FBConvertUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains all the available graph requests.
 */
public class GraphCollection implements GraphCollectionIfc {
    @Override
    public Task<List<Graph>> getGraphs(String firebaseWorkId) {
        // Loads the whole graphs subcollection, and an empty collection yields an empty list. A
        // failed query makes getResult throw, so the continuation's task fails too.
        return getGraphsCollection(firebaseWorkId).get()
                .continueWith(new Continuation<QuerySnapshot, List<Graph>>() {
                    @Override
                    public List<Graph> then(Task<QuerySnapshot> task) throws Exception {
                        final List<Graph> graphList = new ArrayList<>();

                        for (DocumentSnapshot documentSnapshot : task.getResult().getDocuments()) {
                            FBGraph fbGraph = documentSnapshot.toObject(FBGraph.class);
                            Graph graph = FBConvertUtils.from(fbGraph);
                            // The document id becomes the cloud key that updateGraphs and
                            // deleteGraph later use to address this document.
                            graph.setCloudKey(documentSnapshot.getId());
                            graphList.add(graph);
                        }

                        return graphList;
                    }
                });
    }

    @Override
    public Pair<String, Task<Void>> createGraph(String firebaseWorkId, Graph graph) {
        // The id is generated on the client by document(), so it is returned together with the
        // still-pending set Task.
        DocumentReference graphDocument = getGraphsCollection(firebaseWorkId).document();
        FBGraph fbGraph = FBConvertUtils.to(graph);

        return Pair.create(graphDocument.getId(), graphDocument.set(fbGraph));
    }

    @Override
    public String createGraph(WriteBatch writeBatch, String firebaseWorkId, Graph graph) {
        DocumentReference graphDocument = getGraphsCollection(firebaseWorkId).document();
        FBGraph fbGraph = FBConvertUtils.to(graph);
        // Queued only; the key refers to a stored document only after the caller commits the batch
        // successfully.
        writeBatch.set(graphDocument, fbGraph);
        return graphDocument.getId();
    }

    @Override
    public void updateGraphs(WriteBatch writeBatch, String firebaseWorkId, List<Graph> graphs) {
        for (Graph graph : graphs) {
            // Each graph replaces its whole document, addressed by its cloud key, which must be
            // set.
            writeBatch.set(getGraphsCollection(firebaseWorkId).document(graph.getCloudKey()),
                    FBConvertUtils.to(graph));
        }
    }

    @Override
    public void deleteGraph(WriteBatch writeBatch, String firebaseWorkId, String graphKey) {
        // Queues the delete; the direct deleteGraph below performs the same delete immediately
        // instead.
        writeBatch.delete(getGraphsCollection(firebaseWorkId).document(graphKey));
    }

    @Override
    public Task<Void> deleteGraph(String firebaseWorkId, String graphKey) {
        return getGraphsCollection(firebaseWorkId).document(graphKey).delete();
    }

    /**
     * Gets the Firestore collection reference for graphs.
     *
     * @return The collection reference.
     */
    private CollectionReference getGraphsCollection(String firebaseWorkId) {
        // The uid is fetched on each call, so the path always reflects the current user.
        final FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
        final CollectionReference worksCollection = firebaseFirestore
                .collection("users")
                .document(Facade.getInstance().cloud().getUid())
                .collection("works");

        DocumentReference documentWork = worksCollection.document(firebaseWorkId);
        return documentWork.collection("graphs");
    }
}
