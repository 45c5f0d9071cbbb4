/*
 * Builds an .xlsx workbook from a list of shift containers with Apache POI, saves it in the app
 * cache and offers it to other apps through a share chooser. shareExcelFile calls writeExcelFile.
 * That method reads the enabled column flags through getColumns and loads extra names only when
 * the extras column is on. It then writes a bold header row and one row per shift, and names the
 * file from the export settings. The settings are used here only for the file name, and the rows
 * are exactly the shifts passed in. The column constants serve both as indices into the headers
 * array and as the values getColumns returns, so the flags, constants and headers must stay in one
 * order.
 */
package com.telsarex.android.client.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.telsarex.android.R;
import com.telsarex.android.client.dialogs.ExcelEditorDialog;
import com.telsarex.android.client.models.RateValue;
import com.telsarex.android.client.models.Time;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.common.tasks.ExecutionTaskResult;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.SalaryType;
import com.telsarex.android.server.database.entities.Shift;
import com.telsarex.android.server.database.entities.ShiftContainer;
import com.telsarex.android.server.database.entities.ShiftExtra;
import com.telsarex.android.server.database.entities.Tag;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes shifts into an .xlsx file and shares it. The columns are the ones switched on in the
 * Excel settings.
 */
public class ExcelUtils {

    /**
     * The standard MIME type of .xlsx files, set on the share intent so that receiving apps know
     * what the stream holds.
     */
    private static final String MIME_TYPE = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    /**
     * Must match the authority of a FileProvider the app declares; otherwise getUriForFile throws,
     * and shareExcelFile returns false.
     */
    private static final String AUTHORITY = "com.telsarex.android.fileprovider";

    // Column indices, in the order of SettingsExcelView.getFields.
    private static final int DATE = 0;
    private static final int DAY_OF_WEEK = 1;
    private static final int TOTAL_SALARY = 2;
    private static final int TOTAL_TIME = 3;
    private static final int START = 4;
    private static final int END = 5;
    private static final int SALARY_TYPE = 6;
    private static final int SALARY = 7;
    private static final int RATE = 8;
    private static final int EXTRA = 9;
    private static final int BREAK_PAYMENT = 10;
    private static final int BREAK = 11;
    private static final int TAGS = 12;
    private static final int SCORE = 13;
    private static final int COMMENTS = 14;

    /**
     * Exports the shifts of the account popup. It writes the same file as the shifts page.
     */
    public static boolean shareDefaultExcelFile(Context context, ExcelEditorDialog.ExcelSettings excelSettings,
                                                List<ShiftContainer> shifts) {
        // Delegates unchanged, so both entry points produce the same columns, rows and file name.
        return shareExcelFile(context, excelSettings, shifts);
    }

    /**
     * Writes the shifts in the given order and opens a share chooser for the file. Returns false
     * when the file could not be written or shared.
     */
    public static boolean shareExcelFile(Context context, ExcelEditorDialog.ExcelSettings excelSettings,
                                         List<ShiftContainer> shifts) {
        try {
            // Any failure from here on, whether in writing the file, building the URI or starting
            // the chooser, is caught below and reported as false.
            File file = writeExcelFile(context, excelSettings, shifts);
            // A content URI is shared instead of a file path, since other apps cannot read the
            // app's cache directory directly.
            Uri uri = FileProvider.getUriForFile(context, AUTHORITY, file);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(MIME_TYPE);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Grants the receiving app read access to this URI only.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Intent chooser = Intent.createChooser(intent, context.getString(R.string.create_excel_file));
            context.startActivity(chooser);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Writes a header row, then one row per shift, into cacheDir/excel. A file of the same name is
     * replaced.
     */
    private static File writeExcelFile(Context context, ExcelEditorDialog.ExcelSettings excelSettings,
                                       List<ShiftContainer> shifts) throws Exception {
        // Example: with only date and tags switched on, columns is [0, 12], so tags go in the
        // second column under the tags header.
        List<Integer> columns = getColumns(context);

        // Headers use the same texts as the column names in SettingsExcelView.
        int[] headers = {R.string.date, R.string.day_of_week, R.string.total_salary, R.string.total_time,
                R.string.enter_hour, R.string.exit_hour, R.string.salary_type, R.string.daily_hourly_salary,
                R.string.rate, R.string.additions_deductions, R.string.paid_break, R.string.break_time,
                R.string.tags, R.string.score, R.string.notes};

        // ShiftContainer holds only the extra ids, so the names are read from the database.
        Map<Long, String> extraNames = columns.contains(EXTRA) ? getExtraNames(context) : new HashMap<Long, String>();

        // Each formatter is made once and reused for every row.
        DateFormat dateFormat = Utils.getFormat(context, "dd/MM/yyyy");
        DateFormat dayFormat = Utils.getFormat(context, "EEEE");
        DateFormat timeFormat = Utils.getFormat(context, "HH:mm");

        // Closed in the outer finally block, whether writing succeeds or throws.
        Workbook workbook = new XSSFWorkbook();
        try {
            // createSafeSheetName replaces the characters Excel forbids in sheet names and
            // shortens the name to 31 characters.
            Sheet sheet = workbook.createSheet(WorkbookUtil.createSafeSheetName(context.getString(R.string.app_name)));
            // Mirrors the sheet's layout when the app runs right to left.
            sheet.setRightToLeft(Utils.isRTL(context));

            Font headerFont = workbook.createFont();
            headerFont.setBold(true);
            CellStyle headerStyle = workbook.createCellStyle();
            headerStyle.setFont(headerFont);

            // Keeps two decimals in every cell that holds money: total salary and the salary
            // value.
            CellStyle salaryStyle = workbook.createCellStyle();
            salaryStyle.setDataFormat(workbook.createDataFormat().getFormat("0.00"));

            // Row 0 is the header, so shift rows start at 1.
            Row header = sheet.createRow(0);
            // Header cell i names columns.get(i), so headers is indexed by column constant, not by
            // position. setColumnWidth counts in 1/256 of a character, so each column is 20
            // characters wide.
            for (int i = 0; i < columns.size(); i++) {
                Cell cell = header.createCell(i);
                cell.setCellValue(context.getString(headers[columns.get(i)]));
                cell.setCellStyle(headerStyle);
                // Widths are fixed, since autoSizeColumn needs AWT fonts.
                sheet.setColumnWidth(i, 20 * 256);
            }

            for (int r = 0; r < shifts.size(); r++) {
                ShiftContainer container = shifts.get(r);
                Shift shift = container.getShift();
                // Offset by one for the header row; the shifts keep the order of the given list.
                Row row = sheet.createRow(r + 1);

                for (int i = 0; i < columns.size(); i++) {
                    // A cell is created for every enabled column, so a missing value leaves a
                    // blank cell and the later columns stay aligned.
                    Cell cell = row.createCell(i);

                    switch (columns.get(i)) {
                        case DATE:
                            if (shift.getStart() != null) {
                                cell.setCellValue(dateFormat.format(shift.getStart().toDate()));
                            }
                            break;
                        case DAY_OF_WEEK:
                            if (shift.getStart() != null) {
                                cell.setCellValue(dayFormat.format(shift.getStart().toDate()));
                            }
                            break;
                        case TOTAL_SALARY:
                            // Stored as a number, so spreadsheet formulas can sum the column.
                            cell.setCellValue(ShiftUtils.calculateSalary(context, container));
                            cell.setCellStyle(salaryStyle);
                            break;
                        case TOTAL_TIME:
                            // Stored as text, unlike the total salary, so the sheet cannot sum it.
                            cell.setCellValue(ShiftUtils.getTimeAsLongString(context, ShiftUtils.calculatePaymentTime(shift)));
                            break;
                        case START:
                            if (shift.getStart() != null) {
                                cell.setCellValue(timeFormat.format(shift.getStart().toDate()));
                            }
                            break;
                        case END:
                            if (shift.getEnd() != null) {
                                cell.setCellValue(timeFormat.format(shift.getEnd().toDate()));
                            }
                            break;
                        case SALARY_TYPE:
                            // Any salary type other than HOURLY is labelled daily.
                            if (shift.getShiftSalary() != null) {
                                cell.setCellValue(context.getString(shift.getShiftSalary().getType() == SalaryType.HOURLY
                                        ? R.string.hourly : R.string.daily));
                            }
                            break;
                        case SALARY:
                            if (shift.getShiftSalary() != null) {
                                cell.setCellValue(shift.getShiftSalary().getValue());
                                cell.setCellStyle(salaryStyle);
                            }
                            break;
                        case RATE:
                            cell.setCellValue(getRates(context, container));
                            break;
                        case EXTRA:
                            // An extra whose id is missing from extraNames still gets a part,
                            // holding only its value.
                            cell.setCellValue(getExtras(container, extraNames));
                            break;
                        case BREAK_PAYMENT:
                            if (shift.getShiftBreak() != null) {
                                cell.setCellValue(context.getString(shift.getShiftBreak().isPayment()
                                        ? R.string.payment : R.string.no_payment));
                            }
                            break;
                        case BREAK:
                            if (shift.getShiftBreak() != null) {
                                cell.setCellValue(ShiftUtils.getTimeAsLongString(context,
                                        new Time(shift.getShiftBreak().getMinutes())));
                            }
                            break;
                        case TAGS:
                            cell.setCellValue(getTags(container));
                            break;
                        case SCORE:
                            if (shift.getScore() != null) {
                                cell.setCellValue(shift.getScore());
                            }
                            break;
                        case COMMENTS:
                            if (shift.getComments() != null) {
                                cell.setCellValue(shift.getComments());
                            }
                            break;
                    }
                }
            }

            // Files go under the cache directory, in an excel folder that is created on first use.
            File directory = new File(context.getCacheDir(), "excel");
            // A false result from mkdirs counts as an error only when the folder still does not
            // exist.
            if (!directory.exists() && !directory.mkdirs()) {
                throw new Exception("Cannot create " + directory);
            }

            // The name depends only on the settings, so a later export with the same choice
            // overwrites this file.
            File file = new File(directory, getFileName(excelSettings) + ".xlsx");
            OutputStream outputStream = new FileOutputStream(file);
            // The stream is closed even when write throws, and the exception then travels up to
            // shareExcelFile.
            try {
                workbook.write(outputStream);
            } finally {
                outputStream.close();
            }

            return file;
        } finally {
            workbook.close();
        }
    }

    /**
     * Indices of the enabled columns, in SettingsExcelView.getFields order.
     */
    private static List<Integer> getColumns(Context context) {
        // Each flag is read from the cache in column constant order, so its index in this array
        // becomes the column number.
        boolean[] enabled = {
                Facade.getInstance().cache().getExcelDate(context),
                Facade.getInstance().cache().getExcelDayOfWeek(context),
                Facade.getInstance().cache().getExcelTotalSalary(context),
                Facade.getInstance().cache().getExcelTotalTime(context),
                Facade.getInstance().cache().getExcelStart(context),
                Facade.getInstance().cache().getExcelEnd(context),
                Facade.getInstance().cache().getExcelSalaryType(context),
                Facade.getInstance().cache().getExcelSalary(context),
                Facade.getInstance().cache().getExcelRate(context),
                Facade.getInstance().cache().getExcelExtra(context),
                Facade.getInstance().cache().getExcelBreakPayment(context),
                Facade.getInstance().cache().getExcelBreak(context),
                Facade.getInstance().cache().getExcelTags(context),
                Facade.getInstance().cache().getExcelScore(context),
                Facade.getInstance().cache().getExcelComments(context)};

        List<Integer> columns = new ArrayList<>();
        // Keeps the switched-on indices in ascending order, so the file's columns always follow
        // the fixed order, not the order in which they were switched on.
        for (int i = 0; i < enabled.length; i++) {
            if (enabled[i]) {
                columns.add(i);
            }
        }
        return columns;
    }

    /**
     * Names of the active work's extras by id. The calling thread waits for the query.
     */
    private static Map<Long, String> getExtraNames(Context context) throws Exception {
        // A failure held in the result is rethrown, so the whole export stops and shareExcelFile
        // returns false.
        ExecutionTaskResult<List<Extra>> result = Facade.getInstance().local().getExtras(context).execute().get();
        if (result.isExceptionHappened()) {
            throw result.getException();
        }

        Map<Long, String> names = new HashMap<>();
        for (Extra extra : result.getResult()) {
            names.put(extra.getId(), extra.getName());
        }
        return names;
    }

    /**
     * One "name percentage% (time)" part per rate, for hourly shifts with a start and an end. Other
     * shifts have no rates, as in ShiftUtils.calculateSalary.
     */
    private static String getRates(Context context, ShiftContainer container) {
        Shift shift = container.getShift();
        // A missing salary also returns an empty string, which leaves the rate cell blank.
        if (shift.getShiftSalary() == null || shift.getShiftSalary().getType() != SalaryType.HOURLY
                || shift.getStart() == null || shift.getEnd() == null) {
            return "";
        }

        List<String> parts = new ArrayList<>();
        for (RateValue rateValue : ShiftUtils.getRateValues(context, container)) {
            // Example: a rate named Night at 150 percent gives "Night 150% (", then the time text,
            // then ")".
            parts.add(String.format("%s %d%% (%s)", rateValue.getName(), rateValue.getPercentage(),
                    ShiftUtils.getTimeAsLongString(context, rateValue.getTime())));
        }
        // Parts are joined with a comma and a space; a shift with no rates gives an empty string.
        return TextUtils.join(", ", parts);
    }

    /**
     * One "name value" part per extra of the shift.
     */
    private static String getExtras(ShiftContainer container, Map<Long, String> extraNames) {
        if (container.getExtras() == null) {
            return "";
        }

        List<String> parts = new ArrayList<>();
        for (ShiftExtra shiftExtra : container.getExtras()) {
            String name = extraNames.get(shiftExtra.getExtraId());
            // When the name is unknown, the format leaves a leading space, which trim removes, so
            // only the value remains.
            parts.add(String.format("%s %s", name == null ? "" : name,
                    ShiftUtils.getSalaryFormatted(shiftExtra.getValue())).trim());
        }
        return TextUtils.join(", ", parts);
    }

    /**
     * Null tags give an empty cell; otherwise the tag names are joined in list order with a comma
     * and a space.
     */
    private static String getTags(ShiftContainer container) {
        if (container.getTags() == null) {
            return "";
        }

        List<String> names = new ArrayList<>();
        for (Tag tag : container.getTags()) {
            names.add(tag.getName());
        }
        return TextUtils.join(", ", names);
    }

    /**
     * "shifts" for all shifts, or "shifts_<first day>_<last day>" for a custom range. The last day
     * is the one before the exclusive end.
     */
    private static String getFileName(ExcelEditorDialog.ExcelSettings excelSettings) {
        // The stored end is the day after the last chosen day, so minusDays(1) puts that last day
        // in the name, and a one-day range shows the same day twice.
        if (excelSettings.isCustom()) {
            return String.format("shifts_%s_%s", excelSettings.getFrom().toString("yyyy-MM-dd"),
                    excelSettings.getTo().minusDays(1).toString("yyyy-MM-dd"));
        }
        // Every all-shifts export uses this name, so each one replaces the file from the previous
        // one.
        return "shifts";
    }
}
