/*
 * Builds an alert dialog that draws its own inflated layout instead of AlertDialog's default one.
 * The constructor inflates the layout once into contentView, and the overridden title, message,
 * view and button setters write straight into that layout's views. onCreate then installs the
 * layout as the content, so setters called before the dialog is shown still take effect. The
 * nested Builder creates one such dialog up front, forwards each setter to it at once and returns
 * that same instance from create.
 */
package cn.gov.gardarel.app.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.gardarel.app.R;

/**
 * 自定义Dialog
 */
public class IPhoneDialog extends AlertDialog {

    protected IPhoneDialog(Context context) {
        this(context, R.style.iPhoneDialogStyle);
    }

    protected IPhoneDialog(Context context, int theme) {
        super(context, theme);
        // Inflated here rather than in onCreate so that setters called before show already have
        // views to write into.
        contentView = View.inflate(context, R.layout.dialog_iphone, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces AlertDialog's default content with the inflated layout, which already holds the
        // texts and buttons set earlier.
        setContentView(contentView);
    }

    @Override
    public void setMessage(CharSequence message) {
        TextView tvMsg = (TextView) contentView.findViewById(R.id.tv_dialog_message);
        tvMsg.setText(message);
    }

    @Override
    public void setView(View view) {
        // Delegates with zero spacing, so the panel ends up with no padding.
        setView(view, 0, 0, 0, 0);
    }

    @Override
    public void setView(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight,
            int viewSpacingBottom) {
        LinearLayout dlgMessagePanel = (LinearLayout) contentView.findViewById(R.id.dialog_message_panel);
        // Clearing first means each call leaves exactly one child, the latest view. The spacing
        // arguments become the panel's padding.
        dlgMessagePanel.removeAllViews();
        dlgMessagePanel.addView(view);
        dlgMessagePanel.setPadding(viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
        dlgMessagePanel.invalidate();
    }

    @Override
    public void setTitle(CharSequence title) {
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        tvTitle.setText(title);
    }

    @Override
    public void setButton(final int whichButton, CharSequence text, final OnClickListener listener) {
        int btnId = 0;
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                btnId = R.id.dialog_yes;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                btnId = R.id.dialog_cancel;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                btnId = R.id.dialog_no;
                break;
            default:
                super.setButton(whichButton, text, listener);
                break;
        }

        Button button = (Button) contentView.findViewById(btnId);
        button.setText(text);
        // Visibility is set explicitly, so the button shows whatever visibility the layout gave
        // it.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the click then only dismisses the dialog.
                if (listener != null) {
                    listener.onClick(IPhoneDialog.this, whichButton);
                }
                // Runs after the listener, so the listener is called while the dialog is still
                // showing.
                dismiss();
            }
        });
        // Also passes the text and listener to AlertDialog, so its own button record matches the
        // custom button.
        super.setButton(whichButton, text, listener);
    }

    /**
     * Set once in the constructor and read by each setter; nothing shown here replaces it.
     */
    private View contentView;

    /**
     * Its setters configure one prepared IPhoneDialog immediately instead of collecting parameters
     * for a later create.
     */
    public static class Builder extends AlertDialog.Builder {

        private Context mContext;
        /**
         * Created in the constructor, so the dialog exists before any setter runs.
         */
        private IPhoneDialog mIPhoneDialog;

        public Builder(Context context, int theme) {
            super(context);
            mContext = context;
            mIPhoneDialog = new IPhoneDialog(mContext);
            // Taps outside the dialog do not cancel it unless the caller changes this on the
            // dialog later.
            mIPhoneDialog.setCanceledOnTouchOutside(false);
        }

        public Builder(Context context) {
            super(context);
            mContext = context;
            mIPhoneDialog = new IPhoneDialog(mContext);
            mIPhoneDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        public AlertDialog create() {
            // Returns the same dialog on every call instead of building a new one, so repeated
            // create calls share one dialog and its state.
            return mIPhoneDialog;
        }

        @Override
        public Builder setMessage(int messageId) {
            // getText keeps any styling in the string resource.
            mIPhoneDialog.setMessage(mContext.getText(messageId));
            return this;
        }

        @Override
        public Builder setMessage(CharSequence message) {
            mIPhoneDialog.setMessage(message);
            return this;
        }

        @Override
        public Builder setPositiveButton(int textId, final OnClickListener listener) {
            mIPhoneDialog.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getText(textId), listener);
            return this;
        }

        @Override
        public Builder setPositiveButton(CharSequence text, final OnClickListener listener) {
            mIPhoneDialog.setButton(AlertDialog.BUTTON_POSITIVE, text, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(int textId, final OnClickListener listener) {
            mIPhoneDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getText(textId), listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(CharSequence text, final OnClickListener listener) {
            mIPhoneDialog.setButton(AlertDialog.BUTTON_NEGATIVE, text, listener);
            return this;
        }

        @Override
        public Builder setNeutralButton(int textId, final OnClickListener listener) {
            mIPhoneDialog.setButton(AlertDialog.BUTTON_NEUTRAL, mContext.getText(textId), listener);
            return this;
        }

        @Override
        public Builder setNeutralButton(CharSequence text, final OnClickListener listener) {
            mIPhoneDialog.setButton(AlertDialog.BUTTON_NEUTRAL, text, listener);
            return this;
        }

        @Override
        public Builder setTitle(int titleId) {
            mIPhoneDialog.setTitle(titleId);
            return this;
        }

        @Override
        public Builder setTitle(CharSequence title) {
            mIPhoneDialog.setTitle(title);
            return this;
        }

        @Override
        public Builder setCancelable(boolean cancelable) {
            mIPhoneDialog.setCancelable(cancelable);
            return this;
        }

        @Override
        public Builder setOnCancelListener(OnCancelListener onCancelListener) {
            mIPhoneDialog.setOnCancelListener(onCancelListener);
            return this;
        }

        @Override
        public Builder setOnKeyListener(OnKeyListener onKeyListener) {
            mIPhoneDialog.setOnKeyListener(onKeyListener);
            return this;
        }
    }
}
