package unnamed;

/**
 * Supplies a PageHost, from which MusicHttpClient can take its context and handler.
 */
public interface RequestProvider {
	PageHost getRequest();
}
