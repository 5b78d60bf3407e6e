package com.zeus.core.impl.base;

/**
 * Marker of the services that the SDK settings register by group.
 */
public interface IService {
}
