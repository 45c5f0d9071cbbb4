/*
 * Adds cloud helpers on top of AppTestBase's app harness. cloudAccount() writes an account's
 * records straight through the app's CloudFacade in one WriteBatch, stores the user document, then
 * signs out, so it can run before start(). signUp(), openLogin() and submitSignUp() drive the
 * LoginDialog from Home's user button and therefore need a started activity. docs() and doc() read
 * Firestore by slash-separated path, and waitFor() polls a condition while idling.
 */
package com.telsarex.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.telsarex.android.client.dialogs.LoginDialog;
import com.telsarex.android.common.facade.Facade;

import com.google.firebase.firestore.WriteBatch;
import com.telsarex.android.client.utils.ShiftUtils;
import com.telsarex.android.client.utils.WorkUtils;
import com.telsarex.android.common.facade.CloudFacade;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.Graph;
import com.telsarex.android.server.database.entities.GraphViewType;
import com.telsarex.android.server.database.entities.GraphXAxisType;
import com.telsarex.android.server.database.entities.GraphYAxisType;
import com.telsarex.android.server.database.entities.ShiftContainer;
import com.telsarex.android.server.database.entities.Tag;
import com.telsarex.android.server.database.entities.Work;
import com.telsarex.android.server.firebase.entities.FBUser;

import org.joda.time.DateTime;
import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/** Helpers of the cloud account tests: accounts, the login sheet, the cloud documents. */
public abstract class CloudTestBase extends AppTestBase {

    @After
    public void signOutOfCloud() {
        FirebaseAuth.getInstance().signOut();
    }

    protected static final String PASSWORD = "secret1";
    protected static final String ORDER = "GPA.1234-5678";
    /**
     * Built from local fields, so the epoch value depends on the JVM's default time zone.
     */
    protected static final long PURCHASED = new DateTime(2024, 3, 5, 14, 30).getMillis();

    /** Makes an account (returning its email) in the auth stand-in with one work of each kind of record in the cloud, through the app's cloud facade. */
    protected static String cloudAccount() {
        String email = email();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, PASSWORD);
        CloudFacade cloud = Facade.getInstance().cloud();
        WriteBatch batch = cloud.createWriteBatch();
        Work work = WorkUtils.createDefaultWork("Cloud work");
        // The returned key is the cloud id of the work; the tag, extra, graph and shift below are
        // all written under it.
        String key = cloud.createWork(batch, work);
        Tag tag = new Tag();
        tag.setName("Cloud tag");
        cloud.createTag(batch, key, tag);
        Extra extra = new Extra();
        extra.setName("Cloud extra");
        cloud.createExtra(batch, key, extra);
        // The local work id 0 is only a placeholder; the cloud parent comes from the key.
        cloud.createGraph(batch, key, graph(0));
        // A four-hour shift ending an hour ago, turned into its cloud form before writing.
        ShiftContainer shift = ShiftUtils.createDefaultShift(work, new HashMap<>(), new DateTime().minusHours(5), new DateTime().minusHours(1));
        cloud.createShift(batch, key, ShiftUtils.getCloudShiftContainer(shift, new HashMap<>()));
        // The records are written in one commit; the user document follows separately.
        batch.commit();
        FBUser user = new FBUser();
        user.setActiveWork(key);
        user.setMonthTargetValue(4321);
        // The active work key and the 4321 month target are what sign-in later reads back.
        cloud.setUser(user);
        FirebaseAuth.getInstance().signOut();
        return email;
    }

    /**
     * Signs up through Home's login sheet with a premium order cached by test code, uploading the
     * local data, and returns the new account's uid.
     */
    protected String signUp() {
        // Both premium values are cached before the sheet opens, so sign-up passes the premium
        // check on the first try.
        Facade.getInstance().cache().setPremiumOrderId(context, ORDER);
        Facade.getInstance().cache().setPremiumPurchasedTime(context, PURCHASED);
        Dialog login = openLogin();
        submitSignUp(login, email());
        click(login.findViewById(R.id.user_data));
        waitFor(() -> !login.isShowing());
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /**
     * Order matters: sign_up switches the sheet into sign-up mode, and only then is the
     * confirmation field filled and submitted with login.
     */
    protected void submitSignUp(Dialog login, String email) {
        fill(login, R.id.email, email);
        fill(login, R.id.password, PASSWORD);
        click(login.findViewById(R.id.sign_up));
        fill(login, R.id.password_confirmation, PASSWORD);
        click(login.findViewById(R.id.login));
    }

    /** Taps Home's user button while signed in and returns the user popup's view. */
    protected View userPopup() {
        click(R.id.user);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    protected static Graph graph(long workId) {
        Graph graph = new Graph();
        graph.setWorkId(workId);
        // Index 0 of each enum gives a valid graph without relying on any one constant's name.
        graph.setViewType(GraphViewType.values()[0]);
        graph.setXAxisType(GraphXAxisType.values()[0]);
        graph.setYAxisType(GraphYAxisType.values()[0]);
        return graph;
    }

    protected static String email() {
        // Eight characters of a random UUID make each call's address unique, so tests never meet
        // an existing account.
        return "u" + UUID.randomUUID().toString().substring(0, 8) + "@test.com";
    }

    protected Dialog openLogin() {
        click(R.id.user);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginDialog);
        return dialog;
    }

    protected static void fill(Dialog dialog, int id, String value) {
        ((TextInputLayout) dialog.findViewById(id)).getEditText().setText(value);
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Waits for work the app runs on its own executors, running the main looper meanwhile. */
    protected static void waitFor(BooleanSupplier condition) {
        // At most 400 idle rounds, each waiting for the looper and tasks; the final assert fails
        // the test if the condition never held.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static List<DocumentSnapshot> docs(String path) {
        return FirebaseFirestore.getInstance().collection(path).get().getResult().getDocuments();
    }

    /** The cloud document at path read as the app's entity type, or null when there is none. */
    protected static <T> T doc(String path, Class<T> type) {
        // Splits at the last slash: a path of users then an id becomes collection users and that
        // document id.
        int slash = path.lastIndexOf('/');
        return FirebaseFirestore.getInstance().collection(path.substring(0, slash)).document(path.substring(slash + 1)).get().getResult().toObject(type);
    }
}
