// Stand-in for the QQ open SDK's UiError (Tencent, not served), under the name the code gives it.
package unnamed;

public class ShareError {
    public final int errorCode;
    public final String errorMessage;

    public ShareError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
