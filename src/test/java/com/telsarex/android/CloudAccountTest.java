package com.telsarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.telsarex.android.client.dialogs.LoginDialog;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.server.database.AppDatabase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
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
        fill(login, R.id.password, "secret1");
        click(login.findViewById(R.id.sign_up));
        fill(login, R.id.password_confirmation, "secret1");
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

    // --- helpers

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
