/*
 * On success it installs the received Remote as the shared instance that VideoFeedFragment reads
 * for ad placement settings. Errors are null-checked and otherwise dropped.
 */
package app.video.feed;

import com.ixdazo.app.sdk.videosdk.network.IResult;
import com.ixdazo.app.sdk.videosdk.network.Remote;

public final class RemoteResultCallback implements IResult
{
	@Override
	public final void onError(Exception exception)
	{
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "e");
	}

	@Override
	public final void onSuccess(Object result)
	{
		Remote remote = (Remote) result;
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(remote, "t");
		Remote.Companion.setInstance(remote);
	}
}
