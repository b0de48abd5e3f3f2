/*
 * Read-only view of the device registration reply: code, message, boolean result and sessionId.
 * There are no setters, so values are filled only by reflection.
 */
package com.seltatro.fengdu.dataclass;

public class RegisterDevicesInfo {

    private int code;
    private String message;
    private boolean data;
    private String sessionId;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isData() {
        return data;
    }

    public String getSessionId() {
        return sessionId;
    }
}
