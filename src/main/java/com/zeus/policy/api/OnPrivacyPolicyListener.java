package com.zeus.policy.api;

/**
 * Answer of the privacy policy dialog.
 */
public interface OnPrivacyPolicyListener {

    /**
     * Called after SDK and ads init, on agreement now or on an agreement saved earlier.
     */
    void onAccept();

    /**
     * Called each time the player disagrees. Nothing is saved.
     */
    void onRefuse();
}
