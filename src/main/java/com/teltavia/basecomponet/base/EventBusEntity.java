/*
 * A plain event value: the key is fixed at construction, data and postion can be set afterwards,
 * and postion stays -1 unless set.
 */
package com.teltavia.basecomponet.base;

/**
 * EventBus 消息: key names the event (see Configs.EventBusConfigs), data is its payload and
 * postion the list row it concerns, -1 when none.
 */
public class EventBusEntity {

    private String key;
    private Object data;
    private int postion = -1;

    public EventBusEntity(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }
}
