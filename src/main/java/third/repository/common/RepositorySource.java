/*
 * Lists the storage backends, each with the type string that identifies it.
 */
package third.repository.common;

public enum RepositorySource {
    Qiniu("qiniu"),
    Aws("s3"),
    Tcloud("qcloud");

    public final String type;

    RepositorySource(String type) {
        this.type = type;
    }
}
