/*
 * Sends one HTTP GET to a tracking URL on its own thread, so dialog handlers never wait on the
 * network. An empty URL sends nothing, and any failure is only printed.
 */
package cn.callalin.android.core.update;

import cn.callalin.android.core.http.HttpClientProvider;
import cn.callalin.android.core.utils.MiscUtils;

class TrackReportThread extends Thread {
    final UpdateManager manager;
    final String url;

    TrackReportThread(UpdateManager manager, String url) {
        super();
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            if (MiscUtils.isNotEmpty(url)) {
                HttpClientProvider.getDefault().httpGet(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
