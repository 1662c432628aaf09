package com.obdavia.doctor.event;

/**
 * EventBus 事件：JH 支付结束，需查询支付状态。
 */
public class JhPayEvent {
}
