package com.obdavia.doctor.holder;

/**
 * EventBus 事件：有新的提醒消息。
 */
public class AlertEvent {
}
