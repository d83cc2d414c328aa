/*
 * Pages an AdItemContainer automatically on one daemon thread, choosing an endless or a counted
 * loop from the container's loop count. The thread sleeps for each item's dwell time and retries
 * later while the container is scrolling, touched or paused. Page changes are requested through
 * AppContext.runOnUiThread. A page listener installed on the container writes currentIndex back,
 * so page changes the container reports also move the loop's position. stop() ends the thread by
 * clearing autoThreadRunning and interrupting it.
 */
package cn.callalin.android.sdk.advert.ad;

import cn.callalin.android.core.config.AppContext;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.sdk.advert.event.LogEmitter;
import cn.callalin.android.sdk.advert.utils.AdLogger;

class AdContainerLoopManager {
    AdItemContainer adItemContainer;
    /**
     * Checked by the loop threads after each sleep; while it is true, a step is retried every 500
     * ms instead of paging.
     */
    boolean pause;
    /**
     * Starts true, so isRunning reports true even before start(). stop(), or the end of a counted
     * loop, sets it false, which ends the while loops.
     */
    boolean autoThreadRunning = true;

    /**
     * Volatile because the loop thread, the page listener callback and the posted setCurrentItem
     * runnable all read or write it.
     */
    volatile int currentIndex;
    /**
     * Counts completed passes in a counted loop. The endless loop never changes it, so there it
     * stays 0.
     */
    int currentLoopCount;

    LoopListener loopListener;

    private Thread loopThread;

    public AdContainerLoopManager(AdItemContainer adItemContainer) {
        this.adItemContainer = adItemContainer;
    }

    /**
     * Returns false and starts nothing if a thread already exists, the container is null, its loop
     * count is 0, or it holds fewer than 2 items. After stop() nulls the container, or after a
     * counted loop ends and keeps its thread, this manager cannot start again.
     */
    public boolean start() {

        if (this.loopThread != null) {
            return false;
        }

        if (adItemContainer == null) {
            return false;
        }

        if (adItemContainer.getLoopCount() == 0) {
            return false;
        }
        if (adItemContainer.getViewInfoList().size() <= 1) {
            return false;
        }

        currentIndex = 0;
        currentLoopCount = 0;

        // Example: a loop count of -1 builds the endless loop, and 3 builds a loop that stops
        // after three passes.
        if (adItemContainer.getLoopCount() < 0) {
            createForeverLoop();
        } else {
            createLimitedLoop();
        }

        // Keeps currentIndex in step with the container's own page changes and forwards each one
        // through notifyPageChanged.
        adItemContainer.setPageListener(new AdView.PageListener() {
            @Override
            public void onPageChanged(int index) {
                currentIndex = index;
                AdLogger.i("xx-----onPageChanged:----" + index);
                notifyPageChanged(index);
            }
        });

        loopThread.setDaemon(true);
        loopThread.start();
        return true;
    }

    /**
     * 无限次数的轮播
     */
    private void createForeverLoop() {
        loopThread = new Thread() {

            // Used when an item reports no positive time. After a positive report it holds that
            // time plus the scroll duration.
            int lastTimeSleepTime = 3000;
            boolean isFirstTime = true;
            public boolean successNext;

            @Override
            public void run() {
                try {
                    notifyStart();
                    while (autoThreadRunning & adItemContainer != null) {
                        final AdItemContainer container = adItemContainer;
                        // Until the first nextItem is posted, successNext is false and the current
                        // item's own dwell is used. After that, the dwell comes from the item one
                        // past getCurrentItem. Example: with 4 items, current 3 gives 4, which
                        // wraps to 0.
                        int next = successNext?
                                container.getCurrentItem() + 1 : container.getCurrentItem();
                        if (next >= container.getViewInfoList().size()) {
                            next = 0;
                        }

                        int time = container.getSleepLongMs(next);
                        AdLogger.i("xx-----page:" + (currentIndex) + " time:----" + time);
                        if (time > 0) {
                            // Example: a 2000 ms dwell with a 500 ms scroll gives a 2500 ms sleep.
                            lastTimeSleepTime = time + container.getScrollDuration();
                        }

                        //为滚动给出时间
                        if (isFirstTime && container.foreverFirstTimeNoIdle()) {
                            // isFirstTime is cleared only here, so the sleep is skipped at most
                            // once.
                            isFirstTime = false;
                        } else {
                            Thread.sleep(lastTimeSleepTime);
                        }

                        // After each short wait, the continue leads back to a full dwell sleep
                        // before paging is tried again.
                        if (container.isScrolling()) {
                            MiscUtils.sleep(300);
                            continue;
                        }

                        if (container.isTouching()) {
                            MiscUtils.sleep(300);
                            continue;
                        }

                        if (pause) {
                            MiscUtils.sleep(500);
                            continue;
                        }

                        // nextItem runs in a posted runnable. The final local copy lets it use
                        // this pass's container even if stop() later nulls the field.
                        AppContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (container != null) {
                                    container.nextItem();
                                }
                            }
                        });
                        successNext = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!(e instanceof InterruptedException)) {
                        LogEmitter.fire(
                                AdContainerLoopManager.this,
                                null, null, "Error occurs when looping ad items.", e
                        );
                    }
                } finally {
                    notifyStop();
                }
            }
        };
    }

    /**
     * 有限次数的轮播
     */
    private void createLimitedLoop() {
        loopThread = new Thread() {

            // Unlike the endless loop, this dwell excludes the scroll duration and belongs to the
            // item now shown.
            int lastTimeSleepTime = 3000;

            @Override
            public void run() {
                try {
                   AdLogger.v("Going to loop container.");
                    notifyStart();
                    while (autoThreadRunning && adItemContainer != null) {
                        final AdItemContainer container = adItemContainer;
                        // currentIndex is read fresh on each pass, so a page change reported by
                        // the container redirects the next step.
                        final AdView.ViewInfo info = container.getViewInfoList().get(currentIndex);
                        int time = container.getSleepLongMs(currentIndex);
                        AdLogger.e("-----time:----" + time);

                        final boolean showSmooth = info.isShowSmooth();
                        if (time > 0) {
                            lastTimeSleepTime = time;
                        }

                        MiscUtils.sleep(lastTimeSleepTime);

                        boolean finish = false;
                        // Example: with 3 items and a loop count of 2, leaving page 2 the first
                        // time makes the count 1 and wraps to 0. Leaving it the second time makes
                        // the count 2 and sets finish, staying on page 2. The count is raised
                        // below, once the page really changes, so the retries do not count.
                        int next = currentIndex + 1;
                        if (next >= container.getViewInfoList().size()) {
                            if (container.getLoopCount() >= 0 &&
                                    currentLoopCount + 1 >= container.getLoopCount()) {
                                finish = true;
                                next = currentIndex;
                            } else {
                                next = 0;
                            }
                        }

                        //当滚动未完成的时候间隔一段时间再重试
                        if (container.isScrolling()) {
                            // Each retry returns to the top, re-reads currentIndex and sleeps that
                            // item's full dwell again.
                            MiscUtils.sleep(100);
                            continue;
                        }

                        if (container.isTouching()) {
                            AdLogger.v("Give up next loop for touching.");
                            MiscUtils.sleep(100);
                            continue;
                        }

                        if (pause) {
                            MiscUtils.sleep(500);
                            continue;
                        }

                        if (finish || next == 0) {
                            currentLoopCount++;
                        }
                        currentIndex = next;
                        // On finish the index stays on the last page and nothing is posted.
                        // Clearing the flag ends the while loop, while loopThread stays set.
                        if (finish) {
                            autoThreadRunning = false;
                        } else {
                            //Update UI
                            AppContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (container != null) {
                                        // Reads currentIndex when the runnable runs, not when it
                                        // was posted.
                                        container.setCurrentItem(currentIndex, showSmooth);
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!(e instanceof InterruptedException)) {
                        LogEmitter.fire(
                                AdContainerLoopManager.this,
                                null, null, "Error occurs when looping ad items.", e
                        );
                    }
                } finally {
                    notifyStop();
                }
            }
        };
    }

    /**
     * The notify methods below post these callbacks through AppContext.runOnUiThread instead of
     * calling them on the loop thread.
     */
    public static interface LoopListener {
        void onPageChanged(AdContainerLoopManager loopManager, int currentIndex);

        void onLoopStart(AdContainerLoopManager loopManager);

        void onLoopStop(AdContainerLoopManager loopManager);
    }

    final void notifyPageChanged(final int index) {
        if (loopListener != null) {
            // The listener is checked again inside the runnable because stop() may clear it before
            // the runnable runs.
            AppContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loopListener != null) {
                        loopListener.onPageChanged(AdContainerLoopManager.this, index);
                    }
                }
            });
        }
    }

    final void notifyStart() {
        if (loopListener != null) {
            AppContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loopListener != null) {
                        loopListener.onLoopStart(AdContainerLoopManager.this);
                    }
                }
            });
        }
    }

    final void notifyStop() {
        if (loopListener != null) {
            AppContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loopListener != null) {
                        loopListener.onLoopStop(AdContainerLoopManager.this);
                    }
                }
            });
        }
    }

    public int getCurrentLoopCount() {
        return currentLoopCount;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public synchronized boolean isRunning() {
        return autoThreadRunning;
    }

    /**
     * Does nothing when no thread exists or the flag is already false. So after a counted loop
     * ends by itself, its thread, container and listener stay in place.
     */
    public synchronized void stop() {
        if (loopThread == null) {
            return;
        }

        if (!autoThreadRunning) {
            return;
        }

        // Clearing the flag first makes the loop exit at its next check; the interrupt cuts a
        // Thread.sleep short.
        autoThreadRunning = false;
        boolean interrupted = true;

        while (interrupted) {
            try {
                loopThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            } finally {
                loopThread = null;
                adItemContainer = null;
                loopListener = null;
                currentLoopCount = 0;
                currentIndex = -1;
                AdLogger.v("Finish my job and stop.");
            }
            interrupted = false;
        }
    }

    public LoopListener getLoopListener() {
        return loopListener;
    }

    public void setLoopListener(LoopListener loopListener) {
        this.loopListener = loopListener;
    }

    public void pause(){
        // Takes effect after the current dwell sleep; the loop then waits in 500 ms steps until
        // onResume.
        pause = true;
    }

    public void onResume(){
        this.pause = false;
    }
}
