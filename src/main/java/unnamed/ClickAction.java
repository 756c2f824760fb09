package unnamed;

/**
 * Marker type the application declares; it adds no members of its own.
 */
public interface ClickAction {
}
