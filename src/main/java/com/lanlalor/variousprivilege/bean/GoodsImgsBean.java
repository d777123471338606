/*
 * Holds one image entry as three String properties, uri, uri_thumb and minetype, with plain
 * accessors; unlike several sibling beans it does not implement Serializable, and unset fields
 * read as null.
 */
package com.lanlalor.variousprivilege.bean;

/**
 * 商品图片列表bean:轮播图，gif
 */
public class GoodsImgsBean {
    private String uri;
    private String uri_thumb;
    private String minetype;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri_thumb() {
        return uri_thumb;
    }

    public void setUri_thumb(String uri_thumb) {
        this.uri_thumb = uri_thumb;
    }

    public String getMinetype() {
        return minetype;
    }

    public void setMinetype(String minetype) {
        this.minetype = minetype;
    }
}
