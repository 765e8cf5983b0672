/*
 * Callback for loaded resources; the byte-length overload forwards to onResourceReady(T), and the
 * other hooks do nothing by default.
 */
package image.loader;

public abstract class ResourceCallback<T> {
    public abstract void onResourceReady(T t);

    public void onResourceReady(T t, int byteLength) {
        onResourceReady(t);
    }

    public void onPreLoad(T t, byte[] bytes) {
    }

    public void onLoadFailed(Throwable e) {
    }
}
