package com.telsarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.telsarex.android.client.MainActivity;
import com.telsarex.android.client.dialogs.LoginDialog;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.server.database.AppDatabase;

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
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

public class CloudAccountTest extends AppTestBase {

    @After
    public void signOutOfCloud() {
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void signUpUploadsLocalData() {
        start();
        Dialog login = openLogin();
        fill(login, R.id.email, email());
        fill(login, R.id.password, PASSWORD);
        click(login.findViewById(R.id.sign_up));
        fill(login, R.id.password_confirmation, PASSWORD);
        click(login.findViewById(R.id.login));
        assertEquals(context.getString(R.string.a_premium_must_be_purchased_for_this_operation), text(login, R.id.status));

        Facade.getInstance().cache().setPremiumOrderId(context, "GPA.1234");
        click(login.findViewById(R.id.login));
        click(login.findViewById(R.id.user_data));
        waitFor(() -> !login.isShowing());
        assertTrue(Facade.getInstance().cache().getPremium(context));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        List<DocumentSnapshot> works = docs("users/" + uid + "/works");
        assertEquals(1, works.size());
        String work = "users/" + uid + "/works/" + works.get(0).getId();
        assertEquals(3, docs(work + "/tags").size());
        assertEquals(3, docs(work + "/extras").size());
        assertEquals("GPA.1234", doc("users/" + uid).get("premiumOrderId"));
        assertEquals(3, count(AppDatabase.getPremiumInstance(context), "tags"));
    }

    @Test
    public void signInWithPasswordShowsErrorsThenFetchesTheAccount() {
        String email = email();
        cloudAccount(email);
        start();
        Dialog login = openLogin();
        TextInputLayout emailField = login.findViewById(R.id.email);
        TextInputLayout passwordField = login.findViewById(R.id.password);
        click(login.findViewById(R.id.login));
        assertEquals(context.getString(R.string.empty), String.valueOf(emailField.getError()));
        fill(login, R.id.email, "not-an-email");
        assertEquals(context.getString(R.string.illegal), String.valueOf(emailField.getError()));
        fill(login, R.id.email, email);
        click(login.findViewById(R.id.login));
        assertEquals(context.getString(R.string.empty), String.valueOf(passwordField.getError()));
        fill(login, R.id.password, "wrong");
        click(login.findViewById(R.id.login));
        assertEquals(context.getString(R.string.incorrect_password), text(login, R.id.status));
        fill(login, R.id.email, email());
        click(login.findViewById(R.id.login));
        assertEquals(context.getString(R.string.this_email_does_not_exist_in_the_system), text(login, R.id.status));

        fill(login, R.id.email, email);
        fill(login, R.id.password, PASSWORD);
        click(login.findViewById(R.id.login));
        waitFor(() -> !login.isShowing());
        assertTrue(Facade.getInstance().cache().getPremium(context));
        assertEquals(4321, Facade.getInstance().cache().getMonthTargetValue(context));
        AppDatabase premium = AppDatabase.getPremiumInstance(context);
        for (String table : new String[]{"works", "tags", "extras", "graphs", "shifts"}) {
            assertEquals(table, 1, count(premium, table));
        }
        assertEquals("Cloud work", ((TextView) activity.findViewById(R.id.active_work_name)).getText().toString());
    }

    @Test
    public void signInWithGoogleStartsTheIntentAndShowsItsFailure() {
        start();
        Dialog login = openLogin();
        // The Google button takes its taps on the inner button it wraps
        click(((ViewGroup) login.findViewById(R.id.google_login)).getChildAt(0));
        ShadowActivity.IntentForResult intent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainActivity.RC_SIGN_IN, intent.requestCode);
        activity.onActivityResult(MainActivity.RC_SIGN_IN, Activity.RESULT_CANCELED, new Intent());
        idle();
        assertEquals(context.getString(R.string.an_error_occurred_please_try_again), text(login, R.id.google_status));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void resetPasswordRefusesUnknownEmailAndSendsToKnownOne() {
        String email = email();
        cloudAccount(email);
        start();
        Dialog login = openLogin();
        click(login.findViewById(R.id.forgot_password));
        fill(login, R.id.email, email());
        click(login.findViewById(R.id.login));
        assertEquals(context.getString(R.string.this_email_does_not_exist_in_the_system), text(login, R.id.status));
        fill(login, R.id.email, email);
        click(login.findViewById(R.id.login));
        assertFalse(login.isShowing());
        assertEquals(context.getString(R.string.password_reset_sent_to_your_email), snackbar());
    }

    // --- helpers

    private static final String PASSWORD = "secret1";

    /** Makes an account in the auth stand-in with one work of each kind of record in the cloud, through the app's cloud facade. */
    private static void cloudAccount(String email) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, PASSWORD);
        CloudFacade cloud = Facade.getInstance().cloud();
        WriteBatch batch = cloud.createWriteBatch();
        Work work = WorkUtils.createDefaultWork("Cloud work");
        String key = cloud.createWork(batch, work);
        Tag tag = new Tag();
        tag.setName("Cloud tag");
        cloud.createTag(batch, key, tag);
        Extra extra = new Extra();
        extra.setName("Cloud extra");
        cloud.createExtra(batch, key, extra);
        Graph graph = new Graph();
        graph.setViewType(GraphViewType.values()[0]);
        graph.setXAxisType(GraphXAxisType.values()[0]);
        graph.setYAxisType(GraphYAxisType.values()[0]);
        cloud.createGraph(batch, key, graph);
        ShiftContainer shift = ShiftUtils.createDefaultShift(work, new HashMap<>(), new DateTime().minusHours(5), new DateTime().minusHours(1));
        cloud.createShift(batch, key, ShiftUtils.getCloudShiftContainer(shift, new HashMap<>()));
        batch.commit();
        FBUser user = new FBUser();
        user.setActiveWork(key);
        user.setMonthTargetValue(4321);
        cloud.setUser(user);
        FirebaseAuth.getInstance().signOut();
    }

    private static String email() {
        return "u" + UUID.randomUUID().toString().substring(0, 8) + "@test.com";
    }

    private Dialog openLogin() {
        click(R.id.user);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginDialog);
        return dialog;
    }

    private static void fill(Dialog dialog, int id, String value) {
        ((TextInputLayout) dialog.findViewById(id)).getEditText().setText(value);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Clicks a DelayImageButton, whose listener runs 100 ms later. */
    private static void clickLater(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        idle();
    }

    private String snackbar() {
        TextView view = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return view == null ? null : view.getText().toString();
    }

    /** Waits for work the app runs on its own executors, running the main looper meanwhile. */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static List<DocumentSnapshot> docs(String path) {
        return FirebaseFirestore.getInstance().collection(path).get().getResult().getDocuments();
    }

    private static DocumentSnapshot doc(String path) {
        int slash = path.lastIndexOf('/');
        return FirebaseFirestore.getInstance().collection(path.substring(0, slash)).document(path.substring(slash + 1)).get().getResult();
    }
}
