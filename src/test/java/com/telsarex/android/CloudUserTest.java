/*
 * Drives a signed-up premium account through its cloud-facing jobs and checks the cloud documents
 * and the local state afterwards. Each test calls start() and then signUp(). The id signUp()
 * returns forms the users/<uid> paths that doc() and docs() read back. Data edits go through
 * FacadeUtils tasks awaited with run(). UI jobs open the user popup and confirm its dialogs with
 * click() and tap(). The tests cover mirroring of tags, extras, graphs, shifts, works and the
 * month target, then renaming, purchase details, sign-out and account deletion after logging in
 * again.
 */
package com.telsarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.telsarex.android.client.utils.FacadeUtils;
import com.telsarex.android.client.utils.ShiftUtils;
import com.telsarex.android.client.utils.WorkUtils;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.common.tasks.ExecutionTask;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.Graph;
import com.telsarex.android.server.database.entities.ShiftContainer;
import com.telsarex.android.server.database.entities.ShiftExtra;
import com.telsarex.android.server.database.entities.Tag;
import com.telsarex.android.server.database.entities.Work;
import com.telsarex.android.server.firebase.entities.FBExtra;
import com.telsarex.android.server.firebase.entities.FBGraph;
import com.telsarex.android.server.firebase.entities.FBShift;
import com.telsarex.android.server.firebase.entities.FBTag;
import com.telsarex.android.server.firebase.entities.FBUser;
import com.telsarex.android.server.firebase.entities.FBWork;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;

/** Jobs of a signed-in premium account: sync, the user popup, sign-out and account deletion. */
public class CloudUserTest extends CloudTestBase {

    @Test
    public void syncMirrorsTagExtraGraphAndShiftChanges() {
        start();
        // Java evaluates the concatenation left to right, so signUp() runs before the active
        // work's cloud key is read from the cache.
        String work = "users/" + signUp() + "/works/" + Facade.getInstance().cache().getCloudActiveWork(context);
        // The local id of the active work, set on every tag, extra and graph below so their
        // documents land under the work path built above.
        long workId = Facade.getInstance().cache().getActiveWork(context);

        Tag tag = new Tag();
        tag.setWorkId(workId);
        tag.setName("Sync tag");
        run(FacadeUtils.insertTag(context, tag));
        // The document path uses the cloud key read back from the same tag object after the insert
        // task has run.
        assertEquals("Sync tag", doc(work + "/tags/" + tag.getCloudKey(), FBTag.class).getName());
        tag.setName("Renamed tag");
        run(FacadeUtils.updateTag(context, tag));
        assertEquals("Renamed tag", doc(work + "/tags/" + tag.getCloudKey(), FBTag.class).getName());
        run(FacadeUtils.deleteTag(context, tag, Collections.emptyList()));
        // doc() gives null once the document is gone, so this checks that the delete reached the
        // cloud.
        assertNull(doc(work + "/tags/" + tag.getCloudKey(), FBTag.class));

        Extra extra = new Extra();
        extra.setWorkId(workId);
        extra.setName("Sync extra");
        run(FacadeUtils.insertExtra(context, extra));
        // Only the renamed value is checked for extras; the insert is covered by the update
        // finding a document under the extra's key.
        extra.setName("Renamed extra");
        run(FacadeUtils.updateExtra(context, extra));
        assertEquals("Renamed extra", doc(work + "/extras/" + extra.getCloudKey(), FBExtra.class).getName());
        run(FacadeUtils.deleteExtra(context, extra, Collections.emptyList()));
        assertNull(doc(work + "/extras/" + extra.getCloudKey(), FBExtra.class));

        Graph graph = graph(workId);
        run(FacadeUtils.insertGraph(context, graph));
        graph.setPosition(4);
        // Graph changes go through the list-taking update, here with a single graph whose position
        // moved to 4.
        run(FacadeUtils.updateGraphs(context, Collections.singletonList(graph)));
        assertEquals(4, doc(work + "/graphs/" + graph.getCloudKey(), FBGraph.class).getPosition());
        run(FacadeUtils.deleteGraph(context, graph));
        assertNull(doc(work + "/graphs/" + graph.getCloudKey(), FBGraph.class));

        // A default work given the active work's local id, so the shift created from it belongs to
        // the active work.
        Work active = WorkUtils.createDefaultWork("Active");
        active.setId(workId);
        // The shift runs from eight hours ago to one hour ago, a seven-hour span wholly in the
        // past.
        ShiftContainer shift = ShiftUtils.createDefaultShift(active, new HashMap<>(), new DateTime().minusHours(8), new DateTime().minusHours(1));
        run(FacadeUtils.insertShift(context, shift, new HashMap<>()));
        String inserted = shift.getShift().getCloudKey();
        assertNotNull(doc(work + "/shifts/" + inserted, FBShift.class));
        // Updating a shift writes it under a new cloud key: the old key's document must be gone
        // and the key now on the shift must have one.
        run(FacadeUtils.updateShift(context, shift, new HashMap<>()));
        assertNull(doc(work + "/shifts/" + inserted, FBShift.class));
        assertNotNull(doc(work + "/shifts/" + shift.getShift().getCloudKey(), FBShift.class));
        // An extra of 0.53 is stored as 53 hundredths, where float arithmetic truncates to 52
        ShiftExtra tip = new ShiftExtra();
        tip.setShiftId(shift.getShift().getId());
        tip.setExtraId(extra.getId());
        tip.setValue(0.53f);
        run(FacadeUtils.updateShiftExtra(context, shift.getShift(), tip, Collections.singletonMap(extra.getId(), extra)));
        // The cloud stores extras per shift as integer hundredths keyed by the extra's cloud key,
        // so 0.53 must read back as 53.
        assertEquals(53, (int) doc(work + "/shifts/" + shift.getShift().getCloudKey(), FBShift.class).getExtras().get(extra.getCloudKey()));
        run(FacadeUtils.deleteShift(context, shift, new HashMap<>()));
        // An empty shifts collection shows that no document is left under either the first key or
        // the replacement key.
        assertEquals(0, docs(work + "/shifts").size());
    }

    @Test
    public void syncMirrorsWorkAndSettingChanges() {
        start();
        String uid = signUp();
        Work work = WorkUtils.createDefaultWork("Second work");
        // The insert task's result is the new local id; it is set on the work before its cloud key
        // is used to build the path.
        work.setId(run(FacadeUtils.insertWork(context, work)));
        String path = "users/" + uid + "/works/" + work.getCloudKey();
        assertEquals("Second work", doc(path, FBWork.class).getName());
        work.setName("Renamed work");
        run(FacadeUtils.updateWork(context, work));
        assertEquals("Renamed work", doc(path, FBWork.class).getName());
        // The app runs its tasks one after another: the cloud side reads the work before the local delete
        ExecutionTask<Void> localDelete = FacadeUtils.deleteWork(context, work);
        idle();
        run(localDelete);
        assertNull(doc(path, FBWork.class));
        // One work document remains, the one the account already had, so only the second work was
        // removed.
        assertEquals(1, docs("users/" + uid + "/works").size());

        FacadeUtils.setMonthTargetValue(context, 777);
        // The month target is written without a task to await; idle() lets the queued upload
        // finish before the user document is read.
        idle();
        assertEquals(777, doc("users/" + uid, FBUser.class).getMonthTargetValue());
    }

    @Test
    public void editDisplayName() {
        start();
        signUp();
        View popup = userPopup();
        click(popup.findViewById(R.id.edit_user_name));
        Dialog editor = ShadowDialog.getLatestDialog();
        ((TextView) editor.findViewById(R.id.text)).setText("Dana");
        tap(editor.findViewById(R.id.done));
        // The new name must reach the auth profile, the open popup and the activity's user label,
        // all three at once.
        assertEquals("Dana", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        assertEquals("Dana", ((TextView) popup.findViewById(R.id.name)).getText().toString());
        assertEquals("Dana", ((TextView) activity.findViewById(R.id.user)).getText().toString());
    }

    @Test
    public void purchaseDetailsInUserPopup() {
        start();
        signUp();
        tap(userPopup().findViewById(R.id.order_purchase));
        Dialog details = ShadowDialog.getLatestDialog();
        // ORDER comes from the base class; the details dialog shows the order id, date and time as
        // separate text fields.
        assertEquals(ORDER, text(details, R.id.order_id));
        assertEquals("05/03/24", text(details, R.id.purchase_date));
        assertEquals("14:30", text(details, R.id.purchase_time));
    }

    @Test
    public void signOutReturnsToDefaultDatabaseAndSettings() {
        start();
        signUp();
        // A premium-only setting is changed first, so the sign-out can be seen to drop it.
        FacadeUtils.setMonthTargetValue(context, 777);
        click(userPopup().findViewById(R.id.sign_out));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.done));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(Facade.getInstance().cache().getPremium(context));
        assertNull(Facade.getInstance().cache().getPremiumOrderId(context));
        // The premium database file is removed from disk, not only closed.
        assertFalse(context.getDatabasePath(context.getString(R.string.premium_database_name)).exists());
        // The target only has to differ from 777, since the settings fall back to the non-premium
        // ones.
        assertTrue(777 != Facade.getInstance().cache().getMonthTargetValue(context));
        assertEquals(context.getString(R.string.login), ((TextView) activity.findViewById(R.id.user)).getText().toString());
    }

    @Test
    public void deleteAccountAfterReloginRemovesCloudDataAndAccount() {
        start();
        String uid = signUp();
        String email = FirebaseAuth.getInstance().getCurrentUser().getEmail();
        // Moves the clock six minutes on, so the sign-in is no longer fresh and deletion asks for
        // the credentials again, as the visible login container below shows.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
        click(userPopup().findViewById(R.id.delete_user));
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.done));
        waitFor(() -> dialog.findViewById(R.id.login_container).getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.reauthenticate_content), text(dialog, R.id.content));
        // Nothing is deleted before the user logs in again.
        assertNotNull(doc("users/" + uid, FBUser.class));

        fill(dialog, R.id.email, email);
        fill(dialog, R.id.password, PASSWORD);
        click(dialog.findViewById(R.id.login));
        // The dialog closes only after the deletion has finished, so the checks below see its
        // result.
        waitFor(() -> !dialog.isShowing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(doc("users/" + uid, FBUser.class));
        assertEquals(0, docs("users/" + uid + "/works").size());
        // A new sign-in with the same credentials fails, which shows the auth account itself was
        // removed.
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword(email, PASSWORD).isSuccessful());
        assertFalse(Facade.getInstance().cache().getPremium(context));
    }

}
