// Stand-in for XPopup 2.x, which no registry here serves.
package com.lxj.xpopup.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.lxj.xpopup.photoview.PhotoView;

import java.io.File;
import java.util.List;

/**
 * Full-screen pager of zoomable images loaded through the XPopupImageLoader, with a page
 * indicator and a button that saves the current image to the gallery. A tap closes it.
 */
public class ImageViewerPopupView extends BasePopupView {
    private final List<Object> urls;
    private final OnSrcViewUpdateListener srcViewUpdateListener;
    private final XPopupImageLoader imageLoader;
    private int position;
    private boolean showSaveButton = true;
    private boolean showIndicator = true;

    /**
     * Opens and closes with no transition from a source image view, unlike XPopup, whose image
     * viewer animates the picture out of and back into the view it was shown from.
     */
    public ImageViewerPopupView(Context context, int position, List<Object> urls,
                                OnSrcViewUpdateListener srcViewUpdateListener, XPopupImageLoader imageLoader) {
        super(context);
        this.position = position;
        this.urls = urls;
        this.srcViewUpdateListener = srcViewUpdateListener;
        this.imageLoader = imageLoader;
    }

    public ImageViewerPopupView isShowSaveButton(boolean show) {
        showSaveButton = show;
        return this;
    }

    public ImageViewerPopupView isShowIndicator(boolean show) {
        showIndicator = show;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Context context = getContext();
        float dp = getResources().getDisplayMetrics().density;
        ViewPager pager = new ViewPager(context);
        pager.setBackgroundColor(0xFF000000);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                PhotoView photo = new PhotoView(container.getContext());
                imageLoader.loadImage(index, urls.get(index), photo);
                photo.setOnClickListener(v -> dismiss());
                container.addView(photo);
                return photo;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int margin = (int) (24 * dp);
        TextView indicator = label(context, dp);
        indicator.setVisibility(showIndicator && urls.size() > 1 ? VISIBLE : GONE);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = margin;
        addView(indicator, indicatorParams);

        TextView save = label(context, dp);
        save.setText("Save");
        save.setVisibility(showSaveButton ? VISIBLE : GONE);
        save.setOnClickListener(v -> save());
        LayoutParams saveParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        saveParams.setMargins(0, 0, margin, margin);
        addView(save, saveParams);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                position = index;
                indicator.setText((index + 1) + "/" + urls.size());
                if (srcViewUpdateListener != null) srcViewUpdateListener.onSrcViewUpdate(ImageViewerPopupView.this, index);
            }
        });
        position = Math.max(0, Math.min(position, urls.size() - 1));
        pager.setCurrentItem(position, false);
        indicator.setText((position + 1) + "/" + urls.size());
    }

    private static TextView label(Context context, float dp) {
        TextView view = new TextView(context);
        view.setTextColor(0xFFFFFFFF);
        view.setTextSize(15);
        view.setShadowLayer(2 * dp, 0, 0, 0xFF000000);
        view.setPadding((int) (8 * dp), (int) (4 * dp), (int) (8 * dp), (int) (4 * dp));
        return view;
    }

    /** Fetches the file through the loader off the main thread and adds it to the gallery. */
    @SuppressWarnings("deprecation")
    private void save() {
        if (urls.isEmpty()) return;
        Context context = getContext().getApplicationContext();
        Object uri = urls.get(position);
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean saved = false;
            try {
                File file = imageLoader.getImageFile(context, uri);
                saved = file != null && MediaStore.Images.Media.insertImage(
                        context.getContentResolver(), file.getAbsolutePath(), file.getName(), null) != null;
            } catch (Exception ignored) {
                // reported below
            }
            boolean ok = saved;
            main.post(() -> Toast.makeText(context, ok ? "Saved" : "Save failed", Toast.LENGTH_SHORT).show());
        }).start();
    }
}
