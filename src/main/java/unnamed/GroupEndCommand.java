package unnamed;

/**
 * Recorded command that closes the group opened by beginGroup; it carries no data.
 */
public final class GroupEndCommand {
}
