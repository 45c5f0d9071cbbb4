/*
 * Runs a six-page welcome pager that gathers the settings of a first work into a single Work
 * object. Every page is inflated from the same layout, and onBindViewHolder shows only that page's
 * section and then runs the matching setupPage method. The setup methods store the bound views and
 * two child adapters in fields. Later, save, getExtras and getTags read those fields to fill
 * activeWork and to build Extra and Tag lists. Because of this shared state, save needs pages 2
 * and 3 to have been bound at least once, getExtras needs page 4 and getTags needs page 5;
 * otherwise the fields they read are still null.
 */
package com.telsarex.android.client.adapters;

import android.content.Context;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.telsarex.android.R;
import com.telsarex.android.client.dialogs.SettingsRateEditorDialog;
import com.telsarex.android.client.utils.InputFilterMinMax;
import com.telsarex.android.client.utils.Utils;
import com.telsarex.android.client.utils.WorkUtils;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.Rate;
import com.telsarex.android.server.database.entities.SalaryType;
import com.telsarex.android.server.database.entities.Tag;
import com.telsarex.android.server.database.entities.Work;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

// OVERVIEW

public class WelcomeAdapter extends RecyclerView.Adapter<WelcomeAdapter.WelcomeViewHolder> {

    /**
     * Used for inflating pages, loading colours, drawables and strings, building the child
     * adapters and opening rate dialogs.
     */
    private Context context;

    /**
     * May stay null; the login click checks it before forwarding, so the adapter works without a
     * listener.
     */
    private WelcomeListener listener;

    /**
     * The one Work every page edits in place. It starts from defaults in the constructor and
     * getWork hands it out. Rate dialogs and storeTimes change its nested objects rather than
     * replacing them.
     */
    private Work activeWork;

    // EDIT TEXT

    private TextInputLayout workName;
    /**
     * Together with workName, these point at the page-2 views of the holder bound last. save reads
     * their text.
     */
    private TextInputLayout portalAddress;

    /**
     * These point at the page-3 views of the holder bound last, and setupPage3 replaces them on
     * every bind. save combines the value and pennies into one salary.
     */
    private EditText salaryValue;
    private EditText salaryPennies;
    private EditText breakValue;

    /**
     * The time fields of the page-3 holder bound last. storeTimes copies their text into the night
     * and rest rates.
     */
    private EditText nightStartHours;
    private EditText nightStartMinutes;
    private EditText nightEndHours;
    private EditText nightEndMinutes;
    private EditText nightContainsHours;
    private EditText nightContainsMinutes;

    private EditText restStartHours;
    private EditText restStartMinutes;
    private EditText restEndHours;
    private EditText restEndMinutes;

    // CHECKBOX

    private CheckBox breakPayment;

    /**
     * Their checked state becomes the night and rest include flags in save.
     */
    private CheckBox nightInclude;
    private CheckBox restInclude;

    // ADAPTER

    private WelcomeExtraAdapter extraAdapter;
    /**
     * Like extraAdapter, created on the first bind of its page and kept afterwards, so entered
     * items outlive recycling of the page view.
     */
    private WelcomeTagAdapter tagAdapter;

    /**
     * Formats whole numbers with at least two digits and no grouping. For example, 7 becomes "07",
     * 0 becomes "00" and 1234 stays "1234". Time fields are filled and reformatted with it.
     */
    private NumberFormat format;

    public WelcomeAdapter(Context applicationContext) {
        context = applicationContext;

        // Starts from a default work named from a string resource. It then takes its id from the
        // cached active work, and getExtras and getTags stamp that id onto their rows.
        activeWork = WorkUtils.createDefaultWork(applicationContext.getString(R.string.default_work_name));
        activeWork.setId(Facade.getInstance().cache().getActiveWork(applicationContext));

        format = NumberFormat.getNumberInstance();
        format.setMinimumIntegerDigits(2);
        format.setGroupingUsed(false);
    }

    // METHOD

    public void setListener(WelcomeListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the page-2 and page-3 inputs into activeWork; rate edits made in dialogs are already
     * in it. Calling it before pages 2 and 3 have been bound throws, because the view fields are
     * still null.
     */
    public void save() {
        String name = workName.getEditText().getText().toString().trim();
        String url = portalAddress.getEditText().getText().toString().trim();

        // A blank name or address leaves the default value in place instead of clearing it.
        if (!name.isEmpty())
            activeWork.setName(name);
        if (!url.isEmpty())
            activeWork.setUrl(url);
        // The salary is whole units plus pennies divided by 100, so 12 and 50 give 12.5. A blank
        // pennies field counts as 0. A blank salary keeps the default even if pennies were typed.
        if (!salaryValue.getText().toString().trim().isEmpty())
            activeWork.getDefaultSalary().setValue(getIntValue(salaryValue) + getIntValue(salaryPennies) / 100.0F);
        // The break is written only after the add-break button was tapped, since that click is
        // what sets the include flag. Otherwise the break field and checkbox are ignored.
        if (activeWork.isDefaultBreakInclude()) {
            activeWork.getDefaultBreak().setPayment(breakPayment.isChecked());
            activeWork.getDefaultBreak().setMinutes(getIntValue(breakValue));
        }

        // Times are stored whether or not night or rest is checked; the two flags below decide
        // whether those rates apply.
        storeTimes();

        activeWork.setNightRateInclude(nightInclude.isChecked());
        activeWork.setRestRateInclude(restInclude.isChecked());
    }

    public Work getWork() {
        return activeWork;
    }

    /**
     * Builds one Extra per named item of the page-4 adapter and needs page 4 to have been bound.
     * Items with a null or empty name are dropped.
     */
    public List<Extra> getExtras() {
        List<Extra> list = new ArrayList<>();

        List<WelcomeExtraAdapter.Item> items = extraAdapter.getItems();
        for (int i = 0; i < items.size(); i++)
            if (items.get(i).getName() != null && !items.get(i).getName().isEmpty()) {
                Extra extra = new Extra();

                extra.setWorkId(activeWork.getId());
                extra.setName(items.get(i).getName());
                // The adapter keeps a positive amount and the bonus flag; the stored default value
                // carries the sign. A deduction of 30 is saved as -30, matching the Math.abs
                // applied when page 4 loads the defaults.
                extra.setDefaultValue(items.get(i).isBonus() ? items.get(i).getValue() : -items.get(i).getValue());
                extra.setBonus(items.get(i).isBonus());
                // The position is the index in the adapter list, not in the result. If item 1 of
                // three is unnamed, the kept extras get positions 0 and 2.
                extra.setPosition(i);

                list.add(extra);
            }

        return list;
    }

    /**
     * Builds one Tag per named item of the page-5 adapter in the same way as getExtras, including
     * positions that skip unnamed items. It needs page 5 to have been bound.
     */
    public List<Tag> getTags() {
        List<Tag> list = new ArrayList<>();

        List<WelcomeTagAdapter.Item> items = tagAdapter.getItems();
        for (int i = 0; i < items.size(); i++)
            if (items.get(i).getName() != null && !items.get(i).getName().isEmpty()) {
                Tag tag = new Tag();

                tag.setWorkId(activeWork.getId());
                tag.setName(items.get(i).getName());
                tag.setColor(items.get(i).getColor());
                tag.setPosition(i);

                list.add(tag);
            }

        return list;
    }

    // SUPPORT METHOD

    private int getIntValue(TextView textView) {
        // Empty or non-numeric text makes parseInt throw, and the catch turns that into 0. Input
        // filters on the fields keep most values inside their ranges.
        try {
            return Integer.parseInt(textView.getText().toString());
        } catch (NumberFormatException ignored) {
        }

        return 0;
    }

    // Copies the time fields bound last into activeWork, for save and for a rebind of page 3,
    // which then refills them with the entered values.
    private void storeTimes() {
        activeWork.getNightRate().getStart().setHours(getIntValue(nightStartHours));
        activeWork.getNightRate().getStart().setMinutes(getIntValue(nightStartMinutes));
        activeWork.getNightRate().getEnd().setHours(getIntValue(nightEndHours));
        activeWork.getNightRate().getEnd().setMinutes(getIntValue(nightEndMinutes));
        activeWork.getNightRate().getTimeContains().setHours(getIntValue(nightContainsHours));
        activeWork.getNightRate().getTimeContains().setMinutes(getIntValue(nightContainsMinutes));
        activeWork.getRestRate().getStart().setHours(getIntValue(restStartHours));
        activeWork.getRestRate().getStart().setMinutes(getIntValue(restStartMinutes));
        activeWork.getRestRate().getEnd().setHours(getIntValue(restEndHours));
        activeWork.getRestRate().getEnd().setMinutes(getIntValue(restEndMinutes));
    }

    // OVERRIDE METHOD

    @Override
    public WelcomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All six pages share one layout and one view type; which section shows is decided at bind
        // time.
        return new WelcomeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_welcome, parent, false));
    }

    @Override
    public void onBindViewHolder(WelcomeAdapter.WelcomeViewHolder holder, int position) {
        // Every holder contains all pages, so each bind hides the five sections that are not its
        // own. The welcome title shows only on the first page. Positions outside 0 to 5 would only
        // hide sections.
        Utils.changeViewVisibility(holder.welcomeTitle, position == 0);
        Utils.changeViewVisibility(holder.page1, position == 0);
        Utils.changeViewVisibility(holder.page2, position == 1);
        Utils.changeViewVisibility(holder.page3, position == 2);
        Utils.changeViewVisibility(holder.page4, position == 3);
        Utils.changeViewVisibility(holder.page5, position == 4);
        Utils.changeViewVisibility(holder.page6, position == 5);

        if (position == 0)
            setupPage1(holder);
        else if (position == 1)
            setupPage2(holder);
        else if (position == 2)
            setupPage3(holder);
        else if (position == 3)
            setupPage4(holder);
        else if (position == 4)
            setupPage5(holder);
        else if (position == 5)
            setupPage6(holder);
    }

    // OVERRIDE METHOD >>> SUPPORT METHOD

    private void setupPage1(WelcomeViewHolder holder) {
        // The first page only sets visuals and hands the login tap to the listener.
        holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.welcome_page_1));

        holder.title.setText(R.string.welcome_page1_title);
        holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.app_icon_no_bg));

        holder.login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onLoginClicked();
            }
        });
    }

    private void setupPage2(final WelcomeViewHolder holder) {
        holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.welcome_page_2));

        holder.title.setText(R.string.welcome_page2_title);
        holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.welcome_page_2));

        // Kept so that save can read the name and portal address later.
        workName = holder.workName;
        portalAddress = holder.portalAddress;

        // Pressing done on the keyboard drops focus from the field.
        holder.workName.getEditText().setOnEditorActionListener(getOnEditorActionListener());
        holder.portalAddress.getEditText().setOnEditorActionListener(getOnEditorActionListener());

        // The portal address field stays hidden until this button is tapped; the button then hides
        // itself.
        holder.addPortal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.changeViewVisibility(holder.addPortal, false);
                Utils.changeViewVisibility(holder.portalAddress, true);
            }
        });
    }

    private void setupPage3(WelcomeViewHolder holder) {
        holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.welcome_page_3));

        holder.title.setText(R.string.welcome_page3_title);
        holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.welcome_page_3));

        // On a rebind of page 3 the old fields still hold the last entered times. They are saved
        // into activeWork first, so the setText calls below refill the new views with those
        // values. On the first bind the fields are null and this is skipped.
        if (nightStartHours != null)
            storeTimes();
        // From here on, save and storeTimes read the views of this holder.
        salaryValue = holder.salaryValue;
        salaryPennies = holder.salaryPennies;

        breakPayment = holder.breakPayment;
        breakValue = holder.breakValue;

        nightInclude = holder.nightInclude;
        restInclude = holder.restInclude;

        nightStartHours = holder.nightStartHours;
        nightStartMinutes = holder.nightStartMinutes;
        nightEndHours = holder.nightEndHours;
        nightEndMinutes = holder.nightEndMinutes;
        nightContainsHours = holder.nightContainsHours;
        nightContainsMinutes = holder.nightContainsMinutes;

        restStartHours = holder.restStartHours;
        restStartMinutes = holder.restStartMinutes;
        restEndHours = holder.restEndHours;
        restEndMinutes = holder.restEndMinutes;

        // Fills the time fields from activeWork with two-digit formatting; for example, a start
        // hour of 22 shows "22" and 0 shows "00".
        holder.nightStartHours.setText(format.format(activeWork.getNightRate().getStart().getHours()));
        holder.nightStartMinutes.setText(format.format(activeWork.getNightRate().getStart().getMinutes()));
        holder.nightEndHours.setText(format.format(activeWork.getNightRate().getEnd().getHours()));
        holder.nightEndMinutes.setText(format.format(activeWork.getNightRate().getEnd().getMinutes()));
        holder.nightContainsHours.setText(format.format(activeWork.getNightRate().getTimeContains().getHours()));
        holder.nightContainsMinutes.setText(format.format(activeWork.getNightRate().getTimeContains().getMinutes()));

        holder.restStartHours.setText(format.format(activeWork.getRestRate().getStart().getHours()));
        holder.restStartMinutes.setText(format.format(activeWork.getRestRate().getStart().getMinutes()));
        holder.restEndHours.setText(format.format(activeWork.getRestRate().getEnd().getHours()));
        holder.restEndMinutes.setText(format.format(activeWork.getRestRate().getEnd().getMinutes()));

        // Each view gets its own instance of one listener, which branches on the id of the clicked
        // view.
        holder.changeSalaryType.setOnClickListener(getOnClickListener(holder));
        holder.addBreak.setOnClickListener(getOnClickListener(holder));
        holder.addRate.setOnClickListener(getOnClickListener(holder));
        holder.basisRateContainer.setOnClickListener(getOnClickListener(holder));
        holder.nightRateContainer.setOnClickListener(getOnClickListener(holder));
        holder.restRateContainer.setOnClickListener(getOnClickListener(holder));

        // Checking or unchecking either box shows or hides the matching detail text and time rows.
        holder.nightInclude.setOnCheckedChangeListener(getOnCheckedChangeListener(holder));
        holder.restInclude.setOnCheckedChangeListener(getOnCheckedChangeListener(holder));

        // Caps typed values: salary at 9999, pennies at 99, break at 999 minutes, hours at 23 and
        // minutes at 59.
        holder.salaryValue.setFilters(new InputFilter[]{new InputFilterMinMax(0, 9999)});
        holder.salaryPennies.setFilters(new InputFilter[]{new InputFilterMinMax(0, 99)});
        holder.breakValue.setFilters(new InputFilter[]{new InputFilterMinMax(0, 999)});
        holder.nightStartHours.setFilters(new InputFilter[]{new InputFilterMinMax(0, 23)});
        holder.nightStartMinutes.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59)});
        holder.nightEndHours.setFilters(new InputFilter[]{new InputFilterMinMax(0, 23)});
        holder.nightEndMinutes.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59)});
        holder.nightContainsHours.setFilters(new InputFilter[]{new InputFilterMinMax(0, 23)});
        holder.nightContainsMinutes.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59)});
        holder.restStartHours.setFilters(new InputFilter[]{new InputFilterMinMax(0, 23)});
        holder.restStartMinutes.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59)});
        holder.restEndHours.setFilters(new InputFilter[]{new InputFilterMinMax(0, 23)});
        holder.restEndMinutes.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59)});

        // Done clears focus, which in turn fires the focus listener that reformats the field.
        holder.salaryValue.setOnEditorActionListener(getOnEditorActionListener());
        holder.salaryPennies.setOnEditorActionListener(getOnEditorActionListener());
        holder.breakValue.setOnEditorActionListener(getOnEditorActionListener());
        holder.nightStartHours.setOnEditorActionListener(getOnEditorActionListener());
        holder.nightStartMinutes.setOnEditorActionListener(getOnEditorActionListener());
        holder.nightEndHours.setOnEditorActionListener(getOnEditorActionListener());
        holder.nightEndMinutes.setOnEditorActionListener(getOnEditorActionListener());
        holder.nightContainsHours.setOnEditorActionListener(getOnEditorActionListener());
        holder.nightContainsMinutes.setOnEditorActionListener(getOnEditorActionListener());
        holder.restStartHours.setOnEditorActionListener(getOnEditorActionListener());
        holder.restStartMinutes.setOnEditorActionListener(getOnEditorActionListener());
        holder.restEndHours.setOnEditorActionListener(getOnEditorActionListener());
        holder.restEndMinutes.setOnEditorActionListener(getOnEditorActionListener());

        // Leaving a field rewrites its text in two-digit form, so "7" becomes "07" and an empty
        // field becomes "00".
        holder.salaryValue.setOnFocusChangeListener(getOnFocusChangeListener());
        holder.salaryPennies.setOnFocusChangeListener(getOnFocusChangeListener());
        holder.breakValue.setOnFocusChangeListener(getOnFocusChangeListener());
        holder.nightStartHours.setOnFocusChangeListener(getOnFocusChangeListener());
        holder.nightStartMinutes.setOnFocusChangeListener(getOnFocusChangeListener());
        holder.nightEndHours.setOnFocusChangeListener(getOnFocusChangeListener());
        holder.nightEndMinutes.setOnFocusChangeListener(getOnFocusChangeListener());
        holder.nightContainsHours.setOnFocusChangeListener(getOnFocusChangeListener());
        holder.nightContainsMinutes.setOnFocusChangeListener(getOnFocusChangeListener());
        holder.restStartHours.setOnFocusChangeListener(getOnFocusChangeListener());
        holder.restStartMinutes.setOnFocusChangeListener(getOnFocusChangeListener());
        holder.restEndHours.setOnFocusChangeListener(getOnFocusChangeListener());
        holder.restEndMinutes.setOnFocusChangeListener(getOnFocusChangeListener());
    }

    private void setupPage4(WelcomeViewHolder holder) {
        holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.welcome_page_4));

        holder.title.setText(R.string.welcome_page4_title);
        holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.welcome_page_4));

        List<WelcomeExtraAdapter.Item> localList = new ArrayList<>();
        // Default extras are built with work id 0, which is only a template. getExtras later
        // stamps the real work id. Amounts are made positive here because the sign is carried by
        // the bonus flag.
        List<Extra> defaultList = WorkUtils.getDefaultExtras(context, 0L);
        for (Extra extra : defaultList)
            localList.add(new WelcomeExtraAdapter.Item(extra.getName(), Math.abs(extra.getDefaultValue()), extra.isBonus()));

        // The adapter is built on the first bind of this page only, so rebinding keeps any edits.
        if (extraAdapter == null) {
            extraAdapter = new WelcomeExtraAdapter(context);
            extraAdapter.setItems(localList);
        }
        // Reattached on every bind, because a recycled holder may hold a different RecyclerView
        // state.
        holder.extras.setAdapter(extraAdapter);

        // The plus and minus buttons differ only in the flag they pass to addItem, which getExtras
        // later reads as isBonus.
        holder.addExtraPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                extraAdapter.addItem(true);
            }
        });

        holder.addExtraMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                extraAdapter.addItem(false);
            }
        });
    }

    private void setupPage5(WelcomeViewHolder holder) {
        holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.welcome_page_5));

        holder.title.setText(R.string.welcome_page5_title);
        holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.welcome_page_5));

        List<WelcomeTagAdapter.Item> localList = new ArrayList<>();
        // Default tags are loaded with work id 0 as templates, and getTags stamps the real id.
        List<Tag> defaultList = WorkUtils.getDefaultTags(context, 0L);
        for (Tag tag : defaultList)
            localList.add(new WelcomeTagAdapter.Item(tag.getName(), tag.getColor()));

        // As with extras, the adapter is built on the first bind only, so rebinding keeps edits.
        if (tagAdapter == null) {
            tagAdapter = new WelcomeTagAdapter(context);
            tagAdapter.setItems(localList);
        }
        holder.tags.setAdapter(tagAdapter);

        holder.addTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagAdapter.addItem();
            }
        });
    }

    /**
     * The last page only sets its colour, title and icon.
     */
    private void setupPage6(WelcomeViewHolder holder) {
        holder.container.setBackgroundColor(ContextCompat.getColor(context, R.color.welcome_page_6));

        holder.title.setText(R.string.welcome_page6_title);
        holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.welcome_page_6));
    }

    // LISTENER

    private View.OnClickListener getOnClickListener(final WelcomeViewHolder holder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between daily and hourly pay; any type other than daily switches to
                // daily. The label names the type now in use and the button names the other one.
                if (view.getId() == R.id.change_salary_type) {
                    if (activeWork.getDefaultSalary().getType() == SalaryType.DAILY) {
                        activeWork.getDefaultSalary().setType(SalaryType.HOURLY);
                        holder.salaryLabel.setText(context.getString(R.string.hourly_salary));
                        holder.changeSalaryType.setText(context.getString(R.string.daily));
                    } else {
                        activeWork.getDefaultSalary().setType(SalaryType.DAILY);
                        holder.salaryLabel.setText(context.getString(R.string.daily_salary));
                        holder.changeSalaryType.setText(context.getString(R.string.hourly));
                    }
                } else if (view.getId() == R.id.add_break) {
                    // Shows the break inputs and sets the flag that makes save write them.
                    Utils.changeViewVisibility(holder.addBreak, false);
                    Utils.changeViewVisibility(holder.breakContainer, true);
                    activeWork.setDefaultBreakInclude(true);
                } else if (view.getId() == R.id.add_rate) {
                    // Only reveals the rate section; nothing in activeWork changes here.
                    Utils.changeViewVisibility(holder.addRate, false);
                    Utils.changeViewVisibility(holder.rateContainer, true);
                } else if (view.getId() == R.id.basis_rate_container) {
                    // Opens an editor preloaded with the basis rate. Changes reach activeWork only
                    // through the callback.
                    final SettingsRateEditorDialog dialog = new SettingsRateEditorDialog(context);

                    dialog.setLabel(context.getString(R.string.basis_rate));
                    dialog.setSettingsRate(activeWork.getRate());

                    dialog.setListener(new SettingsRateEditorDialog.OnEditListener() {
                        @Override
                        public void onRateEdited(SettingsRateEditorDialog settingsRateEditorDialog) {
                            Rate rate = settingsRateEditorDialog.getRate();

                            // Fields are copied one by one into the existing rate object instead
                            // of swapping in the dialog's Rate, so any other references to it see
                            // the edit.
                            activeWork.getRate().setBasisTime(rate.getBasisTime());
                            activeWork.getRate().setBasisPercentage(rate.getBasisPercentage());
                            activeWork.getRate().setFirstExtraTime(rate.getFirstExtraTime());
                            activeWork.getRate().setFirstExtraPercentage(rate.getFirstExtraPercentage());
                            activeWork.getRate().setExtraPercentage(rate.getExtraPercentage());
                            activeWork.getRate().setIncludeExtra(rate.isIncludeExtra());
                        }
                    });

                    dialog.show();
                } else if (view.getId() == R.id.night_rate_container) {
                    // While night is unchecked, a tap only checks it, which shows its details
                    // through the checked-change listener. Only a tap while it is checked opens
                    // the night rate dialog.
                    if (holder.nightInclude.isChecked()) {
                        final SettingsRateEditorDialog dialog = new SettingsRateEditorDialog(context);

                        dialog.setLabel(context.getString(R.string.night_rate));
                        dialog.setSettingsRate(activeWork.getNightRate());

                        dialog.setListener(new SettingsRateEditorDialog.OnEditListener() {
                            @Override
                            public void onRateEdited(SettingsRateEditorDialog settingsRateEditorDialog) {
                                Rate rate = settingsRateEditorDialog.getRate();

                                activeWork.getNightRate().setBasisTime(rate.getBasisTime());
                                activeWork.getNightRate().setBasisPercentage(rate.getBasisPercentage());
                                activeWork.getNightRate().setFirstExtraTime(rate.getFirstExtraTime());
                                activeWork.getNightRate().setFirstExtraPercentage(rate.getFirstExtraPercentage());
                                activeWork.getNightRate().setExtraPercentage(rate.getExtraPercentage());
                                activeWork.getNightRate().setIncludeExtra(rate.isIncludeExtra());
                            }
                        });

                        dialog.show();
                    } else
                        holder.nightInclude.setChecked(true);
                } else if (view.getId() == R.id.rest_rate_container) {
                    // Works like the night branch: the first tap checks rest, and later taps edit
                    // the rest rate.
                    if (holder.restInclude.isChecked()) {
                        final SettingsRateEditorDialog dialog = new SettingsRateEditorDialog(context);

                        dialog.setLabel(context.getString(R.string.shabbat_rate));
                        dialog.setSettingsRate(activeWork.getRestRate());

                        dialog.setListener(new SettingsRateEditorDialog.OnEditListener() {
                            @Override
                            public void onRateEdited(SettingsRateEditorDialog settingsRateEditorDialog) {
                                Rate rate = settingsRateEditorDialog.getRate();

                                activeWork.getRestRate().setBasisTime(rate.getBasisTime());
                                activeWork.getRestRate().setBasisPercentage(rate.getBasisPercentage());
                                activeWork.getRestRate().setFirstExtraTime(rate.getFirstExtraTime());
                                activeWork.getRestRate().setFirstExtraPercentage(rate.getFirstExtraPercentage());
                                activeWork.getRestRate().setExtraPercentage(rate.getExtraPercentage());
                                activeWork.getRestRate().setIncludeExtra(rate.isIncludeExtra());
                            }
                        });

                        dialog.show();
                    } else
                        holder.restInclude.setChecked(true);
                }
            }
        };
    }

    private CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener(final WelcomeViewHolder holder) {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Hiding the rows does not clear their values, and save still stores them.
                if (compoundButton.getId() == R.id.night_include) {
                    Utils.changeViewVisibility(holder.nightDetails, checked);
                    Utils.changeViewVisibility(holder.nightStartContainer, checked);
                    Utils.changeViewVisibility(holder.nightEndContainer, checked);
                    Utils.changeViewVisibility(holder.nightContainsContainer, checked);
                } else if (compoundButton.getId() == R.id.rest_include) {
                    Utils.changeViewVisibility(holder.restDetails, checked);
                    Utils.changeViewVisibility(holder.restStartContainer, checked);
                    Utils.changeViewVisibility(holder.restEndContainer, checked);
                }
            }
        };
    }

    private TextView.OnEditorActionListener getOnEditorActionListener() {
        return new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the done action clears focus; other actions pass through untouched.
                if (i == EditorInfo.IME_ACTION_DONE)
                    textView.clearFocus();

                // Returning false leaves the event unhandled, so the keyboard's own done handling
                // still runs.
                return false;
            }
        };
    }

    private View.OnFocusChangeListener getOnFocusChangeListener() {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // The cast holds because this listener is attached only to EditText fields on page
                // 3.
                if (!focus) {
                    EditText editText = (EditText) view;
                    editText.setText(format.format(getIntValue(editText)));
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        // Must match the number of page branches in onBindViewHolder and the page sections in the
        // layout.
        return 6; // PAGE COUNT
    }

    /**
     * Holds references to the views of every page, since all pages share the item_welcome layout;
     * only the section for its position is visible.
     */
    public class WelcomeViewHolder extends RecyclerView.ViewHolder {

        ScrollView container;

        TextView welcomeTitle;
        TextView title;
        ImageView icon;

        LinearLayout page1;
        LinearLayout page2;
        LinearLayout page3;
        LinearLayout page4;
        LinearLayout page5;
        LinearLayout page6;

        /** Work Portal **************/

        Button login;

        TextInputLayout workName;

        Button addPortal;

        TextInputLayout portalAddress;

        /** Work Data ****************/

        TextView salaryLabel;
        Button changeSalaryType;
        EditText salaryValue;
        EditText salaryPennies;

        Button addBreak;
        ConstraintLayout breakContainer;
        CheckBox breakPayment;
        EditText breakValue; // minutes

        Button addRate;
        LinearLayout rateContainer;

        ConstraintLayout basisRateContainer;

        ConstraintLayout nightRateContainer;
        ConstraintLayout restRateContainer;

        ConstraintLayout nightStartContainer;
        ConstraintLayout nightEndContainer;
        ConstraintLayout nightContainsContainer;

        ConstraintLayout restStartContainer;
        ConstraintLayout restEndContainer;

        CheckBox nightInclude;
        CheckBox restInclude;

        TextView nightDetails;
        TextView restDetails;

        EditText nightStartHours;
        EditText nightStartMinutes;
        EditText nightEndHours;
        EditText nightEndMinutes;

        EditText nightContainsHours;
        EditText nightContainsMinutes;

        EditText restStartHours;
        EditText restStartMinutes;
        EditText restEndHours;
        EditText restEndMinutes;

        /** Extra and Tag ************/

        RecyclerView extras;

        Button addExtraPlus;
        Button addExtraMinus;

        RecyclerView tags;

        Button addTag;

        /**
         * Looks up every view by id once. Views missing from the layout would be null, and the
         * setup methods do not check for that.
         */
        public WelcomeViewHolder(View view) {
            super(view);

            container = view.findViewById(R.id.container);
            welcomeTitle = view.findViewById(R.id.welcome_title);
            title = view.findViewById(R.id.title);
            icon = view.findViewById(R.id.icon);
            page1 = view.findViewById(R.id.page_1);
            page2 = view.findViewById(R.id.page_2);
            page3 = view.findViewById(R.id.page_3);
            page4 = view.findViewById(R.id.page_4);
            page5 = view.findViewById(R.id.page_5);
            page6 = view.findViewById(R.id.page_6);

            login = view.findViewById(R.id.login);

            workName = view.findViewById(R.id.work_name);
            addPortal = view.findViewById(R.id.add_portal);
            portalAddress = view.findViewById(R.id.portal_address);

            salaryLabel = view.findViewById(R.id.salary_label);
            changeSalaryType = view.findViewById(R.id.change_salary_type);
            salaryValue = view.findViewById(R.id.salary_value);
            salaryPennies = view.findViewById(R.id.salary_pennies);

            addBreak = view.findViewById(R.id.add_break);
            breakContainer = view.findViewById(R.id.break_container);
            breakPayment = view.findViewById(R.id.break_payment);
            breakValue = view.findViewById(R.id.break_value);

            addRate = view.findViewById(R.id.add_rate);
            rateContainer = view.findViewById(R.id.rate_container);

            basisRateContainer = view.findViewById(R.id.basis_rate_container);

            nightRateContainer = view.findViewById(R.id.night_rate_container);
            restRateContainer = view.findViewById(R.id.rest_rate_container);

            nightStartContainer = view.findViewById(R.id.night_start_container);
            nightEndContainer = view.findViewById(R.id.night_end_container);
            nightContainsContainer = view.findViewById(R.id.night_contains_container);

            restStartContainer = view.findViewById(R.id.rest_start_container);
            restEndContainer = view.findViewById(R.id.rest_end_container);

            nightInclude = view.findViewById(R.id.night_include);
            restInclude = view.findViewById(R.id.rest_include);

            nightDetails = view.findViewById(R.id.night_details);
            restDetails = view.findViewById(R.id.rest_details);

            nightStartHours = view.findViewById(R.id.night_start_hours);
            nightStartMinutes = view.findViewById(R.id.night_start_minutes);
            nightEndHours = view.findViewById(R.id.night_end_hours);
            nightEndMinutes = view.findViewById(R.id.night_end_minutes);
            nightContainsHours = view.findViewById(R.id.night_contains_hours);
            nightContainsMinutes = view.findViewById(R.id.night_contains_minutes);

            restStartHours = view.findViewById(R.id.rest_start_hours);
            restStartMinutes = view.findViewById(R.id.rest_start_minutes);
            restEndHours = view.findViewById(R.id.rest_end_hours);
            restEndMinutes = view.findViewById(R.id.rest_end_minutes);

            extras = view.findViewById(R.id.extras);
            addExtraPlus = view.findViewById(R.id.add_extra_plus);
            addExtraMinus = view.findViewById(R.id.add_extra_minus);

            tags = view.findViewById(R.id.tags);
            addTag = view.findViewById(R.id.add_tag);
        }
    }

    /**
     * The only callback from this adapter: a tap on the login button of the first page.
     */
    public interface WelcomeListener {

        void onLoginClicked();
    }
}
