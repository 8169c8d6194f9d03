/*
 * MQTT callback that decodes each payload as UTF-8 and routes it by topic. The push-notification
 * topic goes to the message-push action, EpointMsgClientTopic goes to instant-message chat, and
 * any other topic is dropped. A lost connection is reported to the chat action.
 */
package com.quaralia.frame.action;

import com.quaralia.mobileim.action.IMChatAction;
import com.quaralia.mobileoa.action.MOAMessagePushAction;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * 推送消息分发: 公共主题 -> 通知, 消息主题 -> 即时消息
 */
public class FrmMqttMessageCallback implements MqttCallback {

    @Override
    public void connectionLost(Throwable cause) {
        IMChatAction.connectionLost();
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        String text = new String(message.getPayload(), "UTF-8");
        // The topics are compared exactly, so a topic that only resembles one of these falls
        // through and is ignored.
        if (MOAMessagePushAction.MessagePushTopic.equals(topic)) {
            MOAMessagePushAction.messageArrived(topic, text);
        } else if ("EpointMsgClientTopic".equals(topic)) {
            IMChatAction.messageArrived(text);
        }
    }

    /**
     * Delivery confirmations for outgoing messages are ignored.
     */
    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
