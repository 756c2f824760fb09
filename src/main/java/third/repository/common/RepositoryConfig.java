package third.repository.common;

import java.io.Serializable;

/**
 * Upload credentials from the app's server (files/{type}/token): the token, the base url of
 * uploaded files and the url uploads go to.
 */
public class RepositoryConfig implements Serializable {
    public static final long serialVersionUID = 1L;

    public String token = "";
    public String url = "";
    public String uploadUrl = "";
    public String storage = "";
    public String type = "";

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }
}
