/*
 * Implements TaskClient.ClientCallback and is constructed from a ClientConfig and a ClientOptions.
 */
package unnamed;

public class TaskWrapper implements TaskClient.ClientCallback {

    public TaskWrapper(ClientConfig config, ClientOptions options) {
    }

}
