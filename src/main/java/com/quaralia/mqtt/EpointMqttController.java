/*
 * Paho async MQTT client kept as a single shared instance. getInstance creates it on the first
 * call, and connectAsyManual connects and subscribes once the connection succeeds. setNull tears
 * the client down so the next getInstance builds a new one. Messages go to the callback set with
 * setEpointMessageCallback.
 */
package com.quaralia.mqtt;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * MQTT客户端(单例)
 */
public class EpointMqttController extends MqttAsyncClient {
    private static EpointMqttController instance;
    private boolean connecting;

    private EpointMqttController(String serverUri, String clientId) throws MqttException {
        // In-memory persistence keeps no message state across process restarts.
        super(serverUri, clientId, new MemoryPersistence());
    }

    public static synchronized EpointMqttController getInstance(String serverUri, String clientId) throws MqttException {
        // Later calls return the existing client and ignore their arguments, even a different
        // server or client id; call setNull first to switch.
        if (instance == null) {
            instance = new EpointMqttController(serverUri, clientId);
        }
        return instance;
    }

    //切换用户时丢弃旧连接
    public static synchronized void setNull() {
        if (instance != null) {
            try {
                if (instance.isConnected()) {
                    // Allows up to 1000 ms before forcing the disconnect, then close releases the
                    // client. Errors are only logged, and the reference is cleared either way.
                    instance.disconnectForcibly(1000);
                }
                instance.close();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
        instance = null;
    }

    public void setEpointMessageCallback(MqttCallback callback) {
        setCallback(callback);
    }

    //异步连接, 成功后订阅主题
    public synchronized void connectAsyManual(final EpointMqttConnectModel model) throws MqttException {
        // Returns early when already connected or while an attempt is pending. Both callbacks
        // clear connecting, so a failed attempt allows a retry.
        if (isConnected() || connecting) {
            return;
        }
        MqttConnectOptions options = new MqttConnectOptions();
        options.setConnectionTimeout(model.connectionTimeout);
        options.setKeepAliveInterval(model.keepAliveInterval);
        options.setCleanSession(model.cleanSession);
        connecting = true;
        connect(options, null, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken token) {
                connecting = false;
                try {
                    // Pairs each topic with the QoS at the same index.
                    subscribe(model.topics, model.qos);
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(IMqttToken token, Throwable e) {
                connecting = false;
                Log.i("MQTT", "connect failed: " + e);
            }
        });
    }

    public void disconnectAsy() throws MqttException {
        if (isConnected()) {
            disconnect();
        }
    }
}
