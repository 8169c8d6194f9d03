package com.quaralia.mobileoa.model;

/**
 * 消息推送设置
 */
public class MOASetMessagePushModel {
    private boolean notifhyEnable, soundEnable, vibaEnable, microBackEnable;

    public boolean isNotifhyEnable() { return notifhyEnable; }
    public void setNotifhyEnable(boolean b) { notifhyEnable = b; }
    public boolean isSoundEnable() { return soundEnable; }
    public void setSoundEnable(boolean b) { soundEnable = b; }
    public boolean isVibaEnable() { return vibaEnable; }
    public void setVibaEnable(boolean b) { vibaEnable = b; }
    public boolean isMicroBackEnable() { return microBackEnable; }
    public void setMicroBackEnable(boolean b) { microBackEnable = b; }
}
