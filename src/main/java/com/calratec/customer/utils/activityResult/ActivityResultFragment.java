package com.calratec.customer.utils.activityResult;

import android.content.Intent;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

/**
 * Headless fragment that starts activities for a result and hands each result to the callback
 * registered under its request code.
 */
public class ActivityResultFragment extends Fragment {

    public interface OnResult {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    private final SparseArray<OnResult> callbacks = new SparseArray<>();

    public void startForResult(Intent intent, int requestCode, OnResult callback) {
        callbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OnResult callback = callbacks.get(requestCode);
        callbacks.remove(requestCode);
        if (callback != null) {
            callback.onResult(requestCode, resultCode, data);
        }
    }
}
