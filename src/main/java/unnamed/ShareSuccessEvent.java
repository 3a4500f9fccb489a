package unnamed;

/**
 * Posted on the default bus when a share went through; the video page then opens its red envelope.
 */
public final class ShareSuccessEvent {
}
