package com.zeus.analytics.api.entity;

/**
 * A prop the player used or got, and how many.
 */
public class PropsInfo {

    private String propsId;
    /**
     * How many of the prop were used or got, as passed to onProps.
     */
    private int count;

    public String getPropsId() {
        return propsId;
    }

    public void setPropsId(String propsId) {
        this.propsId = propsId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
