/*
 * Finds or adds a headless ActivityResultFragment in the host activity and passes each request to
 * it, so results reach callbacks without the host overriding onActivityResult.
 */
package com.calratec.customer.utils.activityResult;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/** Starts an activity from a host activity and delivers its result to a callback. */
public class ActivityResultTools {
    private static final String TAG = "ActivityResultFragment";

    private final ActivityResultFragment fragment;

    public ActivityResultTools(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // Reusing the fragment under its fixed tag keeps one per activity, so callbacks from
        // several instances of this class share one request-code map.
        ActivityResultFragment found = (ActivityResultFragment) manager.findFragmentByTag(TAG);
        if (found == null) {
            found = new ActivityResultFragment();
            // commitNow attaches the fragment before startForResult needs it; the state-loss
            // variant allows this even after the host saved its state.
            manager.beginTransaction().add(found, TAG).commitNowAllowingStateLoss();
        }
        fragment = found;
    }

    public void startForResult(Intent intent, int requestCode, ActivityResultFragment.OnResult callback) {
        fragment.startForResult(intent, requestCode, callback);
    }
}
