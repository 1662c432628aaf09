package com.obdavia.doctor.event;

/**
 * EventBus 事件：收到支付结果，需通知后台查询订单支付结果。
 */
public class PayResultEvent {
}
