/*
 * OK-button handler of the official-site dialog. It parses the update's track URL and starts an
 * ACTION_VIEW activity from the stored activity, which normally opens the URL in a browser.
 */
package cn.callalin.android.core.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenOfficialSiteListener implements DialogInterface.OnClickListener {
  final UpdateRequirement info;
  final Activity activity;

  OpenOfficialSiteListener(UpdateRequirement info, Activity activity) {
    this.info = info;
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getTrackUrl()));
    activity.startActivity(browser);
  }
}
