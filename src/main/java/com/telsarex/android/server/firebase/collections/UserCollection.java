/*
 * Covers the signed-in user. Account details come from FirebaseAuth's current user, while settings
 * live in one Firestore document at users/{uid}, with the uid taken from Facade's cloud() object.
 * setUser writes that whole document and getUser reads it back as an FBUser. Every other setter
 * changes one named field with update, so the document must already exist, which setUser ensures.
 * Methods that return a Task start the operation without waiting. deleteUserData only queues a
 * delete in the caller's batch.
 */
package com.telsarex.android.server.firebase.collections;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.server.firebase.entities.FBUser;

public class UserCollection implements UserCollectionIfc {

    /**
     * The current user is read on every call instead of being cached, so the result follows
     * sign-in and sign-out. It is null when nobody is signed in, and getEmail and getDisplayName
     * follow the same rule.
     */
    @Override
    public String getUid() {
        FirebaseAuth instance = FirebaseAuth.getInstance();
        FirebaseUser currentUser = instance.getCurrentUser();
        return currentUser == null ? null : currentUser.getUid();
    }

    @Override
    public String getEmail() {
        FirebaseAuth instance = FirebaseAuth.getInstance();
        FirebaseUser currentUser = instance.getCurrentUser();
        return currentUser == null ? null : currentUser.getEmail();
    }

    @Override
    public String getDisplayName() {
        FirebaseAuth instance = FirebaseAuth.getInstance();
        FirebaseUser currentUser = instance.getCurrentUser();
        return currentUser == null ? null : currentUser.getDisplayName();
    }

    /**
     * Returns null rather than a Task when nobody is signed in, so callers must check for null
     * before adding listeners.
     */
    @Override
    public Task<Void> setDisplayName(String name) {
        FirebaseAuth instance = FirebaseAuth.getInstance();
        FirebaseUser currentUser = instance.getCurrentUser();
        return currentUser == null ? null : currentUser.updateProfile(
                new UserProfileChangeRequest.Builder()
                        .setDisplayName(name)
                        .build()
        );
    }

    /**
     * Ends the FirebaseAuth session on the device. Afterwards getUid, getEmail and getDisplayName
     * return null.
     */
    @Override
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Removes the authentication account, not the Firestore document. Returns null when nobody is
     * signed in. Firebase can fail this task when the sign-in is not recent, so callers handle a
     * failed task.
     */
    @Override
    public Task<Void> deleteUser() {
        FirebaseAuth instance = FirebaseAuth.getInstance();
        FirebaseUser currentUser = instance.getCurrentUser();
        return currentUser == null ? null : currentUser.delete();
    }

    /**
     * Queues deletion of the users/{uid} document only. Deleting a Firestore document leaves its
     * subcollections, so documents under works go only if the caller queues their deletes too.
     */
    @Override
    public void deleteUserData(WriteBatch batch) {
        batch.delete(getUserCollection());
    }

    /**
     * set replaces the whole document with the fields of user and drops any stored field the
     * FBUser does not carry. It must run before the single-field setters, because update fails on
     * a missing document.
     */
    @Override
    public Task<Void> setUser(FBUser user) {
        return getUserCollection().set(user);
    }

    /**
     * If the document does not exist, toObject returns null, so the task succeeds with a null
     * user. A failed read fails the task, because getResult throws.
     */
    @Override
    public Task<FBUser> getUser() {
        return getUserCollection()
                .get()
                .continueWith(new Continuation<DocumentSnapshot, FBUser>() {
                    @Override
                    public FBUser then(Task<DocumentSnapshot> task) throws Exception {
                        DocumentSnapshot doc = task.getResult();
                        return doc.toObject(FBUser.class);
                    }
                });
    }

    /**
     * Each setter below uses update, which writes only the named field and fails if users/{uid} is
     * missing. The key string must match an FBUser property for getUser to map the value back.
     */
    @Override
    public Task<Void> setActiveWork(String workCloudKey) {
        return getUserCollection().update("activeWork", workCloudKey);
    }

    @Override
    public Task<Void> setDefaultShiftTime(int time) {
        return getUserCollection().update("defaultShiftTime", time);
    }

    @Override
    public Task<Void> setShiftProgressColor(int color) {
        return getUserCollection().update("shiftProgressColor", color);
    }

    @Override
    public Task<Void> setMonthTargetValue(int value) {
        return getUserCollection().update("monthTargetValue", value);
    }

    @Override
    public Task<Void> setWeekTargetValue(int value) {
        return getUserCollection().update("weekTargetValue", value);
    }

    @Override
    public Task<Void> setTargetProgressColor(int color) {
        return getUserCollection().update("targetProgressColor", color);
    }

    @Override
    public Task<Void> setDaysProgressColor(int color) {
        return getUserCollection().update("daysProgressColor", color);
    }

    /**
     * The int is written exactly as given, with no range check in this class.
     */
    @Override
    public Task<Void> setShiftsPageViewType(int view) {
        return getUserCollection().update("shiftsPageViewType", view);
    }

    @Override
    public Task<Void> setShiftsPageViewSort(int view) {
        return getUserCollection().update("shiftsPageViewSort", view);
    }

    @Override
    public Task<Void> setShiftsPageViewOrder(int view) {
        return getUserCollection().update("shiftsPageViewOrder", view);
    }

    /**
     * Each flag is its own field and its own write, so changing several flags means separate
     * tasks, and one can succeed while another fails.
     */
    @Override
    public Task<Void> setShiftsPageViewSumLine(boolean view) {
        return getUserCollection().update("shiftsPageViewSumLine", view);
    }

    @Override
    public Task<Void> setShiftsPageViewMin(boolean view) {
        return getUserCollection().update("shiftsPageViewMin", view);
    }

    @Override
    public Task<Void> setShiftsPageMinStart(boolean view) {
        return getUserCollection().update("shiftsPageMinStart", view);
    }

    @Override
    public Task<Void> setShiftsPageMinEnd(boolean view) {
        return getUserCollection().update("shiftsPageMinEnd", view);
    }

    @Override
    public Task<Void> setShiftsPageMinSalary(boolean view) {
        return getUserCollection().update("shiftsPageMinSalary", view);
    }

    @Override
    public Task<Void> setShiftsPageMinRate(boolean view) {
        return getUserCollection().update("shiftsPageMinRate", view);
    }

    @Override
    public Task<Void> setShiftsPageMinExtra(boolean view) {
        return getUserCollection().update("shiftsPageMinExtra", view);
    }

    @Override
    public Task<Void> setShiftsPageMinBreak(boolean view) {
        return getUserCollection().update("shiftsPageMinBreak", view);
    }

    @Override
    public Task<Void> setShiftsPageMinTags(boolean view) {
        return getUserCollection().update("shiftsPageMinTags", view);
    }

    @Override
    public Task<Void> setShiftsPageMinScore(boolean view) {
        return getUserCollection().update("shiftsPageMinScore", view);
    }

    @Override
    public Task<Void> setShiftsPageMinComments(boolean view) {
        return getUserCollection().update("shiftsPageMinComments", view);
    }

    /**
     * Colour and format values are stored as raw ints and are not checked here.
     */
    @Override
    public Task<Void> setGraphsPageBarColors(int colors) {
        return getUserCollection().update("graphsPageBarColors", colors);
    }

    @Override
    public Task<Void> setGraphsPageLineColor(int color) {
        return getUserCollection().update("graphsPageLineColor", color);
    }

    @Override
    public Task<Void> setGraphsPageTimeFormat(int format) {
        return getUserCollection().update("graphsPageTimeFormat", format);
    }

    /**
     * The excel flags follow the same one-field, one-write rule. Setting all of them costs one
     * update per flag.
     */
    @Override
    public Task<Void> setExcelDate(boolean export) {
        return getUserCollection().update("excelDate", export);
    }

    @Override
    public Task<Void> setExcelDayOfWeek(boolean export) {
        return getUserCollection().update("excelDayOfWeek", export);
    }

    @Override
    public Task<Void> setExcelTotalSalary(boolean export) {
        return getUserCollection().update("excelTotalSalary", export);
    }

    @Override
    public Task<Void> setExcelTotalTime(boolean export) {
        return getUserCollection().update("excelTotalTime", export);
    }

    @Override
    public Task<Void> setExcelStart(boolean export) {
        return getUserCollection().update("excelStart", export);
    }

    @Override
    public Task<Void> setExcelEnd(boolean export) {
        return getUserCollection().update("excelEnd", export);
    }

    @Override
    public Task<Void> setExcelSalaryType(boolean export) {
        return getUserCollection().update("excelSalaryType", export);
    }

    @Override
    public Task<Void> setExcelSalary(boolean export) {
        return getUserCollection().update("excelSalary", export);
    }

    @Override
    public Task<Void> setExcelRate(boolean export) {
        return getUserCollection().update("excelRate", export);
    }

    @Override
    public Task<Void> setExcelExtra(boolean export) {
        return getUserCollection().update("excelExtra", export);
    }

    @Override
    public Task<Void> setExcelBreakPayment(boolean export) {
        return getUserCollection().update("excelBreakPayment", export);
    }

    @Override
    public Task<Void> setExcelBreak(boolean export) {
        return getUserCollection().update("excelBreak", export);
    }

    @Override
    public Task<Void> setExcelTags(boolean export) {
        return getUserCollection().update("excelTags", export);
    }

    @Override
    public Task<Void> setExcelScore(boolean export) {
        return getUserCollection().update("excelScore", export);
    }

    @Override
    public Task<Void> setExcelComments(boolean export) {
        return getUserCollection().update("excelComments", export);
    }

    /**
     * Resolves users/{uid} on every call, so each setter targets whichever uid Facade's cloud()
     * reports at that moment.
     */
    private DocumentReference getUserCollection() {
        return FirebaseFirestore.getInstance()
                .collection("users").document(Facade.getInstance().cloud().getUid());
    }
}
