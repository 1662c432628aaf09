package com.obdavia.doctor.holder;

/**
 * 不含数据，仅作占位的空类。
 */
public class PlaceholderThree {
}
