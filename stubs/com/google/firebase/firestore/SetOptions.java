// Stand-in for Firebase Firestore's SetOptions: tells a set() to write only some fields and keep
// the rest of the stored document.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

public class SetOptions {

    private final List<String> fieldPaths;

    private SetOptions(List<String> fieldPaths) {
        this.fieldPaths = fieldPaths;
    }

    /**
     * Only these fields (dotted paths allowed) are taken from the data given to set().
     */
    public static SetOptions mergeFields(List<String> fields) {
        return new SetOptions(new ArrayList<>(fields));
    }

    List<String> getFieldPaths() {
        return fieldPaths;
    }
}
