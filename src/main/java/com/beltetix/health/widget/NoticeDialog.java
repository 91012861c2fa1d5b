/*
 * Builds the app's notice dialog from the notice_dialog layout. The Builder collects a title, a
 * message, cancelability and up to two button texts with their listeners. create then builds the
 * dialog, fills its views and wires each button, and hides any button that was given no text.
 */
package com.beltetix.health.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.beltetix.health.R;

/**
 * The app's notice: a title, a message and up to two buttons. A button hands the click to its
 * listener, which dismisses the dialog itself.
 */
public class NoticeDialog extends Dialog {

	public NoticeDialog(Context context) {
		super(context);
	}

	public static class Builder {
		/**
		 * Needed both to resolve string ids in the setters and to construct the dialog in create.
		 */
		private Context context;
		private String title;
		private String message;
		/**
		 * Defaults to true, so the back key cancels the dialog unless setCancelable(false) is
		 * called.
		 */
		private boolean cancelable = true;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * The resource overloads resolve the text immediately, so the context must be usable when
		 * they are called.
		 */
		public Builder setTitle(int titleRes) {
			return setTitle(context.getString(titleRes));
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(int messageRes) {
			return setMessage(context.getString(messageRes));
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
			return setPositiveButton(context.getString(textRes), listener);
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
			return setNegativeButton(context.getString(textRes), listener);
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public NoticeDialog create() {
			final NoticeDialog dialog = new NoticeDialog(context);
			// Must come before setContentView, because Android rejects window features once
			// content has been added.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// findViewById below finds the title, message and buttons only after this layout is
			// set; a null title or message leaves its TextView empty.
			dialog.setContentView(R.layout.notice_dialog);
			dialog.setCancelable(cancelable);
			((TextView) dialog.findViewById(R.id.notice_dialog_title)).setText(title);
			((TextView) dialog.findViewById(R.id.notice_dialog_message)).setText(message);
			setButton(dialog, R.id.notice_dialog_positive, positiveText, positiveListener,
					DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, R.id.notice_dialog_negative, negativeText, negativeListener,
					DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		/**
		 * which carries BUTTON_POSITIVE or BUTTON_NEGATIVE into the callback, so one listener
		 * given to both buttons can tell them apart.
		 */
		private void setButton(final NoticeDialog dialog, int id, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			Button button = (Button) dialog.findViewById(id);
			// A button given no text is set GONE, so it takes no space in the layout, and it gets
			// no click listener.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(dialog, which);
				}
			});
		}
	}
}
