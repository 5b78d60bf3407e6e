/*
 * Counts one app launch in the stored profile, then continues with the base run; send reports the
 * startup through onStartup. A missing profile is taken as the first launch and is created with
 * count 1 and a creation time.
 */
package com.zeus.analytics.impl.manager;

import com.zeus.analytics.impl.ifc.IAnalyticsService;
import com.zeus.analytics.impl.manager.storage.entity.UserProfile;
import com.zeus.core.impl.utils.DateUtils;

/**
 * Counts the launch in the profile (the first one also sets the creation time) and hands on the
 * startup.
 */
class StartupTask extends AnalyticsTask {

    StartupTask(AnalyticsManager manager) {
        super(manager);
    }

    @Override
    public void run() {
        UserProfile profile = manager.store.getUserProfile();
        if (profile == null) {
            profile = new UserProfile();
            // getStandardTime returns 0 here, so the check fails and the device clock becomes the
            // creation time.
            long t = DateUtils.getStandardTime();
            profile.setUserCreateTime(t > 0 ? t : System.currentTimeMillis());
            profile.setTotalLaunchCount(1);
            manager.store.insertUserProfile(profile);
        } else {
            // For example, a stored count of 4 becomes 5 and is written back through
            // updateUserProfile.
            profile.setTotalLaunchCount(profile.getTotalLaunchCount() + 1);
            manager.store.updateUserProfile(profile);
        }
        super.run();
    }

    @Override
    void send(IAnalyticsService service) {
        service.onStartup();
    }
}
