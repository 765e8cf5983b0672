/*
 * Two-outcome callback; neither onSuccess nor onFailed carries data.
 */
package sdk.lib.common.media.callback.image;

/**
 * 图片加载（保存）结果回调
 */
public interface LoadCallback {

    void onSuccess();

    void onFailed();
}
