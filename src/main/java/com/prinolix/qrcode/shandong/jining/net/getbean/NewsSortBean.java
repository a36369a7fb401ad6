/*
 * Holds a list of ContentListBean entries. Each entry describes one space by name, description,
 * id, page id and creation time. All members are plain accessors, and contentList is null until
 * set.
 */
package com.prinolix.qrcode.shandong.jining.net.getbean;

import java.util.List;

public class NewsSortBean {
    private List<ContentListBean> contentList;

    public List<ContentListBean> getContentList() {
        return contentList;
    }

    public void setContentList(List<ContentListBean> contentList) {
        this.contentList = contentList;
    }

    /**
     * The class is static nested, so entries can be built without an outer NewsSortBean.
     */
    public static class ContentListBean {

        private String spaceDesc;
        private String spaceName;
        /**
         * spaceId is an int while pageId is a String, so comparing the two ids needs a conversion
         * by the caller.
         */
        private int spaceId;
        private String createTime;
        private String pageId;

        public String getCreateTime() {
            return createTime;
        }

        public String getPageId() {
            return pageId;
        }

        public String getSpaceDesc() {
            return spaceDesc;
        }

        public int getSpaceId() {
            return spaceId;
        }

        public String getSpaceName() {
            return spaceName;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setPageId(String pageId) {
            this.pageId = pageId;
        }

        public void setSpaceDesc(String spaceDesc) {
            this.spaceDesc = spaceDesc;
        }

        public void setSpaceId(int spaceId) {
            this.spaceId = spaceId;
        }

        public void setSpaceName(String spaceName) {
            this.spaceName = spaceName;
        }
    }
}
