/*
 * Forwards an animator's start and end to the given AnimationStateListener's onStart and onEnd.
 * Cancel and repeat keep AnimatorListenerAdapter's empty defaults.
 */
package app.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationCallbacks extends AnimatorListenerAdapter
{
	public final AnimationStateListener listener;

	public AnimationCallbacks(AnimationStateListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void onAnimationEnd(Animator animator)
	{
		this.listener.onEnd();
	}

	@Override
	public final void onAnimationStart(Animator animator)
	{
		this.listener.onStart();
	}
}
