/*
 * Contract for one work's tags, where create and delete either start the write and return a Task
 * or only queue it in a caller's WriteBatch.
 */
package com.telsarex.android.server.firebase.collections;

import android.util.Pair;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.WriteBatch;
import com.telsarex.android.server.database.entities.Tag;

import java.util.List;

public interface TagCollectionIfc {

    Task<List<Tag>> getTags(String workKey);

    Pair<String, Task<Void>> createTag(String workKey, Tag tag);

    String createTag(WriteBatch batch, String workKey, Tag tag);

    Task<Void> updateTag(String workKey, Tag tag);

    void updateTags(WriteBatch batch, String workCloudKey, List<Tag> tags);

    void deleteTag(WriteBatch batch, String workKey, String tagKey);

    Task<Void> deleteTag(String workKey, String tagKey);
}
