package com.dallafen.user.net.basemodel;

/**
 * EventBus message: request names the action (e.g. "data_refresh"), description is readable
 * text, data is an optional payload.
 */
public class MsgEvent {
    private String request;
    private String description;
    private Object data;

    public MsgEvent(String request, String description, Object data) {
        this.request = request;
        this.description = description;
        this.data = data;
    }

    public String getRequest() {
        return request;
    }
}
