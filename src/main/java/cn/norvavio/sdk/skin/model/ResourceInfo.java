/*
 * Pairs one resource URL with its UserMetadata. ResourceList.fromJson fills both for each entry of
 * the list response.
 */
package cn.norvavio.sdk.skin.model;

public class ResourceInfo {

    private UserMetadata metadata;
    private String       url;

    public String getUrl() {
        return url;
    }

    public void setMetadata(UserMetadata metadata) {
        this.metadata = metadata;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public UserMetadata getMetadata() {
        return metadata;
    }
}
