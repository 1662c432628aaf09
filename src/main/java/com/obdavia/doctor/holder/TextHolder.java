/*
 * Holds a String set in the constructor; getText returns it, null included.
 */
package com.obdavia.doctor.holder;

public class TextHolder {
    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
