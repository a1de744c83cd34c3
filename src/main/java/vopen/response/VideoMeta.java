/*
 * A plain bean describing one video entry, with string fields for its description, file and
 * ordering and a boolean selection flag, each reached through accessors with no parsing or checks.
 */
package vopen.response;

public class VideoMeta {

    /**
     * All text fields start as empty strings, so getters return "" rather than null until a setter
     * runs. Setters store values as given, null included.
     */
    private String name = "";
    private String cover = "";
    private String url = "";
    private String author = "";
    private String summary = "";
    private String type = "";
    private String category = "";
    private String level = "";
    private String speaker = "";
    private String subtitle = "";
    /**
     * Kept as text, so no numeric range applies here; readers must parse it and handle the empty
     * default.
     */
    private String playCount = "";
    private String duration = "";
    private String date = "";
    private String tag = "";
    private String remark = "";
    /**
     * The only text field with a non-empty default, "0", so code that parses it as a number
     * succeeds even when it was never set. It is still a string, so comparing two values as text
     * orders "10" before "9".
     */
    private String sortOrder = "0";
    private String fileId = "";
    private String fileUrl = "";
    private String extra = "";
    /**
     * Starts false. It is changed only by setSelected and read by isSelected; nothing else in the
     * class depends on it.
     */
    private boolean selected = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * No other field changes with this flag, so selection state and the descriptive fields stay
     * independent.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isSelected() {
        return selected;
    }

}
