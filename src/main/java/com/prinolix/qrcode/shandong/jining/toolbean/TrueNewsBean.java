/*
 * Plain data holder for one news list item: four String fields with getters and setters, all null
 * until set.
 */
package com.prinolix.qrcode.shandong.jining.toolbean;

/**
 * 新闻列表项: content id, title, description and image address
 */
public class TrueNewsBean {
    private String contentid;
    private String title;
    private String info;
    private String img;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
