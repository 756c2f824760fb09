package unnamed;

/**
 * Combines ContentElement and Content into one type without adding members.
 */
public interface DrawableContent extends ContentElement, Content {
}
