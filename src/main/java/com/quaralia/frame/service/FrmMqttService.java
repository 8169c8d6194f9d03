/*
 * Android service that connects the shared MQTT controller whenever it is started, subscribing to
 * one or two topics depending on whether instant messaging is enabled. startMqttService leads to
 * onStartCommand, which uses getEpointMqttController, which in turn builds its client ID in
 * getMqttClientId from the login user, an optional sequence ID and a device digest.
 * stopMqttService stops the service, disconnects and, when messaging is enabled, resets send and
 * file state in the message database. The class holds no fields, so each call rebuilds the
 * controller lookup.
 */
package com.quaralia.frame.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.quaralia.androidmobile.core.phoneutil.PhoneHelp;
import com.quaralia.frame.action.FrmMqttMessageCallback;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.security.MDUtil;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.mqtt.EpointMqttConnectModel;
import com.quaralia.mqtt.EpointMqttController;

import java.util.UUID;

import org.eclipse.paho.client.mqttv3.MqttException;

public class FrmMqttService extends Service {


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service only works through start and stop, not binding.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            // topics and qoses are parallel arrays, one QoS per topic, so any change to one must
            // keep the other the same length.
            String[] topics = {
                    "EpointAllClientTopic",
                    "EpointMsgClientTopic"
            };
            int[] qoses = new int[]{
                    1,
                    1
            };
            // 未启用即时消息时只订阅公共主题
            int index_wxx = MOABaseInfo.needWXX();
            // A negative needWXX result means messaging is disabled, so only the shared topic is
            // subscribed.
            if (index_wxx < 0) {
                topics = new String[]{
                        "EpointAllClientTopic"
                };

                qoses = new int[]{
                        1
                };
            }

            EpointMqttConnectModel connectModel = new EpointMqttConnectModel(topics, qoses, 20, 30, true);
            EpointMqttController epointMqttController = getEpointMqttController();
            // A null controller means no login ID was available, so nothing connects, but the
            // service still stays started.
            if (epointMqttController == null) {
                System.out.println("mqtt连接失败");
            } else {
                epointMqttController.connectAsyManual(connectModel);
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
        // START_STICKY lets the system recreate the service after it is killed and call this
        // method again, possibly with a null intent, which this code does not read.
        return Service.START_STICKY;
    }

    /**
     * 启动MQTT服务
     *
     * @param con
     */
    public static void startMqttService(Context con) {
        Log.i("tracy", "startMqttService");
        Intent intent = new Intent(con, FrmMqttService.class);
        con.startService(intent);
    }


    public static void stopMqttService(Context con) {
        Intent intent = new Intent(con, FrmMqttService.class);
        con.stopService(intent);
        // The disconnect runs after stopService, and failures are only printed, so the database
        // resets below happen either way.
        try {
            EpointMqttController epointMqttController = getEpointMqttController();
            if (epointMqttController != null)
                epointMqttController.disconnectAsy();
        } catch (MqttException e) {
            e.printStackTrace();
        }
        int index_wxx = MOABaseInfo.needWXX();
        if (index_wxx >= 0) {
            ImDBFrameUtil.updateSendState("0", null);
            ImDBFrameUtil.updateFileState("", "0");
        }
    }

    public static boolean isConnect() {
        boolean isconnected = false;
        try {
            EpointMqttController epointMqttController = getEpointMqttController();
            // A null controller makes this line throw, and the catch turns that case, like any
            // other failure, into false.
            isconnected = epointMqttController.isConnected();
            System.out.println("mqtt连接状态:" + isconnected);
        } catch (Exception e) {
            isconnected = false;
        }
        return isconnected;
    }

    /**
     * 获取Mqttconnector对象
     *
     * @return
     * @throws MqttException
     */
    public static EpointMqttController getEpointMqttController() throws MqttException {
        EpointMqttController client = null;
        String clientId = getMqttClientId();
        Log.i("tracy", "clientId=" + clientId);
        String HOSTURI = MOABaseInfo.getMQTTserverIP();
        Log.i("tracy", "HOSTURI=" + HOSTURI);
        // With no login user the client ID is empty, and the method returns null without
        // contacting the controller.
        if (!"".equals(clientId)) {
            client = EpointMqttController.getInstance(HOSTURI, clientId);
            if (client != null) {
                Log.i("MQTT", "URI:" + client.getServerURI());
                Log.i("MQTT", "CLIENDID:" + client.getClientId());
                try {
                    // A new FrmMqttMessageCallback is attached on every call, and a failure here
                    // is printed while the client is still returned.
                    client.setEpointMessageCallback(new FrmMqttMessageCallback());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return client;
    }

    /**
     * 获取MqttClientID
     *
     * @return
     */
    public static String getMqttClientId() {
        String clientId = "";
        // The login ID is lowercased, so "User01" and "user01" give the same client ID.
        String loginID = MOABaseInfo.getUserLoginId().toLowerCase(); // 获取登录人
        if (loginID.equals("")) {
            return clientId;
        }
        String sequenceId = FrmDBService.getConfigValue("MOAConfigKeys_SequenceId");
        // 以登录人+"/"+sequenceId(有则加上)+"/"+设备标识摘要组成ClientID
        String macid = "";
        try {
            macid = PhoneHelp.getDeviceId(AppUtil.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Replacing a null device ID with a random UUID makes the suffix, and so the client
            // ID, differ from call to call. If getDeviceId throws instead, macid stays empty
            // rather than random.
            if (macid == null) {
                macid = UUID.randomUUID().toString();
            }
        }
        // Only the first five characters of the digest are kept, plus "V6". For user01 with
        // sequence 7 the result has the form "user01/7/" followed by those five characters and
        // "V6", or "user01/" plus the suffix when the sequence ID is blank.
        String subfix = MDUtil.authPassword(macid).substring(0, 5) + "V6";
        clientId = loginID;
        if (sequenceId.trim().length() > 0) {
            clientId = clientId + "/" + sequenceId;
        }
        clientId = clientId + "/" + subfix;
        return clientId;
    }


}
