// Stand-in for SmartRefreshLayout 1.1.x, which no registry here serves.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Hosts one content child. Pulling the content down past the header's height (or autoRefresh())
 * refreshes; pulling it up past the footer's height, or scrolling to its end with auto load-more
 * on, loads more. The finish calls close the header or footer again.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    /**
     * Headers and footers get this empty kernel in onInitialized, unlike the library, which hands
     * them a working RefreshKernel whose members let a header or footer reach back into the layout
     * and move or restate it.
     */
    private static final RefreshKernel KERNEL = new RefreshKernel() { };
    private static final float DRAG_RATE = 0.5f;
    private static final int MAX_DRAG_RATE = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private View content;
    private View scrollTarget;
    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean manualLoadMore;
    private boolean enableAutoLoadMore = true;
    private boolean headerTranslationContent = true;
    private boolean noMoreData;
    private RefreshState state = RefreshState.None;
    private int spinner;
    private ValueAnimator animator;
    private float downY;
    private int dragDirection;
    private int lastScrollY;

    private final RecyclerView.OnScrollListener listScroll = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) autoLoadMoreIfAtEnd();
        }
    };
    private final ViewTreeObserver.OnScrollChangedListener viewScroll = () -> {
        if (scrollTarget == null || scrollTarget instanceof RecyclerView) return;
        int y = scrollTarget.getScrollY();
        if (y > lastScrollY) autoLoadMoreIfAtEnd();
        lastScrollY = y;
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * Only the superclass reads attrs here, so the library's own srl XML attributes, such as
     * srlEnableLoadMore, change nothing in this stub.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (this.header != null) removeView(this.header.getView());
        this.header = header;
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (this.footer != null) removeView(this.footer.getView());
        this.footer = footer;
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer.setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        headerTranslationContent = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Also turns load-more on, unless setEnableLoadMore chose otherwise. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!manualLoadMore) enableLoadMore = true;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    /** Opens the header and calls the refresh listener on the next main-loop turn. */
    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh) return false;
        handler.post(() -> {
            if (state == RefreshState.None) startRefresh();
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    private RefreshLayout finishRefresh(int delayed, boolean success) {
        handler.postDelayed(() -> {
            if (state != RefreshState.Refreshing) return;
            // A refresh reloads from the start, so there may be more data again.
            setNoMoreData(false);
            closeAfter(header, success);
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    /** Ends a load and stops further load-more until the next refresh. */
    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    private RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMore) {
        handler.postDelayed(() -> {
            if (noMore) setNoMoreData(true);
            if (state == RefreshState.Loading) closeAfter(footer, success);
        }, delayed);
        return this;
    }

    private void setNoMoreData(boolean noMore) {
        noMoreData = noMore;
        if (footer != null) footer.setNoMoreData(noMore);
    }

    private void closeAfter(RefreshInternal part, boolean success) {
        int delay = part == null ? 0 : part.onFinish(this, success);
        handler.postDelayed(() -> {
            setState(RefreshState.None);
            animateSpinner(0);
        }, Math.max(0, delay));
    }

    private void startRefresh() {
        ensureParts();
        setState(RefreshState.Refreshing);
        // The open height is the header view's own measured height, unlike the library, which
        // opens to a layout-wide header height that can be set with setHeaderHeight.
        int height = header.getView().getHeight();
        animateSpinner(height);
        header.onReleased(this, height, height * MAX_DRAG_RATE);
        header.onStartAnimator(this, height, height * MAX_DRAG_RATE);
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        ensureParts();
        setState(RefreshState.Loading);
        int height = footer.getView().getHeight();
        animateSpinner(-height);
        footer.onReleased(this, height, height * MAX_DRAG_RATE);
        footer.onStartAnimator(this, height, height * MAX_DRAG_RATE);
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData && loadMoreListener != null;
    }

    private void autoLoadMoreIfAtEnd() {
        if (enableAutoLoadMore && canLoadMore() && state == RefreshState.None
                && scrollTarget != null && !scrollTarget.canScrollVertically(1)) {
            startLoadMore();
        }
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) return;
        state = newState;
        if (header != null) header.onStateChanged(this, old, newState);
        if (footer != null) footer.onStateChanged(this, old, newState);
    }

    private void animateSpinner(int target) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(spinner, target);
        // The 250 ms duration is fixed here, unlike the library, where the rebound duration can be
        // changed with setReboundDuration.
        animator.setDuration(250);
        animator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue(), false));
        animator.start();
    }

    private void moveSpinner(int offset, boolean dragging) {
        spinner = offset;
        if (content != null) {
            content.setTranslationY(offset > 0 && !headerTranslationContent ? 0 : offset);
        }
        if (header != null) {
            View v = header.getView();
            int h = v.getHeight();
            v.setTranslationY(Math.max(offset, 0));
            if (h > 0) header.onMoving(dragging, Math.max(offset, 0) / (float) h, Math.max(offset, 0), h, h * MAX_DRAG_RATE);
        }
        if (footer != null) {
            View v = footer.getView();
            int h = v.getHeight();
            v.setTranslationY(Math.min(offset, 0));
            if (h > 0) footer.onMoving(dragging, Math.max(-offset, 0) / (float) h, Math.max(-offset, 0), h, h * MAX_DRAG_RATE);
        }
    }

    private void ensureParts() {
        if (header == null) setRefreshHeader(new MaterialHeader(getContext()));
        if (footer == null) setRefreshFooter(new BallPulseFooter(getContext()));
    }

    /**
     * Of the XML children the content is the scrollable one (or the first plain view); a child
     * before it is the header and one after it the footer, plain views standing in as such.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        int index = -1;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshInternal) continue;
            boolean scrollable = findScrollable(child) == child;
            if (index < 0 || (scrollable && findScrollable(getChildAt(index)) != getChildAt(index))) index = i;
        }
        if (index < 0) return;
        content = getChildAt(index);
        View first = getChildAt(0);
        View last = getChildAt(count - 1);
        if (index > 0) header = first instanceof RefreshHeader ? (RefreshHeader) first : new PlainPart(first);
        if (index < count - 1) footer = last instanceof RefreshFooter ? (RefreshFooter) last : new PlainPart(last);
    }

    private View content() {
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                    content = child;
                    break;
                }
            }
        }
        return content;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureParts();
        scrollTarget = findScrollable(content());
        if (scrollTarget instanceof RecyclerView) {
            ((RecyclerView) scrollTarget).addOnScrollListener(listScroll);
        } else if (scrollTarget != null) {
            lastScrollY = scrollTarget.getScrollY();
            getViewTreeObserver().addOnScrollChangedListener(viewScroll);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (scrollTarget instanceof RecyclerView) ((RecyclerView) scrollTarget).removeOnScrollListener(listScroll);
        getViewTreeObserver().removeOnScrollChangedListener(viewScroll);
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    private static View findScrollable(View view) {
        if (view == null) return null;
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private View dragTarget() {
        return scrollTarget != null ? scrollTarget : content();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int hPad = getPaddingLeft() + getPaddingRight();
        int vPad = getPaddingTop() + getPaddingBottom();
        View content = content();
        int contentHeight = 0;
        int contentWidth = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            contentHeight = content.getMeasuredHeight();
            contentWidth = content.getMeasuredWidth();
        }
        int width = resolveSize(contentWidth + hPad, widthMeasureSpec);
        int height = resolveSize(contentHeight + vPad, heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - hPad), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - vPad), MeasureSpec.EXACTLY));
        }
        int partWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - hPad), MeasureSpec.EXACTLY);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) continue;
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            child.measure(partWidth, getChildMeasureSpec(unspecified, 0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        View content = content();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        if (header != null) {
            View v = header.getView();
            int h = v.getMeasuredHeight();
            v.layout(left, top - h, left + v.getMeasuredWidth(), top);
            if (changed) header.onInitialized(KERNEL, h, h * MAX_DRAG_RATE);
        }
        if (footer != null) {
            View v = footer.getView();
            int h = v.getMeasuredHeight();
            v.layout(left, bottom, left + v.getMeasuredWidth(), bottom + h);
            if (changed) footer.onInitialized(KERNEL, h, h * MAX_DRAG_RATE);
        }
        // A refresh or load started before the first layout opens once the sizes are known.
        if (animator == null || !animator.isRunning()) {
            if (state == RefreshState.Refreshing && header != null) moveSpinner(header.getView().getHeight(), false);
            else if (state == RefreshState.Loading && footer != null) moveSpinner(-footer.getView().getHeight(), false);
        }
    }

    /**
     * Drags are caught only by intercepting touches, unlike the library, which is also a
     * nested-scrolling parent and reacts to nested scroll events from its content.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || state != RefreshState.None) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View target = dragTarget();
                if (dy > touchSlop && enableRefresh && (target == null || !target.canScrollVertically(-1))) {
                    dragDirection = 1;
                } else if (dy < -touchSlop && canLoadMore() && (target == null || !target.canScrollVertically(1))) {
                    dragDirection = -1;
                }
                if (dragDirection != 0) downY += dragDirection * touchSlop;
                break;
            default:
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return isEnabled() && state == RefreshState.None;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) return onInterceptTouchEvent(ev);
                ensureParts();
                RefreshInternal part = dragDirection > 0 ? header : footer;
                int height = part.getView().getHeight();
                // The offset here is a straight half of the finger's travel, clipped at twice the
                // part's height; the library instead lets the pull ease off once it passes the
                // header or footer height.
                int offset = (int) ((ev.getY() - downY) * DRAG_RATE);
                offset = dragDirection > 0 ? Math.max(0, Math.min(offset, height * MAX_DRAG_RATE))
                        : Math.min(0, Math.max(offset, -height * MAX_DRAG_RATE));
                boolean past = Math.abs(offset) >= height;
                if (dragDirection > 0) setState(past ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                else setState(past ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                moveSpinner(offset, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection == 0) return false;
                dragDirection = 0;
                if (state == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (state == RefreshState.ReleaseToLoad) {
                    startLoadMore();
                } else {
                    setState(RefreshState.None);
                    animateSpinner(0);
                }
                return true;
            default:
                return true;
        }
    }

    /** A plain view from XML standing in as header or footer: it only moves in and out. */
    private static final class PlainPart implements RefreshHeader, RefreshFooter {
        private final View view;

        PlainPart(View view) {
            this.view = view;
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public SpinnerStyle getSpinnerStyle() {
            return SpinnerStyle.Translate;
        }

        @Override
        public void setPrimaryColors(int... colors) {
        }

        @Override
        public boolean setNoMoreData(boolean noMoreData) {
            return false;
        }

        @Override
        public boolean isSupportHorizontalDrag() {
            return false;
        }

        @Override
        public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        }

        @Override
        public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        }

        @Override
        public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
        }

        @Override
        public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        }

        @Override
        public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        }

        @Override
        public int onFinish(RefreshLayout refreshLayout, boolean success) {
            return 0;
        }

        @Override
        public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        }
    }
}
