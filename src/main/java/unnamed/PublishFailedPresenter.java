package unnamed;

/**
 * Owner of PublishLogicService's upload-failure reports; the report's answer is not used.
 */
public final class PublishFailedPresenter {
}
