package unnamed;

/**
 * The report page's model: it holds no state, the callbacks carry the results.
 */
public final class ReportModel {
}
