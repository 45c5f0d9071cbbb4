/*
 * Shows an account popup under an anchor view. It displays the signed-in email and display name,
 * and dims the anchor's root view until the popup is dismissed. The popup is shown from the
 * constructor, and a single click handler sends each action row to its own dialog: Excel export of
 * shifts, renaming, premium purchase details, sign-out confirmation or account deletion. Confirmed
 * sign-out and successful deletion both end in logout, which clears the cloud session and premium
 * state, tells the optional listener, and closes the popup.
 */
package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telsarex.android.R;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.client.utils.AppViewModel;
import com.telsarex.android.client.utils.ExcelUtils;
import com.telsarex.android.client.utils.Utils;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.common.tasks.ExecutionTaskListener;
import com.telsarex.android.server.database.entities.ShiftContainer;

import java.util.List;

public class UserDialog implements View.OnClickListener {

    private Context context;
    private AppViewModel appViewModel;

    private DelayImageButton close;
    private DelayImageButton orderPurchase;
    private TextView email;
    private TextView name;
    private TextView createExcel;
    private TextView editUserName;
    private TextView signOut;
    private TextView deleteUser;

    private String userName;

    private PopupWindow popupWindow;
    private OnUserListener listener;

    /**
     * Builds, wires and shows the popup in one step, so callers can only attach a listener after
     * it is already visible.
     */
    public UserDialog(final Context context, AppViewModel appViewModel, View anchor) {
        this.context = context;
        this.appViewModel = appViewModel;

        View view = LayoutInflater.from(context).inflate(R.layout.sheet_user, null);

        close = view.findViewById(R.id.close);
        orderPurchase = view.findViewById(R.id.order_purchase);
        email = view.findViewById(R.id.email);
        name = view.findViewById(R.id.name);
        createExcel = view.findViewById(R.id.create_excel);
        editUserName = view.findViewById(R.id.edit_user_name);
        signOut = view.findViewById(R.id.sign_out);
        deleteUser = view.findViewById(R.id.delete_user);

        // Close only dismisses; restoring the dim is left to the dismiss listener below, which
        // every dismissal path shares.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        }, 100);

        orderPurchase.setOnClickListener(this, 100);
        createExcel.setOnClickListener(this);
        editUserName.setOnClickListener(this);
        signOut.setOnClickListener(this);
        deleteUser.setOnClickListener(this);

        // The name is cached in a field so updateUser and the rename flow show the same value
        // without reading the cloud again.
        userName = Facade.getInstance().cloud().getDisplayName();
        updateUser();

        // Width is the root width minus 16dp, which leaves room for the 8dp offset applied in
        // showAsDropDown; at density 3 a 1080px root gives a 1032px popup shifted 24px.
        popupWindow = new PopupWindow(view,
                anchor.getRootView().getWidth() - Utils.convertDpToPx(context, 16),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Undoes applyDim whenever the popup closes, whether from an outside touch, the close
        // button or logout.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.clearDim((ViewGroup) anchor.getRootView());
            }
        });

        int margin = Utils.convertDpToPx(context, 8);
        // The horizontal offset is negated in right-to-left layouts so the gap sits on the leading
        // side.
        popupWindow.showAsDropDown(anchor, Utils.isRTL(context) ? -margin : margin, 0);
        Utils.applyDim((ViewGroup) anchor.getRootView(), 0.7f);
    }

    public void setListener(OnUserListener listener) {
        this.listener = listener;
    }

    /**
     * The email is read fresh from the cloud facade, but the name comes from the cached userName
     * field.
     */
    private void updateUser() {
        email.setText(Facade.getInstance().cloud().getEmail());
        name.setText(userName);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; an id matching no branch does nothing, and close is handled by
        // its own listener.
        if (v.getId() == R.id.create_excel) {

            final ExcelEditorDialog dialog = new ExcelEditorDialog(context);
            dialog.setLabel(context.getString(R.string.create_excel_file));
            dialog.setListener(new ExcelEditorDialog.OnEditListener() {
                @Override
                public void onDoneClicked(ExcelEditorDialog dialog) {
                    // Settings are read when Done is pressed; a custom range queries shifts
                    // between its from and to dates, otherwise all shifts are loaded, and both
                    // queries report to the same listener.
                    final ExcelEditorDialog.ExcelSettings excelSettings = dialog.getExcelSettings();

                    (excelSettings.isCustom()
                            ? Facade.getInstance().local().getShiftsByDates(context,
                                    excelSettings.getFrom(), excelSettings.getTo())
                            : Facade.getInstance().local().getAllShifts(context))
                            .execute(new ExecutionTaskListener<List<ShiftContainer>>() {
                        @Override
                        public void onSucceed(List<ShiftContainer> value) {
                            // With no shifts, no file is built and only a snackbar is shown.
                            if (value.isEmpty()) {
                                appViewModel.setShowSnackbar(context.getString(R.string.no_shifts));
                            } else {
                                // A false result from sharing shows the generic error; success
                                // shows nothing here.
                                boolean success = ExcelUtils.shareDefaultExcelFile(context,
                                        excelSettings, value);
                                if (!success) {
                                    appViewModel.setShowSnackbar(context.getString(
                                            R.string.an_error_occurred_please_try_again));
                                }
                            }
                        }

                        // A failed query shows the generic error message.
                        @Override
                        public void onFailed(Exception e) {
                            appViewModel.setShowSnackbar(context.getString(
                                    R.string.an_error_occurred_please_try_again));
                        }
                    });
                }
            });

            dialog.show();
        } else if (v.getId() == R.id.edit_user_name) {

            final TextEditorDialog dialog = new TextEditorDialog(context);
            // Empty names are rejected, and the editor is prefilled from the cloud rather than
            // from the cached field.
            dialog.setEmptyAccepted(false);
            dialog.setLabel(context.getString(R.string.edit_name));
            dialog.setText(Facade.getInstance().cloud().getDisplayName());
            dialog.setListener(new TextEditorDialog.OnEditListener() {
                @Override
                public void onTextEdited(TextEditorDialog dialog) {
                    // The order is cache, cloud update, view refresh, then listener, so the
                    // listener sees the popup already showing the new name.
                    userName = dialog.getText();
                    Facade.getInstance().cloud().setDisplayName(userName);
                    updateUser();

                    if (listener != null) {
                        listener.onUserNameChanged(userName);
                    }
                }
            });

            dialog.show();
        } else if (v.getId() == R.id.order_purchase) {

            final PurchaseDetailsDialog purchaseDetailsDialog = new PurchaseDetailsDialog(context);
            purchaseDetailsDialog.setTitle(context.getString(R.string.premium));
            // The order id and purchase time come from the local cache, not from a fresh billing
            // query.
            purchaseDetailsDialog.setContent(
                    Facade.getInstance().cache().getPremiumOrderId(context),
                    Facade.getInstance().cache().getPremiumPurchasedTime(context));
            purchaseDetailsDialog.show();

        } else if (v.getId() == R.id.sign_out) {

            AlertDialog dialog = new AlertDialog(context);
            dialog.setTitle(context.getString(R.string.sign_out));
            dialog.setContent(context.getString(R.string.sign_out_sure));
            dialog.setConfirmIcon(R.drawable.ic_done);
            dialog.setListener(new AlertDialog.OnSelectListener() {
                @Override
                public void onConfirmSelected() {
                    // Sign-out runs only after the user confirms.
                    logout();
                }
            });
            dialog.show();
        } else if (v.getId() == R.id.delete_user) {

            final UserDeleteDialog dialog = new UserDeleteDialog(context, appViewModel);
            dialog.setListener(new UserDeleteDialog.OnUserDeleteListener() {
                @Override
                public void onSucceed() {
                    // Deletion reuses logout only when the delete dialog reports success.
                    logout();
                }
            });
            dialog.show();
        }
    }

    /**
     * Clears the cloud session first, then the premium flag, premium database and stored order id,
     * so no premium state is left behind for the next account.
     */
    private void logout() {
        Facade.getInstance().cloud().signOut();
        Facade.getInstance().cache().setPremium(context, false);

        Facade.getInstance().local().deletePremiumDB(context);
        Facade.getInstance().cache().setPremiumOrderId(context, null);

        if (listener != null) {
            listener.onUserLoggedOut();
        }

        // The listener is told before dismissal, so its handler runs while the popup is still
        // shown.
        popupWindow.dismiss();
    }

    /**
     * Name changes pass the new text; logout carries no data.
     */
    public interface OnUserListener {
        void onUserNameChanged(String newUserName);

        void onUserLoggedOut();
    }
}
