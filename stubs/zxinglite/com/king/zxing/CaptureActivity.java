// Stand-in for ZXingLite 1.x, which no registry here serves.
package com.king.zxing;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Scanner screen base: shows the subclass's layout. There is no camera here, so no frames are
 * taken; the layout's ViewfinderView still draws the scan frame.
 */
public abstract class CaptureActivity extends AppCompatActivity {
    private CaptureHelper captureHelper;

    public abstract int getLayoutId();

    public CaptureHelper getCaptureHelper() {
        return captureHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The layout's ids belong to the app's R, so they are found by name.
        View torch = findViewById(getResources().getIdentifier("ivTorch", "id", getPackageName()));
        if (torch != null) torch.setVisibility(View.GONE); // no camera, no torch
        captureHelper = new CaptureHelper();
    }
}
