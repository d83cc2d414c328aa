/*
 * Keeps ads refreshing on a timer while their cached copy is in use. autoRefreshIfNeed filters
 * requests, and addToList keeps one ValueHolder per AdView, matched by identity, in a list of weak
 * references. Each holder's id is the Message what on one shared Handler, so removeMessages(id)
 * cancels its pending reload and a new delayed message takes its place. When a message fires, its
 * Runnable calls doTravel, which reloads through AdManager and, on success, posts the next message
 * after the cache time, a loop that ends as soon as doTravel returns false.
 */
package cn.callalin.android.sdk.advert.ad;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import cn.callalin.android.sdk.advert.utils.AdLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ReloadManager {
    private static ReloadManager instance;
    private List<WeakReference<ValueHolder>> dataList = new ArrayList<>();
    /**
     * Created in the private constructor with the no-arg Handler constructor, so it is bound to
     * the Looper of the thread that first calls getInstance, and every reload runs on that thread.
     */
    static Handler handler;
    /**
     * Shared counter for holder ids; addAndGet gives each new ValueHolder a distinct value.
     */
    static final AtomicInteger idGenerator = new AtomicInteger(19881028);

    private ReloadManager() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ((Runnable) msg.obj).run();
            }
        };
    }

    /**
     * Lazily creates the single instance; synchronized so that two threads cannot each build one
     * and overwrite the Handler.
     */
    public static synchronized ReloadManager getInstance() {
        if (instance == null) {
            instance = new ReloadManager();
        }
        return instance;
    }

    /**
     * Forwards only when the cache time is zero or positive (zero cancels a pending reload), or when
     * the view is null or destroyed or the options are null. addToList then drops null views or
     * options and options without auto refresh.
     */
    public synchronized void autoRefreshIfNeed(AdView adView, AdOptions adOptions, AdListener adListener) {
        if (adView == null || adView.getAdLifeState() == AdView.AdLifeState.DESTROYED || adOptions == null
                || adOptions.getCacheLongMs() >= 0) {
            addToList(adView, adOptions, adListener);
        }
    }

    private synchronized void addToList(AdView adView, AdOptions adOptions, AdListener adListener) {
        if (adView == null || adOptions == null || !adOptions.isAutoRefreshWhenCache()) {
            return;
        }
        // Scans the list and skips cleared references. A holder for the same AdView gets the new
        // listener and options, and rebuild stays true unless its old cache time equals the new
        // one.
        Iterator<WeakReference<ValueHolder>> iterator = dataList.iterator();
        WeakReference<ValueHolder> holderRef = null;
        boolean rebuild = true;
        boolean hasTheSame = false;//是否有相同的广告位(AdView)在缓冲区中。
        while (iterator.hasNext()) {
            WeakReference<ValueHolder> currentRef = iterator.next();
            ValueHolder ref = currentRef.get();
            if (ref == null) {
                continue;
            }
            if (ref.getAdView() == adView) {
                holderRef = currentRef;
                hasTheSame = true;
                // Example: with a 30000 ms timer running, a new call with 30000 keeps the timer,
                // while a call with 60000 cancels it and posts a reload 60000 ms later.
                if (ref.getAdOptions().getCacheLongMs() == adOptions.getCacheLongMs()) {
                    rebuild = false;
                }
                ref.setAdListener(adListener);
                ref.setAdOptions(adOptions);
            }
        }
        // First request for this view: a new holder with a fresh id is created and rebuild stays
        // true, so a timer starts if the cache time is nonzero.
        if (!hasTheSame) {
            ValueHolder valueHolder = new ValueHolder(adView, adOptions, adListener);
            holderRef = new WeakReference<>(valueHolder);
            dataList.add(holderRef);
        }
        // The holder is read back through the weak reference; if it has been collected, nothing is
        // scheduled.
        ValueHolder ref = holderRef.get();
        if (ref != null) {
            if (rebuild) {
                // The pending reload is cancelled by id; a cache time of 0 leaves it at that, any
                // other value posts a new delayed reload in its place.
                handler.removeMessages(ref.getId());
                // ref already carries the options set in the loop above, so this is the caller's
                // cache time.
                if (ref.getAdOptions().getCacheLongMs() == 0) {
                    AdLogger.v("--------------ReloadManager:remove holder---------------------");
                } else {
                    final Message msg = obtainMessage(ref, holderRef);
                    handler.sendMessageDelayed(msg, ref.getAdOptions().getCacheLongMs());
                }
            } else {
                AdLogger.v("--------------ReloadManager:Timer is already running and cache equally---------------------");
            }
        }
    }

    @NonNull
    final Message obtainMessage(final ValueHolder ref, final WeakReference<ValueHolder> holderRef) {
        // Uses the holder id as what, which is the value removeMessages(ref.getId()) matches.
        Message msg = handler.obtainMessage(ref.getId());
        // The Runnable keeps a strong reference to the holder, so it stays reachable while its
        // message is queued even though dataList holds it only weakly.
        msg.obj = new Runnable() {
            @Override
            public void run() {
                boolean success = doTravel(holderRef);
                //检查是否正常travel完毕，维持loop的生命周期。
                if (success) {
                    final Message nextMSg = obtainMessage(ref, holderRef);
                    // The cache time is read again on each run, so the interval follows whatever
                    // options the holder has at that moment.
                    handler.sendMessageDelayed(nextMSg, ref.getAdOptions().getCacheLongMs());
                }
            }
        };
        return msg;
    }

    /**
     * Returns false, ending the loop, when the holder is gone, its options are null or no longer
     * auto refresh, the view is not LIVING, or the cache time is 0 or less; otherwise it loads the
     * ad again and returns true.
     */
    final boolean doTravel(WeakReference<ValueHolder> holderRef) {
        if (holderRef == null) {
            return false;
        }
        ValueHolder ref = holderRef.get();
        if (ref == null) {
            return false;
        }
        AdOptions adOptions = ref.getAdOptions();
        if (adOptions == null) {
            return false;
        }
        if (!adOptions.isAutoRefreshWhenCache()) {
            return false;
        }
        if (ref.getAdView().getAdLifeState() != AdView.AdLifeState.LIVING) {
            return false;
        }
        if (adOptions.getCacheLongMs() <= 0) {
            return false;
        }
        AdLogger.w("----------------ReloadManager traveling:(" + ref.getAdOptions().getAdId() + ")------------------------");
        AdManager.getInstance().loadAd(ref.getAdView(), ref.getAdOptions(), ref.getAdListener());
        return true;
    }

    /**
     * Per-view record of the options and listener to reload with, and of the id its messages are
     * posted under.
     */
    public class ValueHolder {
        private AdView adView;
        private AdOptions adOptions;
        private AdListener adListener;
        private int id;

        public ValueHolder(AdView adView, AdOptions adOptions, AdListener adListener) {
            this.adView = adView;
            this.adOptions = adOptions;
            this.adListener = adListener;
            this.id = idGenerator.addAndGet(1);
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }


        public void setAdView(AdView adView) {
            this.adView = adView;
        }

        public AdView getAdView() {
            return adView;
        }

        public AdOptions getAdOptions() {
            return adOptions;
        }

        public void setAdOptions(AdOptions adOptions) {
            this.adOptions = adOptions;
        }

        public AdListener getAdListener() {
            return adListener;
        }

        public void setAdListener(AdListener adListener) {
            this.adListener = adListener;
        }
    }
}
