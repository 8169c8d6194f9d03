/*
 * Stores four push-notification switches: notifications, sound, vibration and microBackEnable.
 * Each has a plain getter and setter.
 */
package com.quaralia.mobileoa.model;

/**
 * 消息推送设置
 */
public class MOASetMessagePushModel {
    /**
     * All four are false until a setter runs.
     */
    private boolean notifyEnable, soundEnable, vibaEnable, microBackEnable;

    public boolean isNotifyEnable() { return notifyEnable; }
    public void setNotifyEnable(boolean b) { notifyEnable = b; }
    public boolean isSoundEnable() { return soundEnable; }
    public void setSoundEnable(boolean b) { soundEnable = b; }
    public boolean isVibaEnable() { return vibaEnable; }
    public void setVibaEnable(boolean b) { vibaEnable = b; }
    public boolean isMicroBackEnable() { return microBackEnable; }
    public void setMicroBackEnable(boolean b) { microBackEnable = b; }
}
