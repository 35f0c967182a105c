// Stand-in for cn.pedant.SweetAlert.SweetAlertDialog (the sweet-alert-dialog library): a plain Dialog
// whose views are built in code, with only the members this project calls.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private static final int[] TYPE_COLORS = {Color.DKGRAY, 0xFFF27474, 0xFF8CD4F5, 0xFFF8BB86};

    private final TextView titleView;
    private final TextView contentView;
    private final LinearLayout extraButtons;
    private final Button confirmButton;
    private final Button cancelButton;
    private OnSweetClickListener confirmListener;
    private OnSweetClickListener cancelListener;

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int alertType) {
        this(context, alertType, null);
    }

    public SweetAlertDialog(Context context, int alertType, View customView) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        titleView = new TextView(context);
        titleView.setTextSize(22);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        // In this stub the alert type only picks the title colour, wrapping modulo 4 so that type
        // 5 gets the ERROR_TYPE colour; the library instead shows an animated icon for each type.
        titleView.setTextColor(TYPE_COLORS[alertType % TYPE_COLORS.length]);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);

        contentView = new TextView(context);
        contentView.setTextSize(16);
        contentView.setTextColor(Color.GRAY);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(0, pad / 2, 0, pad / 2);
        contentView.setVisibility(View.GONE);
        ScrollView contentScroll = new ScrollView(context);
        contentScroll.addView(contentView);
        root.addView(contentScroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        if (customView != null) {
            FrameLayout customFrame = new FrameLayout(context);
            customFrame.addView(customView);
            root.addView(customFrame);
        }

        extraButtons = new LinearLayout(context);
        extraButtons.setOrientation(LinearLayout.VERTICAL);
        root.addView(extraButtons);

        LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setGravity(Gravity.CENTER);
        cancelButton = new Button(context);
        cancelButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(v -> click(cancelListener));
        confirmButton = new Button(context);
        confirmButton.setText(android.R.string.ok);
        confirmButton.setOnClickListener(v -> click(confirmListener));
        buttonRow.addView(cancelButton);
        buttonRow.addView(confirmButton);
        root.addView(buttonRow);

        setContentView(root);
    }

    private int dp(int value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density);
    }

    // Without a listener a button just closes the dialog.
    private void click(OnSweetClickListener listener) {
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismissWithAnimation();
        }
    }

    public SweetAlertDialog setTitleText(String text) {
        titleView.setText(text);
        titleView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setTitleText(int resId) {
        return setTitleText(getContext().getString(resId));
    }

    public SweetAlertDialog setContentText(CharSequence text) {
        contentView.setText(text);
        contentView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setContentText(int resId) {
        return setContentText(getContext().getText(resId));
    }

    public SweetAlertDialog setContentAlignment(int gravity) {
        contentView.setGravity(gravity);
        return this;
    }

    public SweetAlertDialog setConfirmText(int resId) {
        confirmButton.setText(resId);
        return showConfirmButton(true);
    }

    public SweetAlertDialog setCancelText(int resId) {
        cancelButton.setText(resId);
        return showCancelButton(true);
    }

    public SweetAlertDialog showConfirmButton(boolean show) {
        confirmButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public SweetAlertDialog addButton(String text, OnSweetClickListener listener) {
        return addButton(View.NO_ID, text, listener);
    }

    public SweetAlertDialog addButton(int viewId, String text, OnSweetClickListener listener) {
        Button button = new Button(getContext());
        button.setId(viewId);
        button.setText(text);
        button.setOnClickListener(v -> click(listener));
        extraButtons.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * Dismisses at once, whereas the library first plays the dialog's closing animation and
     * dismisses when it ends.
     */
    public void dismissWithAnimation() {
        dismiss();
    }
}
