/*
 * Plain data holder for one gallery entry: file path, subtitle, media type, timestamp and group
 * title, each set and read through accessors. FileGridAdapter uses the timestamp as the sticky
 * header id and groupName as the header text, so items in one group should share both.
 * ImagePagerAdapter treats a mediaType of 1 as a video and shows a play button for it.
 */
package app.gallery.model;

/**
 * 相册条目实体
 */
public class GalleryItem extends BaseItem {

    // 副标题
    private String subtitle;
    // 媒体类型，分为图片和视频
    private int mediaType = 0;
    // 文件路径
    private String url;

    // 时间戳
    private int timestamp;
    /**
     * 分组标题
     */
    private String groupName;


    /**
     * Reference fields start as null, while mediaType and timestamp start at 0.
     */
    public GalleryItem() {
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public String getUrl() {
        return url;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    // 不保存索引
    public void setIndex(int index) {
    }
}
