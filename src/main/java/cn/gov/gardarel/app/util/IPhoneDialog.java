/*
 * Builds an alert dialog that draws its own inflated layout instead of the platform one. The
 * dialog inflates that layout in its constructor and installs it in onCreate, so the title,
 * message, custom view and buttons set before showing are written straight into its views. The
 * nested Builder creates the dialog when it is constructed and forwards each overridden setter to
 * it, and create returns that same instance. Button clicks run the caller's listener and then
 * dismiss the dialog.
 */
package cn.gov.gardarel.app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.gardarel.app.R;

public class IPhoneDialog extends AlertDialog {
	
	private View contentView;

	protected IPhoneDialog(Context context) {
		this(context, R.style.iPhoneDialogStyle);
	}

	protected IPhoneDialog(Context context, int theme) {
		super(context, theme);
		// Inflated here rather than in onCreate, so setters called before show() have views to
		// write into.
		contentView = View.inflate(context, R.layout.dialog_iphone, null);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the standard alert layout with the custom one once the dialog is first created.
		setContentView(contentView);
	}
	
	@Override
	public void setMessage(CharSequence message) {
		((TextView)contentView.findViewById(R.id.tv_dialog_message)).setText(message);
	}
	
	@Override
	public void setView(View view) {
		// Delegates with zero padding on every side.
		setView(view, 0, 0, 0, 0);
	}
	
	@Override
	public void setView(View view, int viewSpacingLeft, int viewSpacingTop,
			int viewSpacingRight, int viewSpacingBottom) {
		LinearLayout dlgMessagePanel = (LinearLayout) contentView.findViewById(R.id.dialog_message_panel);
		// Any earlier view in the panel is removed, so only the latest one is kept.
		dlgMessagePanel.removeAllViews();
		dlgMessagePanel.addView(view);
		dlgMessagePanel.setPadding(viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
		dlgMessagePanel.invalidate();
	}
	
	@Override
	public void setTitle(CharSequence title) {
		((TextView)contentView.findViewById(R.id.tv_dialog_title)).setText(title);
	}
	
	@Override
	public void setButton(final int whichButton, CharSequence text,
			final OnClickListener listener) {
		int btnId = 0;
		// Maps the dialog's button constants to layout ids: positive to dialog_yes, negative to
		// dialog_cancel and neutral to dialog_no.
		switch (whichButton) {
		case BUTTON_POSITIVE:
			btnId = R.id.dialog_yes;
			break;
		case BUTTON_NEGATIVE:
			btnId = R.id.dialog_cancel;
			break;
		case BUTTON_NEUTRAL:
			btnId = R.id.dialog_no;
			break;
		default:
			super.setButton(whichButton, text, listener);
			break;
		}
		
		Button button = (Button) contentView.findViewById(btnId);
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With a null listener, a click still dismisses the dialog.
				if (listener != null) {
					listener.onClick(IPhoneDialog.this, whichButton);
				}
				
				IPhoneDialog.this.dismiss();
			}
		});
		
		// Also registers the text and listener with AlertDialog's own button handling.
		super.setButton(whichButton, text, listener);
	}

	public static class Builder extends android.app.AlertDialog.Builder {

		private IPhoneDialog mIPhoneDialog;
		private Context mContext;

		/**
		 * @param theme the resource ID of the theme against which to inflate
		 *              this dialog, or {@code 0} to use the parent
		 *              {@code context}'s default alert dialog theme
		 */
		public Builder(Context context, int theme) {
			// The base builder uses the plain context; the theme only reaches the dialog.
			super(context);
			mContext = context;
			mIPhoneDialog = new IPhoneDialog(context, theme);
			// Touches outside the dialog do not dismiss it, but the back key still cancels it
			// unless setCancelable(false) is called.
			mIPhoneDialog.setCanceledOnTouchOutside(false);
		}

		public Builder(Context context) {
			super(context);
			mContext = context;
			mIPhoneDialog = new IPhoneDialog(context);
			mIPhoneDialog.setCanceledOnTouchOutside(false);
		}
		
		@Override
		public AlertDialog create() {
			// Always returns the dialog made in the constructor, so calling create twice yields
			// one dialog. Inherited setters that are not overridden here change only the base
			// builder and never reach this dialog.
			return mIPhoneDialog;
		}
		
		@Override
		public Builder setMessage(int messageId) {
			mIPhoneDialog.setMessage(mContext.getText(messageId));
			return this;
		}
		
		@Override
		public Builder setMessage(CharSequence message) {
			mIPhoneDialog.setMessage(message);
			return this;
		}
		
		@Override
		public Builder setPositiveButton(int textId, OnClickListener listener) {
			mIPhoneDialog.setButton(BUTTON_POSITIVE, mContext.getText(textId), listener);
			return this;
		}

		@Override
		public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
			mIPhoneDialog.setButton(BUTTON_POSITIVE, text, listener);
			return this;
		}
		
		@Override
		public Builder setNegativeButton(int textId, OnClickListener listener) {
			mIPhoneDialog.setButton(BUTTON_NEGATIVE, mContext.getText(textId), listener);
			return this;
		}

		@Override
		public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
			mIPhoneDialog.setButton(BUTTON_NEGATIVE, text, listener);
			return this;
		}

		@Override
		public Builder setNeutralButton(int textId, OnClickListener listener) {
			mIPhoneDialog.setButton(BUTTON_NEUTRAL, mContext.getText(textId), listener);
			return this;
		}

		@Override
		public Builder setNeutralButton(CharSequence text, OnClickListener listener) {
			mIPhoneDialog.setButton(BUTTON_NEUTRAL, text, listener);
			return this;
		}
		
		@Override
		public Builder setTitle(int titleId) {
			// Dialog.setTitle(int) resolves the text and calls setTitle(CharSequence), which this
			// dialog overrides to fill its title view.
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
