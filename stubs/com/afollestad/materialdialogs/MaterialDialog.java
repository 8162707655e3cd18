package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

/**
 * Stand-in for material-dialogs (an AAR, not served here): the builder's calls that the app
 * makes, over the framework AlertDialog.
 */
public class MaterialDialog {

    /**
     * This wraps a framework dialog, while the library's MaterialDialog is itself a Dialog.
     */
    private final AlertDialog dialog;

    MaterialDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public interface SingleButtonCallback {
        void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }

    public static class Builder {

        private final AlertDialog.Builder builder;
        private SingleButtonCallback onPositive;
        private int positiveText;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder title(int titleRes) {
            builder.setTitle(titleRes);
            return this;
        }

        public Builder content(int contentRes) {
            builder.setMessage(contentRes);
            return this;
        }

        public Builder positiveText(int positiveRes) {
            positiveText = positiveRes;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public MaterialDialog show() {
            final MaterialDialog[] shown = new MaterialDialog[1];
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (onPositive != null) {
                        onPositive.onClick(shown[0], DialogAction.POSITIVE);
                    }
                }
            });
            shown[0] = new MaterialDialog(builder.show());
            return shown[0];
        }
    }
}
