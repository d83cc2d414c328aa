/*
 * Performs one bridge HTTP call on an executor thread for NativeBridgeHandler.doHttpRequest and
 * reports back through shared one-element arrays and a latch. The response body goes into
 * result[0] and an exception message into errorHolder[0]. The caller waits on the latch with a
 * timeout and reads both arrays once afterwards, so anything written after that wait has ended is
 * not reported.
 */
package cn.callalin.android.core.protocol;

import cn.callalin.android.core.http.CallalinProtocolHttpClient;
import cn.callalin.android.core.http.CallalinProtocolHttpClient.ProtocolHttpMethod;
import cn.callalin.android.core.protocol.data.BridgeRequest;

import java.util.concurrent.CountDownLatch;

final class HttpRequestTask implements Runnable {
    final ProtocolHttpMethod httpMethod;
    final String[] result;
    final BridgeRequest request;
    final String url;
    final String header;
    final String params;
    final String[] errorHolder;
    final CountDownLatch latch;

    HttpRequestTask(ProtocolHttpMethod httpMethod, String[] result, BridgeRequest request, String url, String header, String params, String[] errorHolder, CountDownLatch latch) {
        this.httpMethod = httpMethod;
        this.result = result;
        this.request = request;
        this.url = url;
        this.header = header;
        this.params = params;
        this.errorHolder = errorHolder;
        this.latch = latch;
    }

    public void run() {
        try {
            if (httpMethod.equals(ProtocolHttpMethod.Get)) {
                // The request id passed here is the same id abortHttpRequest uses to cancel on the
                // client.
                result[0] = CallalinProtocolHttpClient.getInstance().httpGet(request.requestId, url, header);
            } else if (httpMethod.equals(ProtocolHttpMethod.Post)) {
                result[0] = CallalinProtocolHttpClient.getInstance().httpPost(request.requestId, url, header, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorHolder[0] = e.getMessage();
        }
        // Counted down after success and after a caught exception alike, so the waiting caller
        // returns early instead of running into its timeout.
        latch.countDown();
    }
}
