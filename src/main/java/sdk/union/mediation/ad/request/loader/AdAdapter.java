/*
 * Contract for a loaded ad once it is ready to use. It covers creating ad and skip views, binding
 * the ad into a container with click and interaction listeners, and showing it as a banner, reward
 * video, interstitial or splash. It also reads creative text, bundles and extras, reports exposure
 * and releases resources. Implementations decide which of these apply to their format.
 */
package sdk.union.mediation.ad.request.loader;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.telrono.advlib.core.AdRequestParam;
import com.telrono.advlib.core.IAppDownloadListener;
import com.telrono.advlib.core.ICliBundle;
import com.telrono.advlib.core.IMultiAdObject;

import java.util.List;
import java.util.Map;

public interface AdAdapter {
    String AD_SOURCE_CPC = "CPC";
    /**
     * AbstractAdRequest.handleResult compares the ad source with this value to keep a single
     * content-type result in belretorResult.
     */
    String AD_SOURCE_BELRETOR = "BELRETOR";

    public View createAdView(Context context);

    public View createSkipView(Context context);

    /**
     * 添加广告
     *
     * @param container     指定放置广告view的容器
     * @param adEventLisner 广告交互事件监听器
     */
    public ViewGroup bindView(ViewGroup container, IMultiAdObject.ADEventListener adEventLisner);

    /**
     * 显示广告
     */
    public void show();

    public void showRewardVideo(Activity act, AdRequestParam.ADRewardVideoListener listener);

    void showInterstitial(Activity activity, final IMultiAdObject.ADEventListener adEventListener, IMultiAdObject.ADStateListener adStateListener, DialogInterface.OnDismissListener onDismissListener);

    public void showSplash(ViewGroup container);

    public void bindSplashView(ViewGroup container, IMultiAdObject.SplashEventListener listener);

    /**
     * 绑定点击事件
     */
    public void bindClickViews(ViewGroup container, List<View> clickView, IMultiAdObject.ADEventListener listener);

    /**
     * 绑定点击事件 和交互事件
     */
    public void bindInteractionViews(ViewGroup container, List<View> clickViews, List<View> creativeViews, IMultiAdObject.ADEventListener listener);

    void setADStateListener(IMultiAdObject.ADStateListener listener);

    /**
     * 设置app下载监听
     */
    void setDownloadListener(IAppDownloadListener listener);

    /**
     * Receives the ad object to check, separate from whatever the adapter already holds.
     */
    public boolean isValid(Object adObject);

    public String getTitle();

    public String getDescription();

    public ICliBundle getBundle();

    public List<ICliBundle> getBundles();

    public Map<String, Object> getExtras();

    void notifyExposure();

    void recycle();

    /**
     * Generic event hook where the action string names the event and the arguments depend on it.
     */
    public interface EventCallback {
        void onEvent(String action, Object... args);
    }


    /**
     * Adds an end-of-splash notification on top of the splash event methods it extends.
     */
    public interface SplashCallback extends IMultiAdObject.SplashEventListener {
        void onSplashFinished();
    }
}
