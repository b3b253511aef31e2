/*
 * Builds a simple alert dialog in code, with no layout file: a Builder collects a title, a text or
 * custom view, one button, cancelability and a dismiss listener, and create() stacks them in a
 * vertical white panel. The dialog's constructor is private, so the Builder is the only way to get
 * one. Nothing appears until the caller calls show() on the returned dialog.
 */
package com.uc108.mobile.basecontent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The hall's alert dialog: a title, a text or a custom view, and one button.
 */
public class HallAlertDialog extends Dialog {

    private HallAlertDialog(Context context) {
        super(context);
        // The platform title bar is removed because the title, if any, is drawn as the panel's
        // first text view; this must come before setContentView, which create() calls afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Listens for keys (BACK) while the dialog is up. */
    public void setOnBackPressed(DialogInterface.OnKeyListener listener) {
        setOnKeyListener(listener);
    }

    /** Builds a {@link HallAlertDialog}. */
    public static class Builder {
        /**
         * Padding in pixels on all four sides, not scaled by density; isNoPadding(true) drops it
         * to 0.
         */
        private static final int PADDING = 40;

        private final Context context;
        private String title;
        private String description;
        private View contentView;
        private boolean noPadding;
        private boolean cancelable = true;
        /**
         * 0 means no button: create() adds the button only when a resource id was set.
         */
        private int positiveTextId;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /** A null listener just closes the dialog. */
        public Builder setPositiveButton(int textResId, DialogInterface.OnClickListener listener) {
            this.positiveTextId = textResId;
            this.positiveListener = listener;
            return this;
        }

        /** Shows this view instead of the description. */
        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /** True shows the content view edge to edge. */
        public Builder isNoPadding(boolean flag) {
            this.noPadding = flag;
            return this;
        }

        public HallAlertDialog create() {
            final HallAlertDialog dialog = new HallAlertDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            // The padding applies to the whole panel, so the title and the button also lose their
            // margin when noPadding is set.
            int padding = noPadding ? 0 : PADDING;
            root.setPadding(padding, padding, padding, padding);
            if (title != null) {
                root.addView(text(title, 18));
            }
            // With neither a content view nor a description, the panel holds just the title and
            // the button.
            if (contentView != null) {
                root.addView(contentView);
            } else if (description != null) {
                root.addView(text(description, 15));
            }
            if (positiveTextId != 0) {
                Button button = new Button(context);
                button.setText(positiveTextId);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A given listener must close the dialog itself: it receives
                        // BUTTON_POSITIVE, and the dialog is not dismissed for it.
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                root.addView(button);
            }
            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            // A null dismissListener leaves the dialog with none.
            dialog.setOnDismissListener(dismissListener);
            return dialog;
        }

        private TextView text(String value, int sizeSp) {
            TextView view = new TextView(context);
            view.setText(value);
            // The size is in sp, setTextSize's default unit: 18 for the title, 15 for the
            // description.
            view.setTextSize(sizeSp);
            view.setTextColor(Color.BLACK);
            return view;
        }
    }
}
