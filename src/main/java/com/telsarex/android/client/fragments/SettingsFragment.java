/*
 * Shows the settings menu: one card per section, a count of items under four of the cards, and an
 * action list opened by the shared add button. A tap on a card only sets a navigation value on the
 * activity-scoped view model, which leaves the screen change to its observers. The counts are
 * requested from local storage each time the view is created, and each count fills its own text
 * when its query completes. The action list offers share, rate, contact, help and about, and each
 * action is picked by its index in the list.
 */
package com.telsarex.android.client.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ShareCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.telsarex.android.R;
import com.telsarex.android.client.dialogs.AboutDialog;
import com.telsarex.android.client.dialogs.DetailPickerDialog;
import com.telsarex.android.client.dialogs.HelpDialog;
import com.telsarex.android.client.dialogs.MessageDialog;
import com.telsarex.android.client.utils.AppViewModel;
import com.telsarex.android.client.utils.SettingsNavigation;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.common.tasks.ExecutionTaskListener;
import com.telsarex.android.server.firebase.entities.FBMessage;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends Fragment implements View.OnClickListener
{
	private AppViewModel appViewModel;
	private CardView pages, works, shift, constantShifts, extras, tags, general;
	private TextView worksContent, tagsContent, extrasContent, constantShiftsContent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_settings, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Shared with the activity, so navigation requests and snackbar messages reach its
		// observers.
		appViewModel = new ViewModelProvider(getActivity()).get(AppViewModel.class);

		pages = view.findViewById(R.id.pages);
		works = view.findViewById(R.id.works);
		shift = view.findViewById(R.id.shift);
		constantShifts = view.findViewById(R.id.constant_shifts);
		extras = view.findViewById(R.id.extras);
		tags = view.findViewById(R.id.tags);
		general = view.findViewById(R.id.general);

		worksContent = view.findViewById(R.id.works_content);
		tagsContent = view.findViewById(R.id.tags_content);
		extrasContent = view.findViewById(R.id.extras_content);
		constantShiftsContent = view.findViewById(R.id.constant_shifts_content);

		pages.setOnClickListener(this);
		works.setOnClickListener(this);
		shift.setOnClickListener(this);
		constantShifts.setOnClickListener(this);
		extras.setOnClickListener(this);
		tags.setOnClickListener(this);
		general.setOnClickListener(this);

		appViewModel.getAddClicked().observe(getViewLifecycleOwner(), new Observer<Void>() {
			@Override public void onChanged(Void unused) {
				onAppAddClicked();
			}
		});

		// Refreshes the counts each time the view is created, so returning from a section shows
		// counts that match storage at that moment.
		updateContents();
	}

	/**
	 * The four queries run independently and may finish in any order, since each one writes to its
	 * own text view.
	 */
	private void updateContents() {
		Facade.getInstance().local().getWorkCount(getContext()).execute(new ExecutionTaskListener<Integer>() {
			@Override
			public void onSucceed(Integer result) {
				setItemsCount(worksContent, result);
			}

			@Override public void onFailed(Exception e) {

			}
		});

		Facade.getInstance().local().getTagCount(getContext()).execute(new ExecutionTaskListener<Integer>() {
			@Override
			public void onSucceed(Integer result) {
				setItemsCount(tagsContent, result);
			}

			@Override public void onFailed(Exception e) {

			}
		});

		Facade.getInstance().local().getExtraCount(getContext()).execute(new ExecutionTaskListener<Integer>() {
			@Override
			public void onSucceed(Integer result) {
				setItemsCount(extrasContent, result);
			}

			@Override public void onFailed(Exception e) {

			}
		});

		Facade.getInstance().local().getConstantShiftCount(getContext()).execute(new ExecutionTaskListener<Integer>() {
			@Override
			public void onSucceed(Integer result) {
				setItemsCount(constantShiftsContent, result);
			}

			@Override public void onFailed(Exception e) {

			}
		});
	}

	/**
	 * Zero shows the no-items text and one shows the single-item text; any other count is prefixed
	 * to the plural word, so 5 gives "5 " followed by the items string.
	 */
	private void setItemsCount(TextView textView, int count) {
		if (count == 0) textView.setText(R.string.no_items);
		else if (count == 1) textView.setText(R.string.one_item);
		else textView.setText(String.format("%d %s", count, getString(R.string.items)));
	}

	@Override
	public void onClick(View view)
	{
		// Each card maps to exactly one SettingsNavigation value.
		if(view.getId() == R.id.pages)
		{
			appViewModel.setNavigation(SettingsNavigation.PAGES);
		} else if(view.getId() == R.id.works) {
			appViewModel.setNavigation(SettingsNavigation.WORKS);
		} else if(view.getId() == R.id.shift) {
			appViewModel.setNavigation(SettingsNavigation.SHIFT);
		} else if(view.getId() == R.id.constant_shifts) {
			appViewModel.setNavigation(SettingsNavigation.CONSTANT_SHIFTS);
		} else if(view.getId() == R.id.extras) {
			appViewModel.setNavigation(SettingsNavigation.EXTRAS);
		} else if(view.getId() == R.id.tags) {
			appViewModel.setNavigation(SettingsNavigation.TAGS);
		} else if(view.getId() == R.id.general) {
			appViewModel.setNavigation(SettingsNavigation.GENERAL);
		}
	}

	private void onAppAddClicked() {
		// The order of these entries must match the index checks in onDetailSelected; inserting an
		// entry shifts every later action.
		List<DetailPickerDialog.Item> settings = new ArrayList<>();
		settings.add(new DetailPickerDialog.Item(getString(R.string.share)));
		settings.add(new DetailPickerDialog.Item(getString(R.string.rate_us)));
		settings.add(new DetailPickerDialog.Item(getString(R.string.contact_us)));
		settings.add(new DetailPickerDialog.Item(getString(R.string.help)));
		settings.add(new DetailPickerDialog.Item(getString(R.string.about_us)));

		DetailPickerDialog detailPicker = new DetailPickerDialog(getContext());
		detailPicker.setLabel(getString(R.string.actions));
		detailPicker.setDetails(settings);
		detailPicker.setListener(new DetailPickerDialog.OnSelectListener() {
			@Override
			public void onDetailSelected(DetailPickerDialog dialog, int position, DetailPickerDialog.Item item) {
				// Builds a plain-text message with the app name and its store page and lets the
				// user choose the target app.
				if (position == 0) { // Share
					new ShareCompat.IntentBuilder(getContext())
							.setType("text/plain")
							.setText(String.format("%s\n\nhttp://play.google.com/store/apps/details?id=%s", getContext().getString(R.string.app_name), "com.jubot.android"))
							.startChooser();
				} else if (position == 1) { // Rate us
					// Tries the store app's scheme first and falls back to the web page when no
					// activity can handle it.
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%s", "com.jubot.android"))));
					} catch (ActivityNotFoundException e) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://play.google.com/store/apps/details?id=%s", "com.jubot.android"))));
					}
				} else if (position == 2) { // Contact us
					final MessageDialog messageDialog = new MessageDialog(getContext());
					messageDialog.setTitle(getString(R.string.contact_us));
					messageDialog.setListener(new MessageDialog.OnSelectListener() {
						@Override
						public void onDoneClicked(MessageDialog dialog) {
							// Builds the message from the dialog's content and email and marks it
							// as sent by the user; the thanks snackbar is shown without waiting
							// for the cloud write.
							FBMessage message = new FBMessage();
							message.setContent(dialog.getContent());
							message.setEmail(dialog.getEmail());
							message.setFromUser(true);
							Facade.getInstance().cloud().addMessage(message);

							appViewModel.setShowSnackbar(getString(R.string.thanks_for_sharing));
						}
					});
					messageDialog.show();
				} else if (position == 3) { // Help
					HelpDialog helpDialog = new HelpDialog(getContext());
					// Switches the shared help dialog into its help mode before showing it.
					helpDialog.setAsHelp();
					helpDialog.show();
				} else if (position == 4) { // About
					AboutDialog aboutDialog = new AboutDialog(getContext());
					aboutDialog.setListener(new AboutDialog.OnSelectListener() {
						@Override
						public void onAppMakerClicked() {
							// Opens the publisher's listing in the store app, with the same
							// web-page fallback as rating.
							try {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Publisher")));
							} catch (ActivityNotFoundException e) {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Publisher")));
							}
						}
					});
					aboutDialog.show();
				}
			}
		});

		detailPicker.show();
	}
}
