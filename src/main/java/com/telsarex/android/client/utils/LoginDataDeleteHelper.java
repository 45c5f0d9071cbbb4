/*
 * Deletes the user and the cloud copies of their data. deleteUser first reads every local work and
 * its shifts, graphs, tags and extras on a background thread, queuing one cloud delete for each
 * into Firestore write batches. After those it queues one delete of the user's own data. Only then
 * does it ask the cloud facade to delete the user. The batches are committed only after that
 * request succeeds; a failed request leaves every batch uncommitted and reports either that the
 * user must sign in again or a plain failure. Commit failures are written to the cloud as a
 * message, and the listener gets onFinished whether or not the commits succeeded.
 */
package com.telsarex.android.client.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException;
import com.google.firebase.firestore.WriteBatch;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.server.database.AppDatabase;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.Graph;
import com.telsarex.android.server.database.entities.ShiftContainer;
import com.telsarex.android.server.database.entities.Tag;
import com.telsarex.android.server.database.entities.Work;
import com.telsarex.android.server.firebase.entities.FBMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoginDataDeleteHelper {
    public interface Listener {
        void onFinished();

        void onUserNeedReauthenticate();

        void onFailed();
    }

    /**
     * Commit tasks of every batch, filled in deleteUserData and awaited together.
     */
    private List<Task<Void>> tasks;
    /**
     * Batches in creation order; getWriteBatch appends to this list, and initTasks fills it
     * completely before any batch is committed.
     */
    private List<WriteBatch> writeBatches;
    /**
     * Index in writeBatches of the batch being filled. operationIndex counts the writes handed out
     * for it.
     */
    private int batchIndex;
    private int operationIndex;

    /**
     * Local database from which the cloud keys of the documents to delete are read.
     */
    private AppDatabase premiumInstance;
    private Listener listener;

    /**
     * Captured when deletion starts and read only by the failure report written after the commits.
     */
    private String uid;

    private LoginDataDeleteHelper(Context context, Listener listener) {
        this.tasks = new ArrayList<>();
        this.writeBatches = new ArrayList<>();

        this.batchIndex = 0;
        this.operationIndex = 0;

        this.listener = listener;
        this.premiumInstance = AppDatabase.getPremiumInstance(context);
    }

    /**
     * Each call builds a fresh helper, so counters and batch lists never carry over between
     * deletions.
     */
    public static void delete(Context context, Listener listener) {
        new LoginDataDeleteHelper(context, listener).deleteUser();
    }

    /**
     * The first call opens batch 0, because both counters start at 0. Each call then counts one
     * write. On call 451 the counter passes 450, restarts at 0, and a new batch is opened and
     * returned. Batch 0 therefore serves 450 calls and each later batch 451, which keeps every
     * batch below the 500 writes Firestore allows in one batch.
     */
    private WriteBatch getWriteBatch() {
        if (operationIndex == 0 && batchIndex == 0) {
            writeBatches.add(Facade.getInstance().cloud().createWriteBatch());
        }
        operationIndex++;
        if (operationIndex > 450) {
            operationIndex = 0;
            batchIndex++;
            writeBatches.add(Facade.getInstance().cloud().createWriteBatch());
        }
        return writeBatches.get(batchIndex);
    }

    private void initTasks(Runnable runnable) {
        // The database reads run on a new single-thread executor. shutdown only refuses new
        // submissions, so the task already queued still runs to its end.
        ExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (Work work : premiumInstance.workDao().getWorks()) {

                    Map<Long, String> extraCloudKeys = new HashMap<>();

                    long workId = work.getId();
                    String workCloudKey = work.getCloudKey();

                    for (Extra extra : premiumInstance.extraDao().getExtras(workId)) {
                        extraCloudKeys.put(extra.getId(), extra.getCloudKey());
                    }

                    // Each child row becomes one delete, addressed by the work's cloud key and the
                    // row's own cloud key, and all of a work's children are queued before the work
                    // itself.
                    for (ShiftContainer shift : premiumInstance.shiftDao().getAllShiftContainers(workId)) {
                        Facade.getInstance().cloud().deleteShift(
                                getWriteBatch(),
                                workCloudKey,
                                shift.getShift().getCloudKey()
                        );
                    }

                    for (Graph graph : premiumInstance.graphDao().getGraphs(workId)) {
                        Facade.getInstance().cloud().deleteGraph(
                                getWriteBatch(),
                                workCloudKey,
                                graph.getCloudKey()
                        );
                    }

                    for (Tag tag : premiumInstance.tagDao().getTags(workId)) {
                        Facade.getInstance().cloud().deleteTag(
                                getWriteBatch(),
                                workCloudKey,
                                tag.getCloudKey()
                        );
                    }

                    for (Extra extra : premiumInstance.extraDao().getExtras(workId)) {
                        Facade.getInstance().cloud().deleteExtra(
                                getWriteBatch(),
                                workCloudKey,
                                extra.getCloudKey()
                        );
                    }

                    Facade.getInstance().cloud().deleteWork(
                            getWriteBatch(),
                            workCloudKey
                    );
                }

                // This write is always queued, so writeBatches holds at least one batch.
                Facade.getInstance().cloud().deleteUserData(getWriteBatch());

                // The runnable runs on this same background thread, after every delete has been
                // queued.
                runnable.run();
            }
        });
        executor.shutdown();
    }

    private void deleteUser() {
        // Read before the user is deleted, for the failure report in deleteUserData.
        this.uid = Facade.getInstance().cloud().getUid();

        initTasks(new Runnable() {
            @Override
            public void run() {
                // Started only after all batches are filled, so every queued delete exists before
                // success can trigger the commits.
                Facade.getInstance().cloud().deleteUser()
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if (task.isSuccessful()) {
                                    // Cloud data is committed only once the user deletion
                                    // succeeded; on failure the filled batches are dropped without
                                    // a commit.
                                    deleteUserData();
                                } else {
                                    try {
                                        throw task.getException();
                                    } catch (FirebaseAuthRecentLoginRequiredException e) {
                                        // FirebaseAuthRecentLoginRequiredException asks for a
                                        // fresh sign-in. Calling delete again afterwards builds a
                                        // new helper, which rebuilds all batches from the local
                                        // database.
                                        listener.onUserNeedReauthenticate();
                                    } catch (Exception e) {
                                        listener.onFailed();
                                    }
                                }
                            }
                        });
            }
        });
    }

    private void deleteUserData() {
        for (WriteBatch writeBatch : writeBatches) {
            tasks.add(writeBatch.commit());
        }

        // whenAll fails if any commit fails. The failure is then written as a cloud message
        // carrying the uid and the exception text. onFinished is called in both cases, so the
        // listener cannot tell a partial deletion from a full one.
        Tasks.whenAll(tasks).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (!task.isSuccessful()) {
                    FBMessage message = new FBMessage();
                    message.setContent(String.format("DELETE_USER_DATA_FAILED: User %s", uid));
                    message.setEmail(String.format("MESSAGE: %s", task.getException().getMessage()));
                    message.setFromUser(false);

                    Facade.getInstance().cloud().addMessage(message);
                }
                listener.onFinished();
            }
        });
    }
}
