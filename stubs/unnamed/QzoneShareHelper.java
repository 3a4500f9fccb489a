// Stand-in for the QQ open SDK's QzoneShare (Tencent, not served), under the name the code gives
// it. A QZone share goes through the QQ app as QQShareHelper's does, and ends the same way.
package unnamed;

public class QzoneShareHelper extends QQShareHelper {
    public QzoneShareHelper(String token) {
        super(token);
    }
}
