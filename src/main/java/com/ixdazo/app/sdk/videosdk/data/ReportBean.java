/*
 * Plain data holder with a title, a server key, an int type, an itemType and a checked flag, each
 * with a getter and setter.
 */
package com.ixdazo.app.sdk.videosdk.data;

public class ReportBean {
    private String title;
    private String serverKey;
    private int type;
    private int itemType;
    private boolean isCheck;

    /**
     * Leaves every field at its default, so itemType is 0, which matches neither ITEM_CONTENT nor
     * ITEM_TYPE.
     */
    public ReportBean() {
    }

    public ReportBean(String title) {
        this.title = title;
        this.itemType = ITEM_CONTENT;
    }

    /**
     * The only constructor that takes itemType from its caller; the others that take a title set
     * ITEM_CONTENT.
     */
    public ReportBean(String title, int itemType) {
        this.title = title;
        this.itemType = itemType;
    }

    public ReportBean(String serverKey, String title, int type) {
        this.serverKey = serverKey;
        this.title = title;
        this.type = type;
        this.itemType = ITEM_CONTENT;
    }

    public final static int VIDEO = 1;
    public final static int USER = 2;
    /**
     * The itemType constants are kept apart from type, whose constants VIDEO and USER reuse the
     * same numbers 1 and 2.
     */
    public final static int ITEM_TYPE = 2;
    public final static int ITEM_CONTENT = 1;

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getServerKey() {
        return serverKey;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

}
