/*
 * Counts launches in the private "apprater" preferences and shows a rating dialog once at least 15
 * launches and 7 days since the first recorded launch have passed. app_launched is meant to be
 * called on every launch. It passes its open editor to showRateDialog so that the "no thanks"
 * button can set "dontshowagain", which makes later calls return at once. Until that flag is set,
 * the dialog reappears on every launch that meets both thresholds.
 */
package com.jaldavio.tubestudy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRater {

    private final static String APP_TITLE = "TubeStudy";// App Name
    private final static String APP_PNAME = "com.jaldavio.tubestudy";// Package Name

    private final static int DAYS_UNTIL_PROMPT = 7;//Min number of days
    private final static int LAUNCHES_UNTIL_PROMPT = 15;//Min number of launches

    public static void app_launched(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return ;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        // Example: the first call stores 1, so with the ">= 15" check the dialog can first appear
        // on the fifteenth call.
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no first launch was ever saved, so only the first call records the
        // current time and later calls keep that value.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // 7*24*60*60*1000 = 604,800,000 ms, computed in int arithmetic; it fits, but raising
            // DAYS_UNTIL_PROMPT above 24 would overflow int before the addition.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                showRateDialog(mContext, editor);
            }
        }

        // The dialog does not block, so this commit saves the launch count and first-launch date
        // right away; the "no thanks" handler commits the same editor again later.
        editor.commit();
    }

    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {

        Dialog dialog = new Dialog(mContext);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.tuopinion);
        builder.setIcon(R.drawable.iconoapp);
        builder.setMessage(R.string.sitegusta);

        builder.setCancelable(false);

        builder.setPositiveButton(mContext.getString(R.string.recuerdamastarde), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.setNeutralButton(mContext.getString(R.string.Valora), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only opens the store page and leaves the dialog up; "dontshowagain" is not set,
                // so the prompt can come back on a later launch.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
            }
        });

        builder.setNegativeButton(mContext.getString(R.string.nogracias), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Callers may pass a null editor; then "no thanks" only closes the dialog and
                // nothing is saved.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.cancel();
            }
        });
        AlertDialog AD = builder.create();
        AD.show();
    }
}
