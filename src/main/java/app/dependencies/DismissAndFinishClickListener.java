/*
 * Dialog button listener that dismisses the dialog and then finishes the activity given at
 * construction; the button index is not read, so every button it is set on acts the same.
 */
package app.dependencies;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

public final class DismissAndFinishClickListener implements DialogInterface.OnClickListener {
    public final AppCompatActivity activity;

    public DismissAndFinishClickListener(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
