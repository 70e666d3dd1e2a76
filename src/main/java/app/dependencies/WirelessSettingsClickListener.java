/*
 * Dialog button listener that opens the system wireless settings screen through the
 * android.settings.WIRELESS_SETTINGS action; it neither dismisses the dialog nor finishes the
 * activity.
 */
package app.dependencies;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

public final class WirelessSettingsClickListener implements DialogInterface.OnClickListener {
    public final AppCompatActivity activity;

    public WirelessSettingsClickListener(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
    }
}
