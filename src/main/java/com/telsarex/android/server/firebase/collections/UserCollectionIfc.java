/*
 * Contract for the signed-in user's account and stored settings: account queries and changes, a
 * full read and write of the settings record, and one setter per setting.
 */
package com.telsarex.android.server.firebase.collections;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.WriteBatch;
import com.telsarex.android.server.firebase.entities.FBUser;

public interface UserCollectionIfc {

    /**
     * UserCollection returns null here when nobody is signed in, and it does the same for getEmail
     * and getDisplayName.
     */
    String getUid();

    String getEmail();

    String getDisplayName();

    /**
     * UserCollection returns null instead of a Task when nobody is signed in, and deleteUser does
     * the same.
     */
    Task<Void> setDisplayName(String name);

    void signOut();

    Task<Void> deleteUser();

    /**
     * Only queues the delete in the given batch. Nothing is removed until the caller commits it.
     */
    void deleteUserData(WriteBatch batch);

    /**
     * Writes the whole settings record. In UserCollection the setters below use update, which
     * needs this record to exist first.
     */
    Task<Void> setUser(FBUser user);

    Task<FBUser> getUser();

    Task<Void> setActiveWork(String workCloudKey);

    /**
     * Each setter changes one stored field, so changing several settings means several independent
     * writes.
     */
    Task<Void> setDefaultShiftTime(int time);

    Task<Void> setShiftProgressColor(int color);

    Task<Void> setMonthTargetValue(int value);

    Task<Void> setWeekTargetValue(int value);

    Task<Void> setTargetProgressColor(int color);

    Task<Void> setDaysProgressColor(int color);

    Task<Void> setShiftsPageViewType(int view);

    Task<Void> setShiftsPageViewSort(int view);

    Task<Void> setShiftsPageViewOrder(int view);

    Task<Void> setShiftsPageViewSumLine(boolean view);

    Task<Void> setShiftsPageViewMin(boolean view);

    Task<Void> setShiftsPageMinStart(boolean view);

    Task<Void> setShiftsPageMinEnd(boolean view);

    Task<Void> setShiftsPageMinSalary(boolean view);

    Task<Void> setShiftsPageMinRate(boolean view);

    Task<Void> setShiftsPageMinExtra(boolean view);

    Task<Void> setShiftsPageMinBreak(boolean view);

    Task<Void> setShiftsPageMinTags(boolean view);

    Task<Void> setShiftsPageMinScore(boolean view);

    Task<Void> setShiftsPageMinComments(boolean view);

    Task<Void> setGraphsPageBarColors(int colors);

    Task<Void> setGraphsPageLineColor(int color);

    Task<Void> setGraphsPageTimeFormat(int format);

    Task<Void> setExcelDate(boolean export);

    Task<Void> setExcelDayOfWeek(boolean export);

    Task<Void> setExcelTotalSalary(boolean export);

    Task<Void> setExcelTotalTime(boolean export);

    Task<Void> setExcelStart(boolean export);

    Task<Void> setExcelEnd(boolean export);

    Task<Void> setExcelSalaryType(boolean export);

    Task<Void> setExcelSalary(boolean export);

    Task<Void> setExcelRate(boolean export);

    Task<Void> setExcelExtra(boolean export);

    Task<Void> setExcelBreakPayment(boolean export);

    Task<Void> setExcelBreak(boolean export);

    Task<Void> setExcelTags(boolean export);

    Task<Void> setExcelScore(boolean export);

    Task<Void> setExcelComments(boolean export);
}
