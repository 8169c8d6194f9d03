/*
 * Bundles the subscription topics, their QoS levels and the connect options that
 * EpointMqttController.connectAsyManual uses.
 */
package com.quaralia.mqtt;

/**
 * MQTT连接参数
 */
public class EpointMqttConnectModel {
    public String[] topics;
    /**
     * One QoS per topic, in the same order as topics.
     */
    public int[] qos;
    public int connectionTimeout;
    public int keepAliveInterval;
    public boolean cleanSession;

    public EpointMqttConnectModel(String[] topics, int[] qos, int connectionTimeout, int keepAliveInterval, boolean cleanSession) {
        this.topics = topics;
        this.qos = qos;
        this.connectionTimeout = connectionTimeout;
        this.keepAliveInterval = keepAliveInterval;
        this.cleanSession = cleanSession;
    }
}
