/*
 * Pairs a display name with a yyxyId, both Strings, with plain accessors. It does not override
 * equals, so two results with the same values are still unequal objects.
 */
package com.obdavia.doctor.bean;

public class SearchResult {
    private String name;
    private String yyxyId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getYyxyId() {
        return yyxyId;
    }

    public void setYyxyId(String yyxyId) {
        this.yyxyId = yyxyId;
    }
}
