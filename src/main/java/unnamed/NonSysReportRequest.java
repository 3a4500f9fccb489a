package unnamed;

import java.util.List;

/**
 * Body of the installed-apps report: the packages that are not part of the system.
 */
public final class NonSysReportRequest {
    public String key;
    public List<String> packages;

    public NonSysReportRequest(String key, List<String> packages) {
        this.key = key;
        this.packages = packages;
    }
}
