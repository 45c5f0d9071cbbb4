/*
 * Checks the Excel export by driving the app's UI and reading back the shared workbook with Apache
 * POI. Shifts are stored straight through the local facade before start(). The Joda clock is
 * pinned to 15 May 2024 18:00 so that "today" and the default date range are fixed. Every export
 * is verified by sharedSheet(), which takes the chooser intent the activity started and opens the
 * named file from the cache's excel folder. Exports start from the Shifts page's more menu or from
 * the user popup. One test picks the columns in Settings and then checks the header row of the
 * next file.
 */
package com.telsarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.telsarex.android.client.dialogs.ExcelEditorDialog;
import com.telsarex.android.client.dialogs.ExcelFieldsPickerDialog;
import com.telsarex.android.client.utils.RewardOptions;
import com.telsarex.android.client.utils.ShiftUtils;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.server.database.entities.Work;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Excel export: from the Shifts page, from the user popup, and the chosen columns. */
public class ExcelTest extends AppTestBase {

    /**
     * A Wednesday; the shift times, the expected dates and the file name with the range all derive
     * from it.
     */
    private static final DateTime NOW = new DateTime(2024, 5, 15, 18, 0);

    @Before
    public void fixTime() throws Exception {
        // Joda's new DateTime() now returns NOW until resetTime() restores the system clock.
        DateTimeUtils.setCurrentMillisFixed(NOW.getMillis());
        // FileProvider keeps its roots statically: each test here has its own cache dir
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void resetTime() {
        DateTimeUtils.setCurrentMillisSystem();
        // FirebaseAuth is a singleton, so the account one test creates must not stay signed in for
        // the next.
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void shiftsPageExportsListedShifts() throws Exception {
        // Shifts today 08:00–16:00 and yesterday 08:00–12:00; a single data row then proves that
        // only the listed day is exported.
        addShift(NOW.withTime(8, 0, 0, 0), NOW.withTime(16, 0, 0, 0));
        addShift(NOW.minusDays(1).withTime(8, 0, 0, 0), NOW.minusDays(1).withTime(12, 0, 0, 0));
        start();
        click(R.id.navigation_shifts);

        // Index 0 of the Shifts page's more menu is the Excel option here.
        chooseMore(0);
        ExcelEditorDialog dialog = (ExcelEditorDialog) ShadowDialog.getLatestDialog();
        // The type selector is hidden when the export is opened from the Shifts page.
        assertEquals(View.GONE, dialog.findViewById(R.id.type).getVisibility());
        // Keeps the current rewarded ad object, so the check after done can see that it was
        // replaced, that is shown.
        Object ad = PurchasesAdsTest.rewardedAd(activity, RewardOptions.RewardType.CREATE_EXCEL);
        tap(dialog.findViewById(R.id.done));
        assertNotSame("the rewarded ad plays first", ad, PurchasesAdsTest.rewardedAd(activity, RewardOptions.RewardType.CREATE_EXCEL));

        // The day view lists today's shift only
        Sheet sheet = sharedSheet("shifts.xlsx");
        // One header row plus one data row.
        assertEquals(2, sheet.getPhysicalNumberOfRows());
        assertEquals(strings(R.string.date, R.string.day_of_week, R.string.total_salary, R.string.total_time,
                R.string.enter_hour, R.string.exit_hour, R.string.daily_hourly_salary), texts(sheet.getRow(0)));
        Row row = sheet.getRow(1);
        assertEquals("15/05/2024", row.getCell(0).getStringCellValue());
        assertEquals("Wednesday", row.getCell(1).getStringCellValue());
        // Eight hours at the hourly rate of 30 in cell 6: 8 × 30 = 240. Cell 3, the total time, is
        // not checked.
        assertEquals(240.0, row.getCell(2).getNumericCellValue(), 0.001);
        assertEquals("08:00", row.getCell(4).getStringCellValue());
        assertEquals("16:00", row.getCell(5).getStringCellValue());
        assertEquals(30.0, row.getCell(6).getNumericCellValue(), 0.001);
    }

    @Test
    public void shiftsPageWithoutShiftsShowsNoShifts() {
        start();
        click(R.id.navigation_shifts);

        chooseMore(0);
        // With no shifts, no export dialog opens, a snackbar explains why and nothing is shared.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ExcelEditorDialog);
        assertEquals(context.getString(R.string.no_shifts), snackbar());
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }

    @Test
    public void userPopupExportsChosenRange() throws Exception {
        addShift(NOW.withTime(8, 0, 0, 0), NOW.withTime(16, 0, 0, 0));
        addShift(new DateTime(2024, 5, 3, 9, 0), new DateTime(2024, 5, 3, 13, 0));
        // Shifts on 3 May and 20 April; the April one lies before the default range and must be
        // left out.
        addShift(new DateTime(2024, 4, 20, 9, 0), new DateTime(2024, 4, 20, 13, 0));
        // An account is created so the user button opens the popup with the Excel option;
        // resetTime() signs it out.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("excel" + System.nanoTime() + "@test.org", "secret1");
        start();

        click(R.id.user);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(R.id.create_excel));
        ExcelEditorDialog dialog = (ExcelEditorDialog) ShadowDialog.getLatestDialog();
        // Choosing custom shows the range fields; pressing done without touching them exports the
        // default range.
        click(dialog.findViewById(R.id.custom));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.time_container).getVisibility());
        tap(dialog.findViewById(R.id.done));

        // The default range: from the first of this month to today
        Sheet sheet = sharedSheet("shifts_2024-05-01_2024-05-15.xlsx");
        // The header and two rows: 3 and 15 May. The row order is not asserted, hence the contains
        // check.
        assertEquals(3, sheet.getPhysicalNumberOfRows());
        List<String> dates = List.of(sheet.getRow(1).getCell(0).getStringCellValue(),
                sheet.getRow(2).getCell(0).getStringCellValue());
        assertTrue(dates.toString(), dates.contains("03/05/2024") && dates.contains("15/05/2024"));
    }

    @Test
    public void chosenColumnsAreTheNextFilesColumns() throws Exception {
        addShift(NOW.withTime(8, 0, 0, 0), NOW.withTime(16, 0, 0, 0));
        start();
        click(R.id.navigation_settings);
        click(R.id.general);
        click(R.id.columns_container);

        ExcelFieldsPickerDialog picker = (ExcelFieldsPickerDialog) ShadowDialog.getLatestDialog();
        RecyclerView fields = picker.findViewById(R.id.fields);
        // Each click toggles the field at that adapter position. The scroll and idle() come first
        // because findViewHolderForAdapterPosition() returns null for a row that is not laid out.
        for (int position : new int[]{1, 3, 4, 5, 7, 14}) {
            fields.scrollToPosition(position);
            idle();
            click(fields.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.container));
        }
        // Down and up in a short window, so that rows are rebound to other positions: nothing changes.
        fields.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        fields.layout(0, 0, fields.getMeasuredWidth(), fields.getMeasuredHeight());
        fields.scrollBy(0, 20000);
        fields.scrollBy(0, -20000);
        idle();
        // Position 1 was clicked above and must still show unchecked after its row has been
        // rebound.
        assertFalse(((CheckBox) fields.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkbox)).isChecked());
        tap(picker.findViewById(R.id.done));
        // Done stores the choices in the settings cache: day of week off, comments on.
        assertFalse(Facade.getInstance().cache().getExcelDayOfWeek(context));
        assertTrue(Facade.getInstance().cache().getExcelComments(context));
        // The settings page sums up the chosen columns, joined by ", ", in export order.
        assertEquals(String.join(", ", strings(R.string.date, R.string.total_salary, R.string.notes)),
                ((TextView) activity.findViewById(R.id.columns)).getText().toString());

        click(R.id.navigation_shifts);
        chooseMore(0);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.done));
        Sheet sheet = sharedSheet("shifts.xlsx");
        // The next export uses exactly these columns, so the salary moves to cell 1 and still
        // reads 8 × 30 = 240.
        assertEquals(strings(R.string.date, R.string.total_salary, R.string.notes), texts(sheet.getRow(0)));
        assertEquals(240.0, sheet.getRow(1).getCell(1).getNumericCellValue(), 0.001);
    }

    // --- helpers ---

    private void addShift(DateTime start, DateTime end) {
        // Inserts through the local facade only, with no cloud sync; run() yields the task's
        // result.
        Work work = run(Facade.getInstance().local().getActiveWork(context));
        run(Facade.getInstance().local().insertShift(context,
                ShiftUtils.createDefaultShift(work, new HashMap<>(), start, end)));
    }


    /** Shifts page → more → the option at index. */
    private void chooseMore(int index) {
        click(fragment().getView().findViewById(R.id.more));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView options = popup.getContentView().findViewById(R.id.options);
        tap(options.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.container));
    }

    /** The chooser started with the file's stream; the file read back from cacheDir/excel. */
    private Sheet sharedSheet(String name) throws Exception {
        // getNextStartedActivity() consumes the intent, so each call checks the next share once.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing shared: " + snackbar(), chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI must end with the file name; the same name is then opened from
        // cacheDir/excel.
        assertTrue(uri.toString(), uri.toString().endsWith("/" + name));

        File file = new File(new File(context.getCacheDir(), "excel"), name);
        // The whole workbook is parsed from the stream and its first sheet is the one checked.
        try (FileInputStream in = new FileInputStream(file); XSSFWorkbook workbook = new XSSFWorkbook(in)) {
            return workbook.getSheetAt(0);
        }
    }

    private static List<String> texts(Row row) {
        List<String> texts = new ArrayList<>();
        // getLastCellNum() is one past the last cell index, so every cell is read, and each must
        // hold a string, as header cells do.
        for (int i = 0; i < row.getLastCellNum(); i++) {
            texts.add(row.getCell(i).getStringCellValue());
        }
        return texts;
    }

    /**
     * Maps resource ids to their strings in the given order, for comparison with header rows and
     * summaries.
     */
    private List<String> strings(int... ids) {
        List<String> strings = new ArrayList<>();
        for (int id : ids) {
            strings.add(context.getString(id));
        }
        return strings;
    }

}
