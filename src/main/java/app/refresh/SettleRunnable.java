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
    public final boolean reboundOnEnd;
    public final boolean animated;
    public int step = 0;

    public SettleRunnable(SmartRefreshLayout layout, int millis, boolean animated) {
        this.layout = layout;
        delayMillis = millis;
        reboundOnEnd = animated;
        this.animated = true;
    }

    @Override
    public final void run() {
        if (step != 0) {
            var delayMillis = layout.w0.g(layout, animated);
            if (delayMillis < Integer.MAX_VALUE) {
                var toBoundary = reboundOnEnd && layout.K && layout.e < 0 && layout.x0.a();
                var offset = layout.e - (toBoundary ? Math.max(layout.e, -layout.m0) : 0);
                if (layout.q || layout.g0) {
                    final long r = System.currentTimeMillis();
                    if (layout.q) {
                        layout.g = layout.e - offset;
                        layout.l = layout.n;
                        layout.q = false;
                        var f = layout.J ? offset : 0;
                        var down = MotionEvent.obtain(r, r, MotionEvent.ACTION_DOWN, layout.m, layout.l + f + layout.d * 2, 0);
                        SmartRefreshLayout.d(layout, down);
                        var move = MotionEvent.obtain(r, r, MotionEvent.ACTION_MOVE, layout.m, layout.n + f, 0);
                        SmartRefreshLayout.e(layout, move);
                    }
                    if (layout.g0) {
                        layout.f0 = 0;
                        var up = MotionEvent.obtain(r, r, MotionEvent.ACTION_UP, layout.m, layout.n, 0);
                        SmartRefreshLayout.f(layout, up);
                        layout.g0 = false;
                        layout.g = 0;
                    }
                }

                layout.z0.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        ValueAnimator.AnimatorUpdateListener updateListener = null;

                        if (layout.Q && offset < 0 && (updateListener = layout.x0.e(layout.e)) != null) {
                            updateListener.onAnimationUpdate(ValueAnimator.ofInt(0, 0));
                        }

                        var listener = new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (animation != null && animation.getDuration() == 0) {
                                    return;
                                }

                                layout.G0 = false;
                                if (reboundOnEnd) {
                                    layout.v(true);
                                }
                                if (layout.B0 == RefreshState.LoadFinish) {
                                    layout.t(RefreshState.None);
                                }
                            }
                        };

                        Animator animation = null;

                        if (layout.e > 0) {
                            animation = layout.A0.a(0);
                        } else if (updateListener != null || layout.e == 0) {
                            if (layout.K0 != null) {
                                layout.K0.setDuration(0);
                                layout.K0.cancel();
                                layout.K0 = null;
                            }
                            layout.A0.b(0, false);
                            layout.A0.d(RefreshState.None);
                        } else if (!reboundOnEnd || !layout.K) {
                            animation = layout.A0.a(0);
                        } else if (layout.e < (-layout.m0)) {
                            animation = layout.A0.a(-layout.m0);
                        } else {
                            layout.t(RefreshState.None);
                        }

                        if (animation != null) {
                            animation.addListener(listener);
                        } else {
                            listener.onAnimationEnd(null);
                        }
                    }
                }, layout.e < 0 ? delayMillis : 0);
            }
        } else {
            if (layout.B0 == RefreshState.None && layout.C0 == RefreshState.Loading) {
                layout.C0 = RefreshState.None;
            } else if (layout.K0 != null && (layout.B0.g || layout.B0 == RefreshState.LoadReleased) && layout.B0.e) {
                layout.K0.setDuration(0);
                layout.K0.cancel();
                layout.K0 = null;
                if (layout.A0.a(0) == null) {
                    layout.t(RefreshState.None);
                } else {
                    layout.t(RefreshState.PullUpCanceled);
                }
            } else if (layout.B0 == RefreshState.Loading) {
                if (layout.w0 != null && layout.x0 != null) {
                    step++;
                    layout.z0.postDelayed(this, delayMillis);
                    layout.t(RefreshState.LoadFinish);
                    return;
                }
            }
            if (reboundOnEnd) {
                layout.v(true);
            }
        }
    }
}
