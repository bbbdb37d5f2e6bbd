/*
 * Wraps one subclass-built child in a vertical LinearLayout and turns vertical drags into refresh
 * requests. onInterceptTouchEvent watches moves until startPull sees the child at its start (or at
 * its end, in BOTH mode) and the finger past the touch slop. From then on, onTouchEvent feeds the
 * drag to pullTo, which grows the header or footer row and switches the state between
 * PULL_TO_REFRESH and RELEASE_TO_REFRESH. Releasing in RELEASE_TO_REFRESH enters REFRESHING and
 * calls the listener; while refreshing, touches go unhandled until onRefreshComplete collapses
 * both rows.
 */
package app.notes.travel.baselibrary.myView.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the pull-to-refresh views: wraps a refreshable view. Pulling down when it shows its start calls
 * onPullDownToRefresh; with Mode.BOTH, pulling up when it shows its end calls onPullUpToRefresh. The pull
 * must reach the loading row's height before release; onRefreshComplete ends the refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, BOTH
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /**
     * The caller must call onRefreshComplete after either callback; until then the view stays
     * REFRESHING and ignores pulls.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Row height is finger travel divided by this value, so a 56dp refresh height needs a 112dp
     * drag.
     */
    private static final float FRICTION = 2f;

    protected final TextView mHeaderLoadingView;
    protected final TextView mFooterLoadingView;
    private final T mRefreshableView;
    private final int mTouchSlop;
    private final int mRefreshHeight;
    private Mode mMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private OnRefreshListener2<T> mOnRefreshListener;
    private float mInitialY;
    private boolean mPulling;
    /**
     * The direction of the current or last pull. It picks the row and text that setState uses, and
     * it stays set while REFRESHING.
     */
    private boolean mFromStart;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshHeight = (int) (56 * getResources().getDisplayMetrics().density);
        // The loading rows are built before createRefreshableView, which places them. Because that
        // call runs inside this constructor, a subclass's own fields are not yet initialized
        // there.
        mHeaderLoadingView = createLoadingView(context);
        mFooterLoadingView = createLoadingView(context);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The wrapped view; it shows mHeaderLoadingView at its start and mFooterLoadingView at its end. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Keeps the footer in sight while it grows. */
    protected abstract void showEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    public final void onRefreshComplete() {
        setState(State.RESET, 0);
    }

    /**
     * Returns true once a pull has started, which hands the rest of the gesture to onTouchEvent.
     * During a refresh it never intercepts, so the child scrolls normally.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mState == State.REFRESHING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startPull(ev.getY() - mInitialY);
                break;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mState == State.REFRESHING) {
            return false;
        }
        float dy = ev.getY() - mInitialY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mPulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // A pull can also begin here, when no child consumed the down event and the moves
                // arrive directly.
                if (mPulling || startPull(dy)) {
                    pullTo(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    // The release position settles the final state. At density 2 the refresh
                    // height is 112px; a 250px pull gives 125px, which passes it, so a refresh
                    // starts with the row held at 112px.
                    pullTo(dy);
                    if (mState == State.RELEASE_TO_REFRESH) {
                        setState(State.REFRESHING, mRefreshHeight);
                        if (mOnRefreshListener != null) {
                            if (mFromStart) {
                                mOnRefreshListener.onPullDownToRefresh(this);
                            } else {
                                mOnRefreshListener.onPullUpToRefresh(this);
                            }
                        }
                    } else {
                        setState(State.RESET, 0);
                    }
                }
                return true;
        }
        return false;
    }

    private boolean startPull(float dy) {
        // A started pull keeps its direction for the whole gesture. Pulling up needs Mode.BOTH as
        // well as the child at its end.
        if (!mPulling && dy > mTouchSlop && isReadyForPullStart()) {
            mPulling = true;
            mFromStart = true;
        } else if (!mPulling && dy < -mTouchSlop && mMode == Mode.BOTH && isReadyForPullEnd()) {
            mPulling = true;
            mFromStart = false;
        }
        return mPulling;
    }

    private void pullTo(float dy) {
        // The sign flips for pull-ups, so both directions give a positive distance. Moving back
        // past the start clamps to 0; for a pull-up, dy -300 gives 150.
        int distance = (int) Math.max(0, (mFromStart ? dy : -dy) / FRICTION);
        setState(distance >= mRefreshHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH, distance);
    }

    private void setState(State state, int height) {
        mState = state;
        TextView shown = mFromStart ? mHeaderLoadingView : mFooterLoadingView;
        switch (state) {
            case PULL_TO_REFRESH:
                shown.setText(mFromStart ? "下拉刷新" : "上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                shown.setText(mFromStart ? "松开刷新" : "松开加载更多");
                break;
            case REFRESHING:
                shown.setText(mFromStart ? "正在刷新..." : "正在加载...");
                break;
            // RESET collapses both rows regardless of mFromStart and skips showEnd.
            default:
                setHeight(mHeaderLoadingView, 0);
                setHeight(mFooterLoadingView, 0);
                return;
        }
        setHeight(shown, height);
        if (!mFromStart) {
            showEnd();
        }
    }

    private void setHeight(View view, int height) {
        // The row must already have layout params; the subclass sets them when it places the rows.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    private TextView createLoadingView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF888888);
        return view;
    }
}
