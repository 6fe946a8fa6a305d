// Stand-in for BasePopup 1.x (old API), which no registry here serves.
package razerdp.basepopup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * A full-screen PopupWindow over the activity showing getPopupView(); getAnimaView() plays the
 * show animation, and a tap on getClickToDismissView() closes it.
 */
public abstract class BasePopupWindow {
    protected View mPopupView;
    private final Activity activity;
    private final View animaView;
    private final PopupWindow window;

    public BasePopupWindow(Activity context) {
        activity = context;
        mPopupView = getPopupView();
        animaView = getAnimaView();
        window = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(0x7F000000));
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        View dismissView = getClickToDismissView();
        if (dismissView != null) dismissView.setOnClickListener(v -> dismiss());
    }

    protected abstract Animation getShowAnimation();

    protected abstract View getClickToDismissView();

    public abstract View getPopupView();

    public abstract View getAnimaView();

    public View getPopupViewById(int layoutId) {
        return LayoutInflater.from(activity).inflate(layoutId, null);
    }

    public View findViewById(int id) {
        return mPopupView.findViewById(id);
    }

    public void showPopupWindow() {
        if (window.isShowing() || activity.isFinishing()) return;
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        Animation animation = getShowAnimation();
        if (animation != null && animaView != null) animaView.startAnimation(animation);
    }

    public void dismiss() {
        // Closes at once with no exit animation, whereas the library can first play the one from
        // getExitAnimation.
        if (window.isShowing()) window.dismiss();
    }
}
