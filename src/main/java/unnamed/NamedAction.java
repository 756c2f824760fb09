package unnamed;

/**
 * The action an {@link ActionRunner} runs once all its checks have passed; the name is the host
 * method it calls.
 */
public abstract class NamedAction {
    public final String name;

    public NamedAction(String name) {
        this.name = name;
    }

    public abstract Object call();
}
