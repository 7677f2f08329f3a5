/*
 * Holds a serializable WeChat template message: the recipient's openid and user id, a link url, a
 * template id, and six items that each have text and a color. Every item is created along with the
 * object, and no setter replaces one, so the getters and the per-item setters always find an Item.
 * getContent joins the non-empty texts of keyword1 to keyword4 and remark into the message body
 * and leaves first out.
 */
package com.telroza.xiaoerke.modules.sys.beans;

import java.io.Serializable;

/**
 * 微信模板消息，放入 Redis 队列后由监听者发送
 */
public class WechatMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    private String openid;  // 接收者openid
    private String userId;  // 接收者用户id
    private String url;  // 点击消息打开的地址
    private String modelId;  // 模板id
    /**
     * The items start as empty Item objects so that setFirstText and the like can write into them
     * directly.
     */
    private Item first = new Item();
    private Item keyword1 = new Item();
    private Item keyword2 = new Item();
    private Item keyword3 = new Item();
    private Item keyword4 = new Item();
    private Item remark = new Item();

    /**
     * 模板消息的一项：文字和颜色
     */
    public static class Item implements Serializable {

        private static final long serialVersionUID = 1L;

        private String text;
        private String color;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    /**
     * 消息正文：各关键字和备注中不为空的文字，逐行排列
     */
    public String getContent() {
        StringBuilder sb = new StringBuilder();
        // first is not in this array, so its text never appears in the content; for example,
        // keyword1 "A", keyword2 empty and remark "B" give "A\nB".
        for (Item item : new Item[]{keyword1, keyword2, keyword3, keyword4, remark}) {
            if (item != null && item.getText() != null && item.getText().length() > 0) {
                // A newline goes in only before the second and later texts, so there is no leading
                // or trailing line break, and when every text is null or empty the result is "".
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(item.getText());
            }
        }
        return sb.toString();
    }

    /**
     * Returns the same modelId as getModelId; the two names read one field.
     */
    public String getTemplateId() {
        return modelId;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public Item getFirst() {
        return first;
    }

    public Item getKeyword1() {
        return keyword1;
    }

    public Item getKeyword2() {
        return keyword2;
    }

    public Item getKeyword3() {
        return keyword3;
    }

    public Item getKeyword4() {
        return keyword4;
    }

    public Item getRemark() {
        return remark;
    }

    /**
     * Text and color setters exist only for first, keyword1 to keyword3 and remark; keyword4 can
     * be filled only through getKeyword4 and its Item setters.
     */
    public void setFirstText(String text) {
        first.setText(text);
    }

    public void setFirstColor(String color) {
        first.setColor(color);
    }

    public void setKeyword1Text(String text) {
        keyword1.setText(text);
    }

    public void setKeyword1Color(String color) {
        keyword1.setColor(color);
    }

    public void setKeyword2Text(String text) {
        keyword2.setText(text);
    }

    public void setKeyword2Color(String color) {
        keyword2.setColor(color);
    }

    public void setKeyword3Text(String text) {
        keyword3.setText(text);
    }

    public void setKeyword3Color(String color) {
        keyword3.setColor(color);
    }

    public void setRemarkText(String text) {
        remark.setText(text);
    }

    public void setRemarkColor(String color) {
        remark.setColor(color);
    }
}
