/*
 * Base class for one ad source's loader. load() records the start time, schedules a timeout on the
 * shared handler, logs the request and picks a subclass load method from the request's ad type.
 * The subclass reports back through handleResult or handleError. Each returned object becomes an
 * AdInfo through buildAdInfo, which resets state, runs shouldFilter, prices the ad and logs the
 * response. Both paths end in dispatchResults, which cancels the timeout and passes the list (or
 * null on error) to the ObserverManager. itemConfigEntity and slotConfigEntity are read during
 * loading and result handling, so they must be set before load().
 */
package sdk.union.mediation.ad.request.loader;

import android.content.Context;
import android.os.SystemClock;

import com.telrono.advlib.__remote__.core.runtime.context.ContextHolder;
import com.telrono.advlib.__remote__.framework.config.ConfigManager;
import com.telrono.advlib.__remote__.framework.report.ReportConfig;
import com.telrono.advlib.__remote__.ui.incite.InciteManager;
import com.telrono.advlib.__remote__.ui.incite.TraceRcvBean;
import com.telrono.advlib.__remote__.utils.LogUtils;
import com.telrono.advlib.__remote__.utils.crash.CrashReporter;
import com.telrono.advlib.__remote__.utils.network.TraceReporter;
import com.telrono.advlib.core.AdRequestParam;
import com.telrono.advlib.core.AdWrapper;
import com.telrono.advlib.core.DspAdWrapper;
import com.telrono.advlib.trdparty.unionset.adapter.exception.AdRequestException;
import com.telrono.advlib.trdparty.unionset.network.AdInfo;
import com.telrono.advlib.trdparty.unionset.network.DspFilter;
import com.telrono.advlib.trdparty.unionset.network.HandlerProvider;
import com.telrono.advlib.trdparty.unionset.network.ObserverManager;
import com.telrono.advlib.trdparty.unionset.network.SlotIDConfigEntity;
import com.telrono.advlib.trdparty.unionset.network.SlotIDItemConfigEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import sdk.union.mediation.ad.request.report.AdReportLogger;
import sdk.union.mediation.base.concurrent.pool.ExecutorFactory;

public abstract class AbstractAdRequest {
    private static final String TAG = "AbstractAdRequest";

    public static final int STATE_NONE = 0;
    public static final int STATE_FILTER_PUT = 1;
    public static final int STATE_FILTER_PRICE = 2;
    public static final int STATE_FILTER_PRE = 3;
    public static final int STATE_FILTER_DSP = 4;

    public static final int DEFAULT_TIMEOUT_MS = 0x4a;

    public static ExecutorService executor = ExecutorFactory.createExecutor(TAG);
    public AdWrapper adWrapper;
    protected AdRequestParam requestParam;
    protected ObserverManager observerManager;
    protected long timeout;
    protected long startTime = 0;
    protected SlotIDItemConfigEntity itemConfigEntity;
    protected SlotIDConfigEntity slotConfigEntity;
    protected Context context;
    protected AdInfo belretorResult;
    /**
     * Records which filter rejected the most recent object. Later checks in shouldFilter overwrite
     * earlier ones, so a put-type rejection can be replaced by STATE_FILTER_PRICE or
     * STATE_FILTER_DSP.
     */
    protected volatile int state = STATE_NONE;
    /**
     * Set only by onTimeout. It is reported later as timeoutFlag in failure and response logs.
     */
    private volatile boolean timedOut;
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            onTimeout();
        }
    };


    /**
     * The request parameters are taken from the observer manager at construction. Later changes to
     * the manager's parameters are not seen through this field.
     */
    public AbstractAdRequest(ObserverManager observerManager, long timeout) {
        this.observerManager = observerManager;
        requestParam = observerManager.getRequestParam();
        this.timeout = timeout;
        context = resolveContext();
    }

    private void startRequest() {
        // Wall-clock start time. The block-time figures in handleError and handleResult are
        // measured from it.
        startTime = System.currentTimeMillis();
        // If no result is dispatched within timeout ms, onTimeout runs. dispatchResults removes
        // this callback once a result or error is delivered.
        HandlerProvider.getHandler().postDelayed(timeoutTask, timeout);
        reportRequestStart();
    }

    private Context resolveContext() {
        // The InciteManager context is preferred, and ContextHolder is used only when it is null.
        if (InciteManager.getInstance().getContext() != null) {
            return InciteManager.getInstance().getContext();
        } else {
            return ContextHolder.getContext();
        }

    }

    public void setItemConfigEntity(SlotIDItemConfigEntity itemConfigEntity) {
        this.itemConfigEntity = itemConfigEntity;
    }

    /**
     * Returns true when the ad should be dropped, and sets state to the reason. For example, with
     * config put type 1 and a DSP wrapper of put type 2, the ad is filtered with STATE_FILTER_PUT.
     * Non-DSP wrappers skip the put-type and block-list checks and face only the price check.
     */
    public boolean shouldFilter(Object o) {
        AdWrapper wrapper = getAdWrapper(o);
        boolean isDspWrapper = wrapper instanceof DspAdWrapper;
        boolean isFilter = false;
        if (isDspWrapper) {
            // Config 1 or 4 accepts only matching wrapper types 1 or 2 respectively (4 also needs
            // 2). Configs 3 and 5 accept either 1 or 2. Any other config never filters by put
            // type.
            switch (itemConfigEntity.getPutType()) {
                case 1:
                    isFilter = ((DspAdWrapper) wrapper).getPutType() == 1 ? false : true;
                    break;
                case 2:
                    isFilter = ((DspAdWrapper) wrapper).getPutType() == 2 ? false : true;
                    break;
                case 3:
                case 5:
                    isFilter = ((DspAdWrapper) wrapper).getPutType() == 2 || ((DspAdWrapper) wrapper).getPutType() == 1 ? false : true;
                    break;
                case 4:
                    isFilter = ((DspAdWrapper) wrapper).getPutType() == 2 ? false : true;
                    break;
                default:
                    isFilter = false;
                    break;
            }

            // A config interaction of 1 matched by a wrapper interaction of 1 cancels the put-type
            // rejection.
            if (itemConfigEntity.getInteraction() != 0 && itemConfigEntity.getInteraction() == 1 && wrapper.getInteractionType() == 1) {
                isFilter = false;
            }
            if (isFilter) {
                state = STATE_FILTER_PUT;
            }
        }
        int price = AdPriceUtils.resolvePrice(wrapper, itemConfigEntity.configCpm);
        // A zero or negative price rejects the ad right away unless it is a bidding ad or the
        // source is "ADX". This return also skips the DSP block list.
        if (price <= 0 && !wrapper.isBidding() && !"ADX".equals(getAdSource())) {
            LogUtils.debug(TAG, "过滤 price:" + price);
            state = STATE_FILTER_PRICE;
            return true;
        }

        // A block-list hit forces filtering even when the put-type checks passed.
        if (isDspWrapper && DspFilter.isBlocked(requestParam.getAdslotID(), itemConfigEntity.getDspName(), slotConfigEntity
                , ((DspAdWrapper) wrapper).getFilterKey()
        )) {
            state = STATE_FILTER_DSP;
            isFilter = true;
        }
        return isFilter;
    }

    protected abstract String getAdSource();

    public void load() {
        // Thrown outside the try block, so a missing parameter reaches the caller instead of
        // becoming an error result.
        if (requestParam == null) {
            throw new AdRequestException("requestParam must't be null !");
        }
        try {
            // Any Throwable from the start steps or from a subclass loader is caught below. It is
            // turned into handleError, which dispatches null, and is also sent to CrashReporter.
            startRequest();
            // Ad types 3 and 10 share the banner path. Any type not listed falls through to
            // loadDefaultAd.
            if (requestParam.getAdType() == 3 || requestParam.getAdType() == 10) {
                loadBannerAd(requestParam);

            } else if (requestParam.getAdType() == 4) {
                loadFullScreenAd(requestParam);
            } else if (requestParam.getAdType() == 6) {
                loadContentAd(requestParam);
            } else if (requestParam.getAdType() == 5) {
                loadFeedAd(requestParam);
            } else if (requestParam.getAdType() == 8) {
                loadNativeAd(requestParam);
            } else if (requestParam.getAdType() == 7) {
                loadDrawAd(requestParam);
            } else if (requestParam.getAdType() == 2) {
                loadSplashAd(requestParam);
            } else if (requestParam.getAdType() == 13) {
                loadInterstitialAd(requestParam);
            } else if (requestParam.getAdType() == 14) {
                loadRewardAd(requestParam);
            } else {
                loadDefaultAd(requestParam);
            }

        } catch (Throwable t) {
            String msg = "loadAbsAd Error adSrc:" + getAdSource();
            LogUtils.error(TAG, msg);
            handleError(msg);
            CrashReporter.report(AbstractAdRequest.class, "exp_AbstractAdRequest_loadAbsAd", String.valueOf(t.getMessage()), t);
        }

    }

    protected abstract void loadInterstitialAd(AdRequestParam requestParam);

    protected abstract void loadContentAd(AdRequestParam requestParam);

    protected abstract void loadFullScreenAd(AdRequestParam requestParam);

    /**
     * The default does nothing, so a subclass that does not override it never calls handleResult
     * or handleError for type 8. The request then only ends through the timeout log.
     */
    protected void loadNativeAd(AdRequestParam requestParam) {

    }

    protected abstract void loadDrawAd(AdRequestParam requestParam);

    protected abstract void loadFeedAd(AdRequestParam requestParam);

    protected abstract void loadDefaultAd(AdRequestParam requestParam);

    protected abstract void loadSplashAd(AdRequestParam requestParam);

    protected abstract void loadBannerAd(AdRequestParam requestParam);

    protected abstract void loadExpressAd(AdRequestParam requestParam);

    protected abstract void loadRewardAd(AdRequestParam requestParam);


    protected void reportRequestStart() {
        // Logged only when DSP request reporting is enabled in ConfigManager. The fields are
        // filled before decorateReport so subclasses can add to them or override them.
        if (ConfigManager.getInstance().isDspRequestReportEnabled()) {
            AdReportLogger.ReportBuilder builder = AdReportLogger.newBuilder().requestId(observerManager.getRequestId())
                    .adslotId(observerManager.getRequestParam().getAdslotID()).adSource(getAdSource())
                    .dspName(getDspName())
                    .groupId(observerManager.getGroupId())
                    .limitPrice(itemConfigEntity.getLimitPrice())
                    .adType(observerManager.getRequestParam().getAdType())
                    .slotId(itemConfigEntity.getSlotid())
                    .extraBundle(observerManager.getRequestParam().getExtraBundle());

            decorateReport(builder);

            AdReportLogger.logReport("dsp_reqid", builder);
        }
    }

    /**
     * Hook for extra fields on the request-start log. The default adds nothing.
     */
    protected void decorateReport(AdReportLogger.ReportBuilder builder) {

    }

    /**
     * This only marks the request as timed out and logs it. It does not dispatch a result, so a
     * late handleResult still reaches the observer with timeoutFlag 1 in its logs.
     */
    protected void onTimeout() {
        timedOut = true;
        AdReportLogger.logTimeout(AdReportLogger.newBuilder().adslotId(observerManager.getRequestParam().getAdslotID()).slotId(itemConfigEntity.getSlotid()).requestId(observerManager.getRequestId()).timeout(timeout).adSource(getAdSource()));
    }

    public void setSlotConfigEntity(SlotIDConfigEntity slotConfigEntity) {
        this.slotConfigEntity = slotConfigEntity;
    }

    /**
     * Caches the wrapper for the first object it sees. An AdInfo is unwrapped to its inner ad
     * object first. If a later call passes a different object, a new wrapper is built and returned
     * without replacing the cache, so in a list result the cached wrapper stays tied to the first
     * item.
     */
    public AdWrapper getAdWrapper(Object o) {
        if (o == null) return null;
        LogUtils.debug(TAG, "hashCode:" + o.hashCode());
        if (o instanceof AdInfo) {
            o = ((AdInfo) o).getAdObject();
        }
        if (adWrapper == null) {
            adWrapper = createAdWrapper(o);
        } else {
            LogUtils.debug(TAG, "多次进入" + (o == adWrapper.getAdObject()));//如果多次进入，obj顺序没变无影响
            if (o != adWrapper.getAdObject()) {
                return createAdWrapper(o);
            }
        }
        return adWrapper;
    }

    protected abstract AdWrapper createAdWrapper(Object o);

    protected abstract int getAdPrice(Object o);

    /**
     * The trace is sent only when the invoke report flag is 1. A null message is sent as an empty
     * string.
     */
    protected void handleError(String msg) {
        if (ReportConfig.getInvokeReportFlag() == 1) {
            Map<String, Object> map = new HashMap<>();
            map.put("op1", "INVOKE_API");
            map.put("opt_src", getAdSource());
            map.put("opt_adslot_id", itemConfigEntity.getSlotid());
            map.put("opt_success_flag", "0");
            map.put("opt_error_msg", msg == null ? "" : msg);
            map.put("opt_block_time", System.currentTimeMillis() - startTime + "");
            map.put("opt_lyr", "android_cpc_sdk_custom");
            TraceReporter.report(null, new TraceRcvBean(), "adbase", map);
        }
        // An error dispatches null, not an empty list, which the observer can use to tell errors
        // apart from empty results.
        dispatchResults(null);
    }

    protected void handleResult(Object resultAdObj) {
        if (ReportConfig.getInvokeReportFlag() == 1) {
            Map<String, Object> map = new HashMap<>();
            map.put("op1", "INVOKE_API");
            map.put("opt_src", getAdSource());
            map.put("opt_adslot_id", itemConfigEntity.getSlotid());
            map.put("opt_success_flag", resultAdObj != null ? "1" : "0");
            map.put("opt_block_time", System.currentTimeMillis() - startTime + "");
            map.put("opt_lyr", "android_cpc_sdk_custom");
            TraceReporter.report(null, new TraceRcvBean(), "adbase", map);
        }
        List<AdInfo> results = new ArrayList<>();
        // For types other than 5 and 8, each element of a list becomes its own AdInfo, and every
        // element's num is the list size. For example, 3 ads are each logged with adNum 3, and
        // filtered elements are dropped. For feed or native, a List is kept whole as one ad.
        if (resultAdObj instanceof List && (requestParam.getAdType() != 5 && requestParam.getAdType() != 8)) {// 返回的是List且不是feed或native请求
            List<?> resultList = (List<?>) resultAdObj;
            int num = resultList.size();
            if (num > 0) {
                AdInfo item;
                for (Object o : resultList) {
                    item = buildAdInfo(o, num);
                    if (item != null) {
                        results.add(item);
                    }
                }
            }
        } else {
            // A null result gives no item, so an empty list is dispatched rather than null.
            AdInfo item = buildAdInfo(resultAdObj, 1);
            //单条
            if (item != null) {
                // Only a single content (type 6) result from AD_SOURCE_BELRETOR is kept here; list
                // results never are.
                if (requestParam.getAdType() == 6 && getAdSource().equals(AdAdapter.AD_SOURCE_BELRETOR)) {
                    belretorResult = item;
                }
                results.add(item);
            }
        }
        dispatchResults(results);
    }


    private void dispatchResults(List<AdInfo> siftedResult) {
        // Cancelling the timeout here stops onTimeout from marking an already delivered request as
        // timed out.
        HandlerProvider.getHandler().removeCallbacks(timeoutTask);
        observerManager.onAdResult(siftedResult);
    }

    private AdInfo buildAdInfo(Object adObj, int num) {
        AdInfo item = null;
        // The state is reset for each object, so after the call it shows only this object's filter
        // reason.
        state = STATE_NONE;
        boolean filter = adObj != null && shouldFilter(adObj);
        if (filter) {
            reportFailure("配置过滤");
            return null;
        }
        // The price comes from configCpm when it is 0 or more, and from the wrapper otherwise. The
        // ecpm is that price after the slot discount. For example, a wrapper price of 200 with
        // discount 50 gives price 200 and ecpm 100.
        if (adObj != null && num > 0) {
            item = new AdInfo();
            item.setAdObject(adObj);
            // The response time uses the elapsed-realtime clock, not the wall clock used for
            // startTime, so the two values cannot be subtracted.
            item.setResponseTime(SystemClock.elapsedRealtime());
            item.setItemConfig(itemConfigEntity);
            item.setSlotConfig(slotConfigEntity);
            item.setRequestId(observerManager.getRequestId());

            AdWrapper wrapper = getAdWrapper(adObj);
            int price = AdPriceUtils.resolvePrice(wrapper, itemConfigEntity.configCpm);
            int showPrice = AdPriceUtils.applyDiscount(price, itemConfigEntity);
            String adCreativeId = wrapper == null ? "" : wrapper.getAdId();
            item.setAdId(adCreativeId);
            item.setEcpm(showPrice);
            item.setPrice(price);
            item.setBidding(wrapper == null ? false : wrapper.isBidding());
            item.setAdSource(getAdSource());
            item.setAdPrice(getAdPrice(adObj));
            reportResponse(adObj, price, showPrice, adCreativeId, num);
        }
        return item;
    }

    protected abstract String getDspName();

    /**
     * Logs a rejected or failed ad with its start time and whether the timeout had already fired.
     */
    protected void reportFailure(String reason) {
        AdReportLogger.logFailure(AdReportLogger.newBuilder().requestId(observerManager.getRequestId()).adSource(getAdSource()).slotId(itemConfigEntity.getSlotid())
                .adslotId(observerManager.getRequestParam().getAdslotID()).startTime(startTime).timeoutFlag(timedOut ? 1 : 0).adType(requestParam.getAdType())
                .errorMsg(reason));
    }

    /**
     * Logs one accepted ad with both the resolved price and the discounted ecpm, plus the source's
     * own price from getAdPrice.
     */
    private void reportResponse(Object adObj, int price, int showPrice, String adCreativeId, int num) {
        AdReportLogger.ReportBuilder builder = AdReportLogger.newBuilder().adslotId(observerManager.getRequestParam().getAdslotID()).slotId(itemConfigEntity.getSlotid())
                .requestId(observerManager.getRequestId()).adSource(getAdSource()).price(price).ecpm(showPrice).adId(adCreativeId).adNum(num)
                .timeoutFlag(timedOut ? 1 : 0).adPrice(getAdPrice(adObj))
                .startTime(startTime)
                .extraBundle(observerManager.getRequestParam().getExtraBundle());
        decorateReport(adObj, builder);
        AdReportLogger.logResponse("nsdkresponse", builder);
    }

    /**
     * Per-response hook that receives the ad object, so subclasses can add source-specific fields.
     * The default adds nothing.
     */
    protected void decorateReport(Object adObj, AdReportLogger.ReportBuilder builder) {
    }
}
