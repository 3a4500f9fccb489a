// Stand-in for the QQ open SDK's IUiListener (Tencent, not served), under the name the code gives
// it.
package unnamed;

public interface ResultCallback {
    void onComplete(Object result);

    void onError(ShareError error);

    void onCancel();
}
