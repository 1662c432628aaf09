package com.obdavia.doctor.event;

/**
 * EventBus 事件：微信支付结束，需查询支付状态。
 */
public class WxPayEvent {
}
