// Stand-in for EasyPermissions' AppSettingsDialog (the served 3.0.0 needs AndroidX, which this
// support-library app lacks): a dialog whose positive button opens the app's system settings page
// for a result.
package pub.devrel.easypermissions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

public class AppSettingsDialog {
    private final Builder builder;

    private AppSettingsDialog(Builder builder) {
        this.builder = builder;
    }

    /**
     * Shows the dialog straight on the fragment's activity and opens settings from the fragment,
     * unlike EasyPermissions, which does both through its own holder activity.
     */
    public void show() {
        final Fragment host = builder.host;
        new AlertDialog.Builder(host.getActivity())
                .setTitle(builder.title)
                .setMessage(builder.rationale)
                .setCancelable(false)
                .setPositiveButton(builder.positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", host.getActivity().getPackageName(), null));
                        host.startActivityForResult(intent, builder.requestCode);
                    }
                })
                .setNegativeButton(builder.negativeButton, builder.negativeListener)
                .show();
    }

    public static class Builder {
        private final Fragment host;
        private final String rationale;
        private String title;
        private String positiveButton;
        private String negativeButton;
        private DialogInterface.OnClickListener negativeListener;
        private int requestCode;

        public Builder(Fragment host, String rationale) {
            this.host = host;
            this.rationale = rationale;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.positiveButton = text;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButton = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * An unset title, button text or request code stays null or 0 in this stub, whereas
         * EasyPermissions fills in its own defaults.
         */
        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
