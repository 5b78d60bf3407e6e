/*
 * Handles a login in two steps: run first stores the event's user id through the manager, then
 * continues with the base run. send passes the LoginEvent to onLoginEvent.
 */
package com.zeus.analytics.impl.manager;

import com.zeus.analytics.impl.ifc.IAnalyticsService;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;

/**
 * Hands on a login; its user id becomes the profile's.
 */
class LoginEventTask extends AnalyticsTask {

    private final LoginEvent event;

    LoginEventTask(AnalyticsManager manager, LoginEvent event) {
        super(manager);
        this.event = event;
    }

    @Override
    public void run() {
        // Done before super.run so the new id is already in place for whatever the base run step
        // does.
        manager.updateUserId(event.getUserId());
        super.run();
    }

    @Override
    void send(IAnalyticsService service) {
        service.onLoginEvent(event);
    }
}
