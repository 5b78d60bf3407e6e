package com.zeus.analytics.impl.ifc.entity;

/**
 * A payment; its amount adds to today's recharge money.
 */
public class PayEvent {

    /**
     * A whole int; nothing here converts it.
     */
    private int amount;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
