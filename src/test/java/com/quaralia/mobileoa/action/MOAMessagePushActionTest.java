/*
 * Checks that a to-do pushed over MQTT ends up as a notification, and that push settings and the
 * target user decide whether one is posted. The first test starts FrmMqttService against a local
 * broker and publishes from a separate client. The second calls
 * MOAMessagePushAction.messageArrived directly. The MQTT controller is reset before and after each
 * test, so none carries over.
 */
package com.quaralia.mobileoa.action;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.service.FrmMqttService;
import com.quaralia.mobileoa.actys.MOATodoListActivity;
import com.quaralia.mqtt.EpointMqttController;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MOAMessagePushActionTest {
    /**
     * A to-do push with Type 1 for user u-001, carrying the text that should appear in the
     * notification and a message guid.
     */
    private static final String TODO = "<Message><UserGuid>u-001</UserGuid><Type>1</Type><Content>合同用印申请</Content><MessageGuid>t-005</MessageGuid></Message>";

    @Before
    public void setUp() {
        EpointMqttController.setNull();
        // The stored user guid matches the push's UserGuid. The second test swaps in another guid
        // to see the push ignored.
        FrmDBService.setConfigValue("MOAConfigKeys_UserGuid", "u-001");
        FrmDBService.setConfigValue("MOAConfigKeys_LoginId", "zhangsan");
        FrmDBService.setConfigValue("MOAConfigKeys_MQTT_URI", "tcp://127.0.0.1:1883");
    }

    @After
    public void tearDown() {
        EpointMqttController.setNull();
    }

    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void pushedTodoBecomesNotificationOpeningTodoList() throws Exception {
        // Starts the service, then polls up to 100 times at 50 ms, about five seconds, for its
        // connection.
        Robolectric.buildService(FrmMqttService.class).create().startCommand(0, 1);
        for (int i = 0; i < 100 && !FrmMqttService.isConnect(); i++) Thread.sleep(50);
        assertTrue(FrmMqttService.isConnect());
        MqttClient publisher = new MqttClient("tcp://127.0.0.1:1883", "test-pub-" + System.nanoTime(), new MemoryPersistence());
        publisher.connect();
        // Publishes every 200 ms, up to 50 times, and stops at the first notification. A
        // non-retained message sent before the service's subscription is active would not reach
        // it.
        for (int i = 0; i < 50 && notifications().isEmpty(); i++) {
            publisher.publish("EpointAllClientTopic", TODO.getBytes("UTF-8"), 1, false);
            Thread.sleep(200);
        }
        publisher.disconnect();
        publisher.close();
        // The notification carries the pushed content and a large icon. Its content intent opens
        // the to-do list.
        Notification n = notifications().get(0);
        assertEquals("合同用印申请", shadowOf(n).getContentText().toString());
        assertNotNull(n.getLargeIcon());
        assertEquals(MOATodoListActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void settingsAndUserDecideWhetherToNotify() {
        // With notifications turned off, the setting reads back false and a push posts nothing.
        MOAMessagePushAction.setSingleItem(MOAConfigKeys.MESSAGEPUSH_SET_NOTIFY, false);
        assertFalse(MOAMessagePushAction.getMessagePushSet().isNotifyEnable());
        MOAMessagePushAction.messageArrived("EpointAllClientTopic", TODO);
        assertTrue(notifications().isEmpty());

        // With notifications on and sound off, a push for another user posts nothing. One for this
        // user posts a single notification whose defaults are vibrate only.
        MOAMessagePushAction.setSingleItem(MOAConfigKeys.MESSAGEPUSH_SET_NOTIFY, true);
        MOAMessagePushAction.setSingleItem(MOAConfigKeys.MESSAGEPUSH_SET_SOUND, false);
        MOAMessagePushAction.messageArrived("EpointAllClientTopic", TODO.replace("u-001", "u-002"));
        assertTrue(notifications().isEmpty());

        MOAMessagePushAction.messageArrived("EpointAllClientTopic", TODO);
        assertEquals(1, notifications().size());
        assertEquals(Notification.DEFAULT_VIBRATE, notifications().get(0).defaults);
    }
}
