package unnamed;

/**
 * Posted on the default bus when a reply was added on the reply thread page; the video page
 * reloads its comments.
 */
public final class CommentEvent {
}
