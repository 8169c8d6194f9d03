/*
 * IM constants: the MQTT topic IMChatAction publishes to, and paired opening and closing markers
 * for voice and image content inside message text.
 */
package com.quaralia.mobileim.action;

/**
 * IM常量
 */
public class IM_CONSTANT {
	/** IM消息主题 */
	public static final String TOPIC = "EpointMsgClientTopic";

	/** 消息内容中的语音、图片标记 */
	public static class JESONPRO {
		public static final String PROTOCOL_RECORD = "[RECORD]";
		public static final String PROTOCOL_RECORD_ = "[/RECORD]";
		public static final String PROTOCOL_IMAGE = "[IMAGE]";
		public static final String PROTOCOL_IMAGE_ = "[/IMAGE]";
	}
}
