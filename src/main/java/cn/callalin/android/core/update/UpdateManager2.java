/*
 * Checks an update URL for a newer release, keeps the result in an UpdatePreferences object, and
 * downloads and unpacks update packages into internal storage. checkUpdate is the entry point: it
 * either replays a pending forced update from saved state or, when the interval has passed, runs
 * runUpdateCheck on a background executor. runUpdateCheck fetches and parses the response, then
 * chooses a dialog, a silent download or a forced-update prompt. downloadAndInstall saves the zip
 * to a temporary file, extracts it, records the new config file and deletes the previous package's
 * files. Dialogs are posted to the UI thread through small Runnable classes.
 */
package cn.callalin.android.core.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.format.DateUtils;

import cn.callalin.android.core.config.AppContext;
import cn.callalin.android.core.http.HttpClientProvider;
import cn.callalin.android.core.ui.UiUtils;
import cn.callalin.android.core.utils.AppInfoBuilder;
import cn.callalin.android.core.utils.FileUtils;
import cn.callalin.android.core.utils.Logger;
import cn.callalin.android.core.utils.MiscUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UpdateManager2 {
  /**
   * Update state shared by every method here; fields are changed in place and written out by
   * calling save().
   */
  private UpdatePreferences updateState = new UpdatePreferences();
  private static UpdateManager2 instance;
  /**
   * Filled on the first getMetaData call and reused afterwards.
   */
  private static Bundle metaData;
  /**
   * Set on entry to runUpdateCheck and downloadAndInstall and cleared in their finally blocks;
   * volatile, so other threads see the change without locking.
   */
  public static volatile boolean updating = false;

  private UpdateManager2() {
  }

  public static UpdateManager2 getInstance() {
    if (instance == null) {
      instance = new UpdateManager2();
    }
    return instance;
  }

  /**
   * With a pending forced update, the saved prompt is shown again and the server is not contacted.
   * Otherwise a newly installed version is recorded, and a background check starts when one is
   * due.
   */
  public void checkUpdate(final Activity activity) {
    if (updateState.isForceUpdate()) {
      UpdateRequirement updateInfo =
              createUpdateInfo(updateState.forceTitle, updateState.forceContent, updateState.forceUrl);

      // Type 2 clears only after the installed version code rises above the code recorded at parse
      // time; until then the notice appears on every call.
      if (updateState.forceUpdateType == 2) {
        int lastVersionCode = updateState.versionCode;
        int versionCode = getVersionCode();

        if (versionCode > lastVersionCode) {
          if (!MiscUtils.isEmpty(updateState.toStoredVersion)) {
            updateState.storedVersion = updateState.toStoredVersion;
            updateState.toStoredVersion = "";
          }
          updateState.versionCode = versionCode;
          updateState.forceUpdate = false;
          updateState.save();
        } else {
          showNoticeDialog(activity, updateInfo);
        }
      } else if (updateState.forceUpdateType == 1) {
        showUpdateDialog(activity, updateInfo);
      }
    } else {
      int lastVersionCode = updateState.versionCode;
      int versionCode = getVersionCode();

      // A higher installed code means the app itself was upgraded, so the display version resets
      // to the installed name and any pending version is dropped.
      if (versionCode > lastVersionCode) {
        updateState.toStoredVersion = "";
        updateState.storedVersion = getVersionName();
        updateState.versionCode = versionCode;
        updateState.save();
      }

      // -1 means no check has completed yet, and interval 0 means every call checks. For example,
      // with dayInterval 3 and a last check 4 days ago, 4 days exceed 3 days and a check runs;
      // DAY_IN_MILLIS is a long, so the product is computed in long.
      if (updateState.lastUpdateTime == -1) {
        scheduleUpdateCheck(activity);
      } else if (updateState.dayInterval == 0) {
        scheduleUpdateCheck(activity);
      } else if (System.currentTimeMillis() - updateState.lastUpdateTime > updateState.dayInterval * DateUtils.DAY_IN_MILLIS) {
        scheduleUpdateCheck(activity);
      }
    }
  }

  /**
   * The no-network IOException is thrown before any request. A null result means the response did
   * not parse, but parsing may already have changed updateState.
   */
  private UpdateRequirement fetchUpdateInfo() throws IOException {
    if (!MiscUtils.isNetworkAvailable()) {
      throw new IOException("网络连接失败！");
    }
    String updateUrl = getUpdateUrl();

    StringBuilder builder = new StringBuilder(updateUrl);
    // AppInfoBuilder extends the URL held in the builder before the GET is sent.
    AppInfoBuilder.appendCommonParams(builder, "4.7", null, true, null);
    String responseContent = HttpClientProvider.getDefault().httpGet(builder.toString());
    UpdateRequirement updateRequirement = parseUpdateInfo(responseContent);

    saveState();
    return updateRequirement;
  }

  public void saveState() {
    updateState.getPartnerId();
  }

  /**
   * runUpdateCheck and downloadAndInstall call this only when showProgress is true.
   */
  private static void showToast(final Context context, final String message) {
    UiUtils.toast(message);
  }

  /**
   * If the package lookup fails or the package has no meta-data, an empty Bundle is cached, so
   * callers never get null.
   */
  public static Bundle getMetaData() {
    if (metaData == null) {
      try {
        ApplicationInfo appInfo = AppContext.getContext().getPackageManager()
                .getApplicationInfo(AppContext.getContext().getPackageName(), PackageManager.GET_META_DATA);

        metaData = appInfo.metaData;
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }

      if (metaData == null) {
        metaData = new Bundle();
      }
    }
    return metaData;
  }

  public static String getChannel() {
    // A missing key gives null from getString, and String.valueOf turns that into the text "null".
    return String.valueOf(getMetaData().getString("qudao"));
  }

  public static int getVersionCode() {
    // Stays -1 when the package info cannot be read.
    int versionInt = -1;
    try {
      versionInt = AppContext.getContext().getPackageManager()
              .getPackageInfo(AppContext.getContext().getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
    }
    return versionInt;
  }

  public static String getVersionName() {
    String versionName = null;
    try {
      versionName = AppContext.getContext().getPackageManager()
              .getPackageInfo(AppContext.getContext().getPackageName(), 0).versionName;
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (MiscUtils.isEmpty(versionName)) {
      versionName = "0.0.0.0";
    }
    return versionName;
  }

  /**
   * Builds and shows the dialog directly, so it must be called on the UI thread. OK opens the
   * track URL that is shown in the message.
   */
  static void showOfficialSiteDialog(final Activity activity, final UpdateRequirement info) {
    AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
    dlg.setTitle(info.getTitle());
    dlg.setMessage("请到官网下载最新版本.\n官网地址：" + info.getTrackUrl());
    dlg.setCancelable(false);
    dlg.setPositiveButton("确定", new OpenOfficialSiteListener(info, activity));
    dlg.setNegativeButton("取消", new OfficialSiteDismissListener());
    dlg.create().show();
  }

  /**
   * Writes only the c bytes each read returned and stops at -1; neither stream is closed, because
   * the caller owns both.
   */
  private static void copyStream(InputStream is, OutputStream os) throws IOException {
    byte[] buffer = new byte[1024 * 8]; // 8K
    int c;
    while ((c = is.read(buffer)) != -1) {
      os.write(buffer, 0, c);
    }
  }

  /**
   * Overwrites saveFile. Errors are logged and rethrown to downloadAndInstall, both streams are
   * always closed, and a partly written file is left for the caller to delete.
   */
  private static void downloadToFile(String url, File saveFile) throws IOException {
    InputStream is = null;
    HttpClientProvider cp = new HttpClientProvider();
    FileOutputStream fos = null;
    try {
      is = cp.openStream(url);
      fos = new FileOutputStream(saveFile);
      copyStream(is, fos);
    } catch (Exception ex) {
      Logger.info("sdk-core", String.format("下载出错：%s", ex.getMessage()));
      throw ex;
    } finally {
      FileUtils.closeQuietly(is);
      FileUtils.closeQuietly(fos);
    }
  }

  // desc.txt is saved under a random name, which is returned; all other entries keep their names
  private static String extractPackage(File srcFile) throws IOException {
    String packageId = null;
    // The outer finally closes the zip whether extraction succeeds or throws.
    ZipFile zipFile = new ZipFile(srcFile);
    try {
    // Dashes removed, a UUID is 32 hex characters, so each package gets a fresh desc file name;
    // downloadAndInstall stores it as the config file name.
    packageId = UUID.randomUUID().toString().replace("-", "");

    ZipEntry descEntry = zipFile.getEntry("desc.txt");
    InputStream zis = null;
    FileOutputStream fos = null;

    File descFile = FileUtils.getInternalFile(packageId);
    // The canonical parent of the desc file is the extraction root that every other entry must
    // resolve into.
    File extractDir = descFile.getCanonicalFile().getParentFile();
    try {
      fos = new FileOutputStream(descFile);
      zis = zipFile.getInputStream(descEntry);
      copyStream(zis, fos);
    } finally {
      FileUtils.closeQuietly(fos);
      FileUtils.closeQuietly(zis);
    }

    // Entries are written in zip order, and the first entry outside the root aborts with
    // IOException; files already written stay on disk.
    Enumeration<? extends ZipEntry> zipEnum = zipFile.entries();
    ZipEntry entry;
    while (zipEnum.hasMoreElements()) {
      entry = zipEnum.nextElement();

      // Already copied above under its random name.
      if (MiscUtils.isEqual("desc.txt", entry.getName())) {
        continue;
      }

      // Directory entries create nothing; each file goes to getInternalFile(name).
      if (!entry.isDirectory()) {
        File saveFile = FileUtils.getInternalFile(entry.getName());
        // Rejects names such as "../x" whose canonical path leaves the extraction root.
        if (!isInsideDirectory(extractDir, saveFile)) {
          throw new IOException("Invalid entry name: " + entry.getName());
        }

        fos = null;
        zis = null;
        try {
          fos = new FileOutputStream(saveFile);
          zis = zipFile.getInputStream(entry);
          copyStream(zis, fos);
        } finally {
          FileUtils.closeQuietly(fos);
          FileUtils.closeQuietly(zis);
        }
      }
    }
    return packageId;
    } finally {
      zipFile.close();
    }
  }

  /**
   * Canonical paths resolve ".." and symlinks first. The added separator stops "/data/files2/a"
   * from matching root "/data/files": the base becomes "/data/files/", so the prefix test fails.
   */
  private static boolean isInsideDirectory(File dir, File file) throws IOException {
    String base = dir.getCanonicalPath();
    if (!base.endsWith(File.separator)) {
      base = base + File.separator;
    }
    return file.getCanonicalPath().startsWith(base);
  }

  // The config file lists the files of a previous update; those and the config file are deleted
  private static void deleteExtractedFiles(String configFileName) {
    // An empty name means no earlier package was recorded.
    if (!MiscUtils.isEmpty(configFileName)) {
      File configFile = FileUtils.findFile(configFileName);
      if (configFile != null) {
        // Only the property values are used, as file names for FileUtils.findFile; the keys are
        // ignored.
        Properties properties = new Properties();
        FileInputStream is = null;
        try {
          is = new FileInputStream(configFile);
          properties.load(is);

          for (Map.Entry<Object, Object> entry : properties.entrySet()) {
            File fileToDelete = FileUtils.findFile(String.valueOf(entry.getValue()));
            if (fileToDelete != null) {
              boolean deleteSucc = FileUtils.deleteFile(fileToDelete);
              Logger.info("UpdateTrace", "delete succ = " + deleteSucc + ",file=" + fileToDelete.getAbsolutePath());

            }
          }
        } catch (Exception ex) {
          // A read error leaves the remaining listed files in place, but the config file is still
          // deleted below.
          ex.printStackTrace();
        } finally {
          FileUtils.closeQuietly(is);
        }
      }
      boolean deleted = FileUtils.deleteFile(configFile);
      if (configFile != null) {
        Logger.info("UpdateTrace", "delete main file succ = " + deleted + ",mainFile=" + configFile.getAbsolutePath());
      }
    }
  }

  /**
   * Runs off the UI thread, called by DownloadThread (with a dialog) or SilentDownloadTask
   * (without). Failures are caught and logged, and a toast is shown only when showProgress is
   * true.
   */
  final void downloadAndInstall(Activity activity,
                          boolean showProgress,
                          ProgressDialog progressDialog,
                          String downloadUrl) {
    File saveFile = FileUtils.getInternalFile(UUID.randomUUID().toString().replace("-", "") + ".tmp");
    try {
      updating = true;
      downloadToFile(downloadUrl, saveFile);
      String configFileName = extractPackage(saveFile);

      // The new config name is saved before the old files are deleted, so the saved state already
      // names the new package even if deletion stops partway.
      if (!MiscUtils.isEmpty(configFileName)) {
        String originConfigName = updateState.updateConfigFile;
        updateState.updateConfigFile = configFileName;
        // A finished download ends any pending forced update, and the version parsed from the
        // server becomes the display version.
        if (updateState.forceUpdate) {
          updateState.forceUpdate = false;
        }
        if (!MiscUtils.isEmpty(updateState.toStoredVersion)) {
          updateState.storedVersion = updateState.toStoredVersion;
          updateState.toStoredVersion = "";
        }
        updateState.save();

        deleteExtractedFiles(originConfigName);
      }

      if (showProgress) {
        showToast(activity, "下载更新成功！");
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      if (showProgress) {
        showToast(activity, "下载更新失败:" + ex.getMessage());
      }
    } finally {
      // Cleanup always runs: the temporary zip is deleted, the flag is cleared and any dialog is
      // dismissed.
      boolean deleteSucc = FileUtils.deleteFile(saveFile);
      Logger.info("UpdateTrace", "tempFile delete=" + deleteSucc + ",tempFile=" + saveFile.getAbsolutePath());

      updating = false;
      if (progressDialog != null) {
        progressDialog.dismiss();
      }
    }
  }

  void startDownload(final Activity activity,
                             final String downloadUrl,
                             boolean showProgress) {
    // An interactive download shows a progress dialog on the UI thread first; a silent one goes
    // straight to the background executor.
    if (showProgress) {
      AppContext.runOnUiThread(new ShowProgressTask(this, activity, downloadUrl));
    } else {
      AppContext.execute(new SilentDownloadTask(this, activity, downloadUrl));
    }
  }

  private void showUpdateDialog(final Activity activity, final UpdateRequirement info) {
    AppContext.runOnUiThread(new ShowUpdateDialogTask(this, activity, info));
  }

  private void scheduleUpdateCheck(final Activity activity) {
    // Runs with showProgress false, so the check shows no progress dialog and none of the "latest
    // version" or network-error toasts.
    AppContext.execute(new RecheckUpdateTask(this, activity));
  }

  /**
   * Cases are tested in order: no usable response, below the minimum version, older revision, then
   * isZeroKRevisionOlder. The check time is saved only when no exception is thrown.
   */
  void runUpdateCheck(final Activity activity, boolean showProgress, ProgressDialog progressDialog) {
    try {
      updating = true;
      final UpdateRequirement info = fetchUpdateInfo();
      if (info == null) {
        if (showProgress) {
          showToast(activity, "当前版本已经是最新版！");
        }
      } else if (info.isBelowMinVersion()) {
        showNoticeDialog(activity, info);
      } else if (info.isRevisionOlder()) {
        if (showProgress) {
          showUpdateDialog(activity, info);
        } else {
          startDownload(activity, info.getDownloadUrl(), false);
        }
      } else if (info.isZeroKRevisionOlder()) {
        // The server's version text replaces the display version before the force prompt is shown.
        if (!MiscUtils.isEmpty(info.getExtraInfo())) {
          updateState.storedVersion = info.getExtraInfo();
          updateState.toStoredVersion = "";
          updateState.save();
        }
        showForceUpdateDialog(activity, info);
      } else {
        if (showProgress) {
          showToast(activity, "当前版本已经是最新版！");
        }
      }

      updateState.lastUpdateTime = System.currentTimeMillis();
      updateState.lastUpdateDate = MiscUtils.formatDate(new Date());
      updateState.save();
    } catch (IOException e) {
      if (showProgress) {
        showToast(activity, "网络连接错误，更新失败！");
      }
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (progressDialog != null) {
        progressDialog.dismiss();
      }
      updating = false;
    }
  }

  /**
   * Used for the below-minimum-version case, from both runUpdateCheck and a saved type-2 force in
   * checkUpdate.
   */
  private static void showNoticeDialog(final Activity activity, final UpdateRequirement info) {
    AppContext.runOnUiThread(new UpdateDialogRunnable(activity, info));
  }

  private static void showForceUpdateDialog(final Activity activity, final UpdateRequirement info) {
    // A track URL that is empty or reads "NULL" in any case gets the OK-only notice; otherwise OK
    // opens the URL.
    if ("NULL".equalsIgnoreCase(info.getTrackUrl()) || MiscUtils.isEmpty(info.getTrackUrl())) {
      AppContext.runOnUiThread(new NoticeDialogTask(activity, info));
    } else {
      AppContext.runOnUiThread(new ForceUpdateDialogTask(activity, info));
    }
  }

  private String getUpdateUrl() {
    // The resource id is looked up by name at run time.
    int updateUrlId = MiscUtils.getResourceId(AppContext.getContext(), "string/update_url");
    return AppContext.getContext().getResources().getString(updateUrlId);
  }

  public String getDisplayVersion() {
    String current = updateState.storedVersion;
    if (MiscUtils.isEmpty(current)) {
      try {
        current = AppContext.getContext().getPackageManager().getPackageInfo(AppContext.getContext().getPackageName(), 0).versionName;
      } catch (Exception ex) {
        ex.printStackTrace();
        current = "1.0.0.0";
      }
    }
    return current;
  }

  /**
   * Rebuilds a forced UpdateRequirement from the force fields saved by parseUpdateInfo; the track
   * URL and version numbers are not set here.
   */
  private UpdateRequirement createUpdateInfo(String title, String message, String downloadUrl) {
    UpdateRequirement info = new UpdateRequirement();
    info.message = message;
    info.forced = true;
    info.title = title;
    info.downloadUrl = downloadUrl;
    return info;
  }

  /**
   * Expects at least six lines: version, title, channel, download URL, track URL, then message
   * lines. Returns null for empty input, too few lines, or a first line with fewer than four parts
   * or a non-numeric part. It also writes the version, interval and force fields into updateState.
   */
  private UpdateRequirement parseUpdateInfo(String response) {
    if (MiscUtils.isEmpty(response)) {
      return null;
    }

    List<String> lines = FileUtils.splitLines(response);
    if (MiscUtils.isEmpty(lines) || lines.size() < 6) {
      return null;
    }

    UpdateRequirement updateRequirement = new UpdateRequirement();
    String firstLine = lines.get(0);
    String[] versionArr = firstLine.split("\\.");
    if (versionArr.length < 4) {
      return null;
    } else {
      for (String version : versionArr) {
        if (!MiscUtils.isNumeric(version)) {
          return null;
        }
      }
    }
    boolean autoForce = false;

    // First line: major.minor.build.revision[.forceFlag.dayInterval]
    int ruleCount = 0;
    // endPosition is the previous dot's index, so each field is the text between two dots. For
    // "1.2.3.4.1.7" this gives major 1, minor 2, build 3 and revision 4; at the fifth dot, force
    // type 1 and interval 7 are read from the rest of the line.
    int endPosition = -1;
    for (int i = 0; i < firstLine.length(); i++) {

      boolean findPoint = firstLine.charAt(i) == '.';
      if (findPoint) {
        ruleCount++;
        switch (ruleCount) {
          case 1:
            updateRequirement.major = MiscUtils.parseInt(firstLine.substring(endPosition + 1, i));
            break;
          case 2:
            updateRequirement.minor = MiscUtils.parseInt(firstLine.substring(endPosition + 1, i));
            break;
          case 3:
            updateRequirement.build = MiscUtils.parseInt(firstLine.substring(endPosition + 1, i));
            break;
          case 4:
            updateRequirement.revision = MiscUtils.parseInt(firstLine.substring(endPosition + 1, i));
            break;
          case 5:
            int forceType = MiscUtils.parseInt(firstLine.substring(endPosition + 1, i));
            int dayInterval = MiscUtils.parseInt(firstLine.substring(i + 1));

            // Only force type 1 marks the update as forced.
            if (forceType == 1) {
              autoForce = true;
            } else {
              autoForce = false;
            }
            updateState.dayInterval = dayInterval;
            updateState.save();
            break;
        }

        if (ruleCount == 4) {
          updateRequirement.extraInfo = firstLine.substring(0, i);
        }
      }

      if (findPoint) {
        endPosition = i;
      }
    }
    // Four parts have three dots, so the revision is the text after the last dot and extraInfo is
    // the whole line. With "1.2.3.4.5" the trailing part is ignored, force stays off and the
    // interval is unchanged.
    if (ruleCount == 3) {
      updateRequirement.revision = MiscUtils.parseInt(firstLine.substring(endPosition + 1));
      updateRequirement.extraInfo = firstLine;
    }
    updateRequirement.title = lines.get(1);
    updateRequirement.channel = lines.get(2);
    updateRequirement.downloadUrl = lines.get(3);
    updateRequirement.trackUrl = lines.get(4);
    updateRequirement.forced = autoForce;

    StringBuffer buffer = new StringBuffer();
    // Every line from the sixth on joins the message, each followed by a newline.
    for (int i = 5; i < lines.size(); i++) {
      buffer.append(lines.get(i)).append("\n");
    }
    updateRequirement.message = buffer.toString();
    // The parsed version waits here until a download completes or the installed version code rises
    // above the one recorded here.
    updateState.toStoredVersion = updateRequirement.extraInfo;
    updateState.versionCode = getVersionCode();

    // The force title, message and URL are saved so checkUpdate can replay the prompt offline.
    // Below the minimum version gives type 2 and an older revision gives type 1; otherwise the old
    // type stays and an error is logged.
    if (autoForce) {
      updateState.forceUpdate = true;
      updateState.forceContent = updateRequirement.message;
      updateState.forceTitle = updateRequirement.title;
      updateState.forceUrl = updateRequirement.downloadUrl;

      if (updateRequirement.isBelowMinVersion()) {
        updateState.forceUpdateType = 2;
      } else if (updateRequirement.isRevisionOlder()) {
        updateState.forceUpdateType = 1;
      } else {
        Logger.error("UpdateTrace", "非法的强制更新情况");
      }
    } else {
      updateState.forceUpdate = false;
    }
    updateState.save();
    return updateRequirement;
  }

}
