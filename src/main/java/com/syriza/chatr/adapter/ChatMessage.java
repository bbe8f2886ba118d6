/*
 * Mutable data holder for one chat row, read and changed in place by the adapter and MediaHelper.
 */
package com.syriza.chatr.adapter;

public class ChatMessage {
    /**
     * For a sent image this is a file path behind a marker that MediaHelper strips; for a received
     * image the tests put a URL here.
     */
    private String text;
    /**
     * For a sent image the time is also its key: MediaHelper tags the upload with it and marks the
     * row sent by its decimal string.
     */
    private long time;
    private int type;
    // -1: sent by this user, 1: received, 0: system or ad row
    private int direction;
    /**
     * Starts at 0; MediaHelper puts it back to 0 on a failed upload, and the tests expect 1 after
     * markSent and 3 after markRead.
     */
    private int status;
    private long uploadState;
    private String caption;
    private String preview;

    public ChatMessage(String text, long time, int type) {
        this(text, time, type, 0);
    }

    public ChatMessage(String text, long time, int type, int direction) {
        this.text = text;
        this.time = time;
        this.type = type;
        this.direction = direction;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUploadState() {
        return uploadState;
    }

    public void setUploadState(long uploadState) {
        this.uploadState = uploadState;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }
}
