/*
 * Wraps a MaterialAlertDialog built from the sheet_help layout. It starts non-cancelable, so only
 * the close button dismisses it. setAsHelp switches it to a cancelable help view with the help
 * content hidden.
 */
package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.telsarex.android.R;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.utils.Utils;

public class HelpDialog {

	private AlertDialog alertDialog;

	private DelayImageButton close;

	private TextView label;
	private TextView helpContent;

	public HelpDialog(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.sheet_help, null);

		alertDialog = new MaterialAlertDialogBuilder(context).setView(view).setCancelable(false).create();

		close = view.findViewById(R.id.close);

		label = view.findViewById(R.id.label);
		helpContent = view.findViewById(R.id.help_content);

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		}, 100);
	}

	/**
	 * Call before show(). It allows back-button cancel, relabels the dialog, and hides
	 * helpContent.
	 */
	public void setAsHelp() {
		alertDialog.setCancelable(true);
		label.setText(R.string.help);
		Utils.changeViewVisibility(helpContent, false);
	}

	public void show() {
		alertDialog.show();
	}
}
