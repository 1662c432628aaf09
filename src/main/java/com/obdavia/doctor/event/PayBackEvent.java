package com.obdavia.doctor.event;

/**
 * EventBus 事件：支付回调，需通知后台查询订单支付结果。
 */
public class PayBackEvent {
}
