/*
 * Kinds of content a ShareEntity carries; Link is its default.
 */
package third.social;

public enum ShareType {
    Text,
    Link,
    Photo,
    Video,
    Program;

    ShareType() {
    }
}
