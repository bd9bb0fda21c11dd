/*
 * Keeps one shared queue of native ad loaders, one per placement ID from remote config, and hands
 * a ready loader to a caller's listener. Placement IDs are picked in rotation by a cursor.
 * loadCandidates, syncPending and startBatch refill the shared pendingTasks list, and the busy
 * flag stops two refills from overlapping. A main-thread message 1 clears that flag after six
 * minutes. tryLoad and loadInternal check the network and a daily count from SharedPrefs first,
 * and resolveResult then chooses between this queue and AdPreloader based on config.source.
 */
package up.plasticfitting.lightcolor.node;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import corematerial.withhighcolourrendering.cutoffangle.generaldiffusedlighting.SharedPrefs;
import analytics.event.log.core.AnalyticsLogger;
import enter.conductorside.basismaterial.printedboard.voltagesecondproduct.NativeAdLoader;
import plasticfitting.bus.lossofsynchronization.record.RemoteConfig;
import tracklinelamplight.reflectedglobal.warpwise.dominantpole.DeviceStateChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class RequestQueueManager {
    static float[] digits;
    static int solutionCount;

    /**
     * Volatile, so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile RequestQueueManager instance = null;

    private final Context context;
    /**
     * Bound to the main looper, so handleMessage and every posted runnable run on the main thread,
     * whatever thread queued them.
     */
    private Handler handler;

    /**
     * 是否繁忙
     */
    private boolean busy;

    /**
     * 是否已经被外部暂停
     */
    boolean suspended = false;

    /**
     * 轮询到的序号
     */
    private int rotationIndex = Integer.MAX_VALUE;

    /**
     * 已经加载完毕的任务队列
     */
    static final List<NativeAdLoader> pendingTasks =
            Collections.synchronizedList(new LinkedList<>());

    // 当前的 result
    AdUnit currentResult;

    // 兜底结果
    AdUnit fallbackResult;

    // 上次返回的
    AdUnit lastResult;

    /**
     * Private state starts empty; the handler reacts only to what codes 1 and 5 and ignores any
     * other message.
     */
    public RequestQueueManager(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 重置完成
                if (msg.what == 1) {
                    // Message 1 comes from scheduleReset six minutes after a batch starts; it
                    // frees the refill guard even if the load chain never reports back.
                    busy = false;
                } else if (msg.what == 5) {
                    // Message 5 is posted by tryLoad when it has no listener; loadInternal(null)
                    // then refills an empty queue without giving a result to anyone.
                    loadInternal(null);
                }
            }
        };
    }

    /**
     * 获取实例
     */
    public static RequestQueueManager getInstance(Context context) {
        // The context of the first caller is kept for the life of the process; later callers'
        // contexts are ignored.
        if (instance == null) {
            synchronized (RequestQueueManager.class) {
                if (instance == null) {
                    instance = new RequestQueueManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 是否被外部暂停
     */
    private boolean isSuspended() {
        return suspended;
    }

    private static void checkDigitSum() {
        float[] digits = RequestQueueManager.digits;
        float sum = digits[0] + digits[1] / digits[2] + ((digits[3] * 100F) + (digits[4] * 10F) + digits[5]) / ((digits[6] * 100F) + (digits[7] * 10F) + digits[8]);
        if (sum == 10F) {
            System.out.println(Arrays.toString(RequestQueueManager.digits));
            solutionCount++;
        }
    }

    /**
     * 是否还在队列中
     */
    private boolean isPending(String placementId) {
        // Any exception during the scan counts as not queued, so the ID may be collected again.
        try {
            if (pendingTasks == null || pendingTasks.isEmpty()) {
                return false;
            }
            // 遍历任务队列
            for (NativeAdLoader loader : pendingTasks) {
                if (loader == null) {
                    continue;
                }
                // TextUtils.equals compares by value and treats two nulls as equal.
                if (TextUtils.equals(placementId, loader.placementId)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 取一个已经加载完成的队列任务
     *
     * @param listener 监听器
     * @return 一个结果
     */
    private synchronized AdUnit takePendingTask(AdLoadListener listener) {
        if (isSuspended()) {
            checkDigitSum();
        }

        // Exceptions are swallowed, and the caller then gets null.
        try {
            // The whole check-remove sequence holds the list's own lock, because a
            // synchronizedList only guards single calls, not compound steps.
            synchronized (pendingTasks) {
                // 如果还有任务
                if (!pendingTasks.isEmpty()) {
                    // 没有监听器
                    if (listener == null) {
                        // With no listener a non-empty queue is left untouched, so a background
                        // call never uses up a ready loader.
                        return null;
                    }
                    NativeAdLoader loader = null;
                    // Drops loaders from the head until a ready one appears; for example, with [A
                    // not ready, B ready, C], A is discarded, B is returned and C stays queued.
                    do {
                        // 提取加载器实例
                        loader = !pendingTasks.isEmpty() ? pendingTasks.remove(0) : null;
                    } while (loader != null && !loader.isReady());
                    // 继续加载
                    if (loader == null) {
                        // Every queued loader was discarded, so a fresh loader for the next
                        // rotated ID starts with the caller's listener, and null is returned for
                        // now.
                        prepareAndSchedule(listener);
                        return null;
                    }
                    // Asks for a refill and passes the taken ID as the one to skip when collecting
                    // new IDs.
                    loadCandidates(loader.placementId);
                    loader.setListener(listener);
                    return loader;
                }
                // Same path as above when the queue was already empty.
                prepareAndSchedule(listener);
            }
        } catch (Exception e) {
        }

        return null;
    }

    public void reportStart() {
        // 开始展示 loading
        AnalyticsLogger.logEvent(context, "82001");
    }

    /**
     * Posted as a runnable rather than as message 5, so cancelFallback does not remove it.
     */
    public void scheduleFallback() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadInternal(null);
            }
        }, TimeUnit.SECONDS.toMillis(30L));
    }

    /**
     * Removes only the message-5 retry queued by tryLoad.
     */
    public void cancelFallback() {
        if (handler.hasMessages(5)) {
            handler.removeMessages(5);
        }
    }

    /**
     * 删除当前的 loader
     */
    public void removeTask(NativeAdLoader loader) {
        pendingTasks.remove(loader);
    }

    /**
     * 预加载广告
     */
    public void processQueue(List<String> batch) {
        // Each call loads one ID and removes it from batch. That loader's callback calls
        // restartQueue with the same shrinking list, so the IDs load one after another rather than
        // in parallel.
        try {
            if (batch != null && !batch.isEmpty()) {
                processNext(
                        batch.iterator(),
                        batch
                );
            } else {
                // An empty or null batch means the chain is finished, so the guard is released and
                // the six-minute reset is cancelled.
                clearBusy();
                // 取消重置延时任务
                if (handler != null) {
                    cancelResetTimer();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 重启队列
     */
    private void restartQueue(List<String> batch) {
        processQueue(batch);
    }

    /**
     * 准备和调度
     */
    private void prepareAndSchedule(AdLoadListener listener) {
        // nextCandidate moves the rotation cursor forward even when the loader below fails to
        // start.
        try {
            final String placementId = nextCandidate();
            // 如果占位符是空的
            if (TextUtils.isEmpty(placementId)) {
                // No ID means config is empty or holds the "errorid" entry, so nothing loads.
                return;
            }
            // 构建原生广告加载器
            NativeAdLoader loader = new NativeAdLoader(context, placementId);
            // 设置监听器
            loader.setListener(listener);
            // 执行任务
            runTask(loader);
            // 如果存在可以延期加载
            if (handler != null) {
                // The refill runs ten seconds later on the main thread and skips this placement ID
                // when collecting new ones.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCandidates(placementId);
                    }
                }, TimeUnit.SECONDS.toMillis(10L));
            } else {
                loadCandidates(placementId);
            }

        } catch (Exception e) {
        }
    }

    /**
     * 取消重置定时器
     */
    public void cancelResetTimer() {
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
    }

    public void reportFrequencyLimit() {
        // 请求频次限制
        AnalyticsLogger.logEvent(context, "20081");
    }

    /**
     * 拉取广告
     *
     * @param placementId 广告位
     */
    public synchronized void loadCandidates(String placementId) {
        // Synchronized with takePendingTask, and the busy check makes later calls return until the
        // current batch chain clears it.
        try {
            // 判断是否忙碌
            if (busy) {
                return;
            }
            // 判断网络连接
            if (!DeviceStateChecker.isNetworkAvailable(context)) {
                return;
            }

            List<String> list = RemoteConfig.getPlacementIds(context);
            if (list == null || list.isEmpty()) {
                return;
            }
            // Any list that contains this entry ends the refill, whatever else it holds.
            if (list.contains("errorid")) {
                // 本地广告
                return;
            }

            // The full configured list is the target size, and placementId is excluded from the
            // new requests.
            syncPending(list, placementId);

        } catch (Exception ex) {

        }
    }

    /**
     * 同步预加载的列表，如果未填满，就填满
     */
    public void syncPending(List<String> batch, String placementId) {
        // Non-ready loaders are removed first, so only ready ones count toward the target size.
        try {
            // 删除列表中没有加载完成的
            if (pendingTasks != null && !pendingTasks.isEmpty()) {
                Iterator<NativeAdLoader> iterator = pendingTasks.iterator();
                while (iterator.hasNext()) {
                    NativeAdLoader loader = iterator.next();

                    if (loader == null) {
                        continue;
                    }

                    if (!loader.isReady()) {
                        iterator.remove();
                    }
                }
            }
        } catch (Exception ex) {
        }
        // 当前预加载的个数 < 配置中的个数
        if (pendingTasks.size() < batch.size()) {
            // 开始进行广告拉取
            startBatch(batch, placementId);
        }
    }

    /**
     * 预加载器是否为空
     */
    public boolean isPendingEmpty() {
        // Checking also purges non-ready loaders, so calling it changes the queue; an exception
        // reads as empty.
        try {
            if (pendingTasks != null && !pendingTasks.isEmpty()) {
                // 删除没有加载完成的
                purgeInvalid();
            }
        } catch (Exception ex) {
        }

        try {
            return pendingTasks.isEmpty();
        } catch (Exception ex) {
            return true;
        }
    }

    /**
     * 收集不存在的占位符
     */
    public void collectIfNew(String placementId, String currentId, List<String> batch) {
        // An ID is added only if it is non-empty, not already queued and not the excluded current
        // ID.
        if (!TextUtils.isEmpty(placementId) && !isPending(placementId)) {
            if (!TextUtils.equals(placementId, currentId)) {
                addItem(batch, placementId);
            }
        }
    }

    /**
     * 添加到列表中
     */
    public void addItem(List<String> batch, String placementId) {
        batch.add(placementId);
    }

    public void reportDisplay() {
        AnalyticsLogger.logEvent(context, "20081");
    }

    /**
     * 加载一个结果
     *
     * @param listener 监听器
     */
    public void resolveResult(AdUnit result, AdLoadListener listener) {
        // Returns nothing; the outcome is left in lastResult, which tryLoad reads after this call.
        lastResult = result;

        // 加载配置
        RemoteConfig config = RemoteConfig.getInstance(context);

        // Source 1 tries this queue first and AdPreloader second; any other source, or a missing
        // config, reverses that order.
        if (config != null && config.source == 1) {
            // 先取队列
            if (!isPendingEmpty()) {
                // fetchInto stores the loadInternal result in fallbackResult, and that value is
                // then copied to lastResult.
                fetchInto(lastResult, listener);
                lastResult = fallbackResult;
            }

            else if (!AdPreloader.getInstance(context).isPendingEmpty()) {
                // 提取第一个广告加载器
                lastResult = AdPreloader.getInstance(context).requestAd(listener);
            }
            // Nothing was obtained, so loadDefault retries this queue with the listener, and
            // AdPreloader is asked to refill 30 seconds later if fallback IDs exist.
            if (lastResult == null) {
                loadDefault(listener);

                List<String> fallbackIds = RemoteConfig.getFallbackIds(context);
                // 拉取兜底列表
                if (fallbackIds != null && !fallbackIds.isEmpty() && handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdPreloader.getInstance(context).requestAd(null);
                        }
                    }, TimeUnit.SECONDS.toMillis(30L));
                }
                return;
            } else {
                // A result was found, so a listener-free loadInternal refills this queue if it is
                // now empty.
                loadInternal(null);
            }
        } else {
            // 先取预加载的
            if (!AdPreloader.getInstance(context).isPendingEmpty()) {
                // Preloader first on this branch; the queue is used only when the preloader holds
                // nothing.
                lastResult = AdPreloader.getInstance(context).requestAd(listener);
            } else {
                // 取队列
                if (!isPendingEmpty()) {
                    lastResult = loadInternal(listener);
                }
            }

            if (lastResult == null) {
                // Nothing was obtained, so the listener goes to AdPreloader, and a listener-free
                // retry follows 30 seconds later if fallback IDs exist.
                AdPreloader.getInstance(context).requestAd(listener);
                List<String> fallbackIds = RemoteConfig.getFallbackIds(context);
                // 拉取兜底列表
                if (fallbackIds != null && !fallbackIds.isEmpty() && handler != null) {
                    scheduleFallback();
                }
                return;
            } else {
                loadWithoutCallback();
            }
        }

        // Reached only after a result was found on either branch; it warms AdPreloader without a
        // listener.
        AdPreloader.getInstance(context).requestAd(null);
    }

    public void removeResult(AdUnit result) {
        // Callers must pass a NativeAdLoader, or the cast throws; removeIfTask checks the type
        // first.
        NativeAdLoader loader = (NativeAdLoader) result;
        if (!pendingTasks.isEmpty() && pendingTasks.contains(loader)) {
            removeTask(loader);
        }
    }

    /**
     * Any other AdUnit type is ignored, and exceptions are swallowed.
     */
    public void removeIfTask(AdUnit result) {
        try {
            if (result instanceof NativeAdLoader) {
                removeResult(result);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 继续轮询
     */
    public void advanceIndex(List<String> batch) {
        // 游标越界，则重新生成一个
        if (rotationIndex > batch.size()) {
            // rotationIndex starts at Integer.MAX_VALUE, so the first call picks a random start;
            // with size 3 and a random 2, the step makes it 3, which wraps to 0.
            rotationIndex = new Random().nextInt(batch.size());
        }
        // 游标往下走一步
        if (++rotationIndex >= batch.size()) {
            // 轮询游标归零
            resetIndex();
        }
    }

    /**
     * 分配一个结果
     */
    public void assignResult(AdUnit result, AdLoadListener listener) {
        // The incoming result is overwritten at once, so currentResult always ends up as what
        // takePendingTask returns.
        currentResult = result;
        // 尝试获取已加载完成的广告队列任务
        currentResult = takePendingTask(listener);
    }

    /**
     * 排除无效项
     */
    public void purgeInvalid() {
        // 获取待办任务的迭代器
        Iterator<NativeAdLoader> iterator = pendingTasks.iterator();
        // 循环遍历待办任务
        while (iterator.hasNext()) {
            // Unlike syncPending there is no try here, so callers wrap it.
            NativeAdLoader currentLoader = iterator.next();
            // 如果加载器为空则跳过
            if (currentLoader == null) {
                continue;
            }
            // 如果加载未准备好则移除
            if (!currentLoader.isReady()) {
                iterator.remove();
            }
        }
    }

    /**
     * 处理下一位
     */
    public void processNext(Iterator<String> iterator, List<String> batch) {
        // 如果迭代器存在下一个元素
        if (iterator.hasNext()) {
            // 获取下一个元素
            String targetId = iterator.next();
            // 移除当前元素
            iterator.remove();

            // 创建加载器并执行下载任务
            NativeAdLoader currentLoader = new NativeAdLoader(context, targetId);
            // iterator.remove already shortened the shared batch, so the next restartQueue
            // continues with the remaining IDs.
            startTask(currentLoader, batch);
            reportStart();
        }
    }

    /**
     * 清除忙碌状态
     */
    public void clearBusy() {
        // 将忙碌状态设置为false
        busy = false;
    }

    /**
     * 进行一次重置
     */
    public void scheduleReset() {
        // Callers clear any earlier message 1 first, so only one reset is pending.
        handler.sendEmptyMessageDelayed(
                1,
                TimeUnit.MINUTES.toMillis(6L)
        );
    }

    /**
     * 下发广告处理
     */
    public void startBatch(List<String> batch, String placementId) {
        List<String> collected = new ArrayList<>();

        // 遍历批量数据
        for (String item : batch) {
            // The batch entry itself is unused; the cursor advances once per entry, so with
            // [A,B,C] the calls go once around the list and return the cursor to where it started.
            collectIfNew(nextCandidate(), placementId, collected);
        }

        // 标记忙碌状态
        busy = true;

        // (重新)开始六分钟的重置计时
        if (handler != null) {
            // Restarts the six-minute guard timeout for this new batch.
            handler.removeMessages(1);
            scheduleReset();
        }

        try {
            // Only the first collected ID is loaded here; its callback hands the rest of collected
            // to processQueue.
            if (!collected.isEmpty()) {
                Iterator<String> batchIterator = collected.iterator();
                // 如果存在下一个元素
                if (batchIterator.hasNext()) {
                    // 获取下一个标识符
                    String targetId = batchIterator.next();
                    // 移除已处理的元素
                    batchIterator.remove();

                    // 创建加载器并执行下载任务
                    NativeAdLoader currentLoader = new NativeAdLoader(context, targetId);

                    currentLoader.setListener(new AdLoadListener() {
                        @Override
                        public void onAdClosed() {
                        }

                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdShown() {

                        }

                        @Override
                        public void onAdLoaded(AdUnit result) {
                            // Success and failure both continue the chain, so one failed ID does
                            // not stall the remaining ones.
                            restartQueue(collected);
                            // 成功
                            AnalyticsLogger.logEvent(context, "82011");
                        }

                        @Override
                        public void onAdFailed(int error) {
                            restartQueue(collected);
                            // 失败
                            AnalyticsLogger.logEvent(context, "82021");
                        }
                    });

                    // 执行任务
                    currentLoader.loadAd();
                    AnalyticsLogger.logEvent(context, "82001");
                }
            } else {
                // 清除忙碌状态
                busy = false;

                // Nothing new was collected, so the guard is released right away instead of
                // waiting six minutes.
                if (handler != null) {
                    if (handler.hasMessages(1)) {
                        handler.removeMessages(1);
                    }
                }
            }
        } catch (Exception ex1) {
        }
    }

    /**
     * 重置轮询序号
     */
    public void resetIndex() {
        rotationIndex = 0;
    }

    /**
     * 尝试加载一个结果
     */
    public synchronized AdUnit tryLoad(AdLoadListener listener) {
        // Exceptions and a missing network both yield null without calling the listener.
        try {
            // 判断网络
            if (!DeviceStateChecker.isNetworkAvailable(context)) {
                return null;
            }

            // 最大频次
            int maxNumber = (Integer) SharedPrefs.get(context, "fclk", 3);
            // 获取当前的次数
            int todayCount = DeviceStateChecker.countForToday((String) SharedPrefs.get(context, "fdayClk", ""));

            // 判断当前的次数是否大于等于最大频次
            if (todayCount >= maxNumber) {
                // 到达了频次上限
                reportDisplay();
                // 通知广告加载失败
                if (listener != null) {
                    // Error code 0 tells the caller it hit the daily cap; with the default limit
                    // of 3, a count of 3 blocks the request.
                    listener.onAdFailed(0);
                }
                return null;
            }

            // With no listener, the call only warms AdPreloader and replaces any pending message-5
            // retry with a new one due in 30 seconds, so repeated calls leave a single retry.
            if (listener == null) {
                AdPreloader.getInstance(context).requestAd(null);
                if (handler != null) {
                    // 移除消息
                    cancelFallback();
                    // 发送消息
                    handler.sendEmptyMessageDelayed(
                            5,
                            TimeUnit.SECONDS.toMillis(30L)
                    );
                }
                return null;
            }

            // With a listener, resolveResult decides the source and fills lastResult.
            resolveResult(null, listener);

            // 返回广告单元
            return lastResult;
        } catch (Exception ex) {
        }

        return null;
    }

    /**
     * 取下一个
     */
    public String nextCandidate() {
        // Returns null for a missing or empty config, or one containing "errorid"; otherwise it
        // returns the entry after the cursor moves one step.
        try {
            List<String> batch = RemoteConfig.getPlacementIds(context);
            if (batch != null && !batch.isEmpty()) {
                if (batch.contains("errorid")) {
                    // 本地广告
                    return null;
                }
                advanceIndex(batch);
                return batch.get(rotationIndex);
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * 加载一个默认接口
     */
    public AdUnit loadInternal(AdLoadListener listener) {
        // Same network and daily-cap gate as tryLoad, but the cap event is logged through
        // reportFrequencyLimit.
        try {
            // 判断网络
            if (!DeviceStateChecker.isNetworkAvailable(context)) {
                return null;
            }

            // 最大频次
            int maxNumber = (Integer) SharedPrefs.get(context, "fclk", 3);
            // 获取当前的次数
            int todayCount = DeviceStateChecker.countForToday((String) SharedPrefs.get(context, "fdayClk", ""));

            // 判断次数是否大于等于最大频次
            if (todayCount >= maxNumber) {
                // 到达了频次上限
                reportFrequencyLimit();
                // 通知监听器，广告加载失败
                if (listener != null) {
                    listener.onAdFailed(0);
                }
                return null;
            }
            // assignResult leaves the taken loader, or null, in currentResult.
            assignResult(null, listener);

            // 返回广告单元
            return currentResult;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 未加载完成
     */
    public void loadDefault(AdLoadListener listener) {
        loadInternal(listener);
    }

    /**
     * 加载接口结果，不带监听器
     */
    public void loadWithoutCallback() {
        loadInternal(null);
    }

    /**
     * 拉取兜底结果
     */
    public void fetchInto(AdUnit result, AdLoadListener listener) {
        fallbackResult = result;
        fallbackResult = loadInternal(listener);
    }

    /**
     * 检测是否已经加载
     */
    public boolean isReadyToUse() {
        // Returns false as soon as either queue holds a ready loader; it returns true only when
        // both are empty or a check throws.
        try {
            // 本地缓存了
            if (!isPendingEmpty()) {
                return false;
            }
            // 预加载，有，则打开
            if (!AdPreloader.getInstance(context).isPendingEmpty()) {
                return false;
            }
        } catch (Exception ex) {
            return true;
        }
        return true;
    }

    /**
     * 加入缓存
     */
    public void addIfCached(AdUnit result) {
        // Only NativeAdLoader results are queued; other types are ignored.
        try {
            if (result instanceof NativeAdLoader) {
                NativeAdLoader loader = (NativeAdLoader) result;
                addTask(loader);
            }
        } catch (Exception ex) {
        }
    }


    /**
     * 开始执行任务
     */
    public void startTask(NativeAdLoader loader, List<String> batch) {

        // Both completion callbacks call restartQueue with the same list, so the next ID starts
        // when this one ends.
        loader.setListener(new AdLoadListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdShown() {

            }

            @Override
            public void onAdLoaded(AdUnit result) {
                restartQueue(batch);
                AnalyticsLogger.logEvent(context, "82011");
            }

            @Override
            public void onAdFailed(int error) {
                restartQueue(batch);
                AnalyticsLogger.logEvent(context, "82021");
            }
        });
        // 加载广告
        loader.loadAd();
    }

    /**
     * 执行任务
     */
    public void runTask(NativeAdLoader loader) {
        // Starts loading without adding the loader to pendingTasks.
        loader.loadAd();
    }

    /**
     * 加入列表
     */
    public void addTask(NativeAdLoader loader) {
        // An equal loader is not added twice; the add itself holds the list's lock.
        if (!pendingTasks.contains(loader)) {
            synchronized (pendingTasks) {
                // 添加广告加载器
                pendingTasks.add(loader);
            }
        }
    }
}
