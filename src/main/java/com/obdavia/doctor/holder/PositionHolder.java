/*
 * Wraps one Position given to the constructor and returns that same reference from getPosition.
 */
package com.obdavia.doctor.holder;

import com.obdavia.doctor.greendao.bean.Position;

/**
 * 职称信息
 */
public class PositionHolder {
    private Position position;

    public PositionHolder(Position position) {
        this.position = position;
    }

    public Position getPosition() {
        return position;
    }
}
