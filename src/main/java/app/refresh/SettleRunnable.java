/*
 * Settles a SmartRefreshLayout after a load-more in two handler passes of this same runnable,
 * writing the layout's fields directly. With step 0 it does one of three things: clears a pending
 * Loading vice state, cuts off a footer rebound, or, when the layout is Loading, bumps step,
 * reposts itself after delayMillis and sets LoadFinish. The next pass lets the footer finish,
 * rebases any drag or nested scroll, and posts a task that brings the spinner to rest, then
 * unlocks the footer, applies noMoreData and turns LoadFinish into None.
 */
package app.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * Finishes a load-more: the first run updates the state and reposts itself,
 * the second run lets the footer finish and settles the spinner.
 */
public final class SettleRunnable implements Runnable {
    public final SmartRefreshLayout layout;
    public final int delayMillis;
    public final boolean noMoreData;
    public final boolean success;
    /**
     * Pass counter: 0 selects the first pass and any other value the second; only the Loading
     * branch of the first pass advances it.
     */
    public int step = 0;

    /**
     * success is always true here, so the footer's onFinish is always told the load succeeded.
     */
    public SettleRunnable(SmartRefreshLayout layout, int millis, boolean noMoreData) {
        this.layout = layout;
        delayMillis = millis;
        this.noMoreData = noMoreData;
        success = true;
    }

    @Override
    public final void run() {
        if (step != 0) {
            // The footer returns how long to wait before the spinner moves; Integer.MAX_VALUE ends
            // the second pass here, leaving spinner and state untouched.
            var startDelay = layout.mRefreshFooter.onFinish(layout, success);
            if (startDelay < Integer.MAX_VALUE) {
                // offset is how far the spinner travels to rest. Example: spinner -150, footer
                // height 100, toBoundary true gives max(-150, -100) = -100 and offset -150 -
                // (-100) = -50, so it stops at -100 with the footer still shown; with toBoundary
                // false offset is -150 and it rests at 0.
                var toBoundary = noMoreData && layout.mEnableFooterFollowWhenNoMoreData && layout.mSpinner < 0 && layout.mRefreshContent.canLoadMore();
                var offset = layout.mSpinner - (toBoundary ? Math.max(layout.mSpinner, -layout.mFooterHeight) : 0);
                if (layout.mIsBeingDragged || layout.mNestedInProgress) {
                    final long time = System.currentTimeMillis();
                    if (layout.mIsBeingDragged) {
                        // The drag restarts from the resting spinner value. With offsetY -50 and a
                        // slop of 8, the DOWN event lands at lastY - 34 and the MOVE at lastY -
                        // 50, a gap of twice the slop.
                        layout.mTouchSpinner = layout.mSpinner - offset;
                        layout.mTouchY = layout.mLastTouchY;
                        layout.mIsBeingDragged = false;
                        var offsetY = layout.mEnableFooterTranslationContent ? offset : 0;
                        var down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, layout.mLastTouchX, layout.mTouchY + offsetY + layout.mTouchSlop * 2, 0);
                        SmartRefreshLayout.d(layout, down);
                        var move = MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, layout.mLastTouchX, layout.mLastTouchY + offsetY, 0);
                        SmartRefreshLayout.e(layout, move);
                    }
                    if (layout.mNestedInProgress) {
                        layout.mTotalUnconsumed = 0;
                        var up = MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, layout.mLastTouchX, layout.mLastTouchY, 0);
                        SmartRefreshLayout.f(layout, up);
                        layout.mNestedInProgress = false;
                        layout.mTouchSpinner = 0;
                    }
                }

                // The footer's delay is used only when the spinner is negative, that is, when the
                // footer is pulled into view; mSpinner is read after the synthetic events above.
                layout.mHandler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        ValueAnimator.AnimatorUpdateListener updateListener = null;

                        // When content scrolling is enabled and the spinner must move up, the
                        // content may supply an update listener for the current spinner; it is run
                        // once with a 0-to-0 animator, and a non-null result also selects the
                        // jump-to-zero branch below.
                        if (layout.mEnableScrollContentWhenLoaded && offset < 0 && (updateListener = layout.mRefreshContent.scrollContentWhenFinished(layout.mSpinner)) != null) {
                            updateListener.onAnimationUpdate(ValueAnimator.ofInt(0, 0));
                        }

                        var listener = new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // A zero-length animation ends without this work; the null
                                // argument from the direct call at the bottom passes the guard and
                                // runs it.
                                if (animation != null && animation.getDuration() == 0) {
                                    return;
                                }

                                layout.mFooterLocked = false;
                                if (noMoreData) {
                                    layout.setNoMoreData(true);
                                }
                                if (layout.mState == RefreshState.LoadFinish) {
                                    layout.notifyStateChanged(RefreshState.None);
                                }
                            }
                        };

                        Animator animation = null;

                        // A positive spinner animates to 0; a content-scroll listener or a spinner
                        // already at 0 jumps to 0 at once; when the footer need not follow
                        // no-more-data it animates to 0; beyond the footer height it animates back
                        // to -footerHeight; otherwise it stays put and the state goes straight to
                        // None.
                        if (layout.mSpinner > 0) {
                            animation = layout.mKernel.animSpinner(0);
                        } else if (updateListener != null || layout.mSpinner == 0) {
                            if (layout.reboundAnimator != null) {
                                // Zeroing the duration before cancel lets end listeners that check
                                // for zero duration, as the one above does, tell this forced stop
                                // from a finished animation.
                                layout.reboundAnimator.setDuration(0);
                                layout.reboundAnimator.cancel();
                                layout.reboundAnimator = null;
                            }
                            layout.mKernel.moveSpinner(0, false);
                            layout.mKernel.setState(RefreshState.None);
                        } else if (!noMoreData || !layout.mEnableFooterFollowWhenNoMoreData) {
                            animation = layout.mKernel.animSpinner(0);
                        } else if (layout.mSpinner < (-layout.mFooterHeight)) {
                            animation = layout.mKernel.animSpinner(-layout.mFooterHeight);
                        } else {
                            layout.notifyStateChanged(RefreshState.None);
                        }

                        // With no animation the listener runs at once, so the footer is still
                        // unlocked and the state reset.
                        if (animation != null) {
                            animation.addListener(listener);
                        } else {
                            listener.onAnimationEnd(null);
                        }
                    }
                }, layout.mSpinner < 0 ? startDelay : 0);
            }
        } else {
            // The layout is idle but holds a pending Loading vice state, so only that is cleared.
            if (layout.mState == RefreshState.None && layout.mViceState == RefreshState.Loading) {
                layout.mViceState = RefreshState.None;
            } else if (layout.reboundAnimator != null && (layout.mState.isDragging || layout.mState == RefreshState.LoadReleased) && layout.mState.isFooter) {
                layout.reboundAnimator.setDuration(0);
                layout.reboundAnimator.cancel();
                layout.reboundAnimator = null;
                if (layout.mKernel.animSpinner(0) == null) {
                    layout.notifyStateChanged(RefreshState.None);
                } else {
                    layout.notifyStateChanged(RefreshState.PullUpCanceled);
                }
            } else if (layout.mState == RefreshState.Loading) {
                // Without a footer or content the pass does not repost and falls through to the
                // no-more-data check.
                if (layout.mRefreshFooter != null && layout.mRefreshContent != null) {
                    step++;
                    layout.mHandler.postDelayed(this, delayMillis);
                    layout.notifyStateChanged(RefreshState.LoadFinish);
                    return;
                }
            }
            // Reached by every first-pass path that did not repost itself.
            if (noMoreData) {
                layout.setNoMoreData(true);
            }
        }
    }
}
