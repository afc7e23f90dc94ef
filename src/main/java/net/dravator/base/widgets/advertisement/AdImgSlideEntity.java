/*
 * Holds one carousel slide: a title and an image address, both starting as empty strings, plus an
 * untyped payload object that goes with the entity the slide view hands to its click listener.
 */
package net.dravator.base.widgets.advertisement;

/**
 *@Description: 轮播图实体类
 */
public class AdImgSlideEntity  {
    private String advTitle = "";
    private String imgUrl = "";
    private Object obj;

    public String getAdvTitle() {
        return advTitle;
    }

    public void setAdvTitle(String advTitle) {
        this.advTitle = advTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String ImgUrl) {
        this.imgUrl = ImgUrl;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
