package com.zeus.ads.impl;

import com.zeus.ads.api.plugin.IAdLoadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads every platform ad entry it is given and calls back once all have returned, with the
 * entries that filled, those that failed and the failures' messages joined; an empty list calls
 * back at once. A loader names how one entry loads and which callback gets the result.
 */
public abstract class BaseAdLoader<E> {

    private final List<E> entries;
    private final List<E> successList = new ArrayList<>();
    private final List<E> failedList = new ArrayList<>();
    private final StringBuilder errorMsg = new StringBuilder();

    protected BaseAdLoader(List<E> entries) {
        // Copied so that later changes to the caller's list do not change the count that ends the
        // load.
        this.entries = new ArrayList<>(entries);
    }

    protected abstract void load(E entry, IAdLoadListener listener);

    protected abstract void onAllReturned(List<E> successList, List<E> failedList, String msg);

    public void start() {
        // With no entries, no callback would ever arrive, so this reports at once with empty lists
        // and an empty message.
        if (entries.isEmpty()) {
            onAllReturned(successList, failedList, "");
            return;
        }
        // Entries may return on any thread and in any order; the lists keep the order of return,
        // not the given order.
        for (final E entry : entries) {
            load(entry, new IAdLoadListener() {
                @Override
                public void onAdLoaded() {
                    onReturned(entry, null);
                }

                @Override
                public void onAdError(int code, String msg) {
                    // This adds, for example, "[code=3,msg=timeout]" to the joined message.
                    onReturned(entry, "[code=" + code + ",msg=" + msg + "]");
                }
            });
        }
    }

    /**
     * Synchronized so the counts stay consistent when returns arrive on several threads.
     * onAllReturned runs on the thread of the last return while this lock is held.
     */
    private synchronized void onReturned(E entry, String error) {
        if (error == null) {
            successList.add(entry);
        } else {
            failedList.add(entry);
            errorMsg.append(error);
        }
        // With 3 entries, the third return fires onAllReturned, say with 2 filled and 1 failed. An
        // entry that never returns keeps it from firing, and one that calls back twice counts
        // twice.
        if (successList.size() + failedList.size() == entries.size()) {
            // These are the loader's own lists, not copies.
            onAllReturned(successList, failedList, errorMsg.toString());
        }
    }
}
