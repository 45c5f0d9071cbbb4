/*
 * Combines the seven collection interfaces into one type and adds createWriteBatch, so code can
 * hold a single reference for every cloud call, including the batch that the batch-taking methods
 * share.
 */
package com.telsarex.android.common.facade;

import com.google.firebase.firestore.WriteBatch;
import com.telsarex.android.server.firebase.collections.ExtraCollectionIfc;
import com.telsarex.android.server.firebase.collections.GraphCollectionIfc;
import com.telsarex.android.server.firebase.collections.MessageCollectionIfc;
import com.telsarex.android.server.firebase.collections.ShiftCollectionIfc;
import com.telsarex.android.server.firebase.collections.TagCollectionIfc;
import com.telsarex.android.server.firebase.collections.UserCollectionIfc;
import com.telsarex.android.server.firebase.collections.WorkCollectionIfc;

public interface CloudFacadeIfc extends MessageCollectionIfc, UserCollectionIfc, WorkCollectionIfc, TagCollectionIfc, ExtraCollectionIfc, GraphCollectionIfc, ShiftCollectionIfc {

    /**
     * The only method declared here; all the others are inherited.
     */
    WriteBatch createWriteBatch();

}
