package unnamed;

import java.io.File;

/**
 * One file upload to the post URL, with the bytes sent so far.
 */
public class UploadRequest {
    public final String url;
    public final String token;
    public final File file;
    public long sent;
    public long total;

    public UploadRequest(String url, String token, File file) {
        this.url = url;
        this.token = token;
        this.file = file;
        this.total = file.length();
    }
}
