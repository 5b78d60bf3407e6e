package com.zeus.core.impl;

/**
 * Key that a hidden string was encoded with.
 */
public enum KeyType {
    /**
     * Must match the key the string was encoded with.
     */
    TYPE_A,
    TYPE_B,
    TYPE_C
}
