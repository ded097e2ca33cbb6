package app.video.feed;

import com.ixdazo.app.sdk.videosdk.network.IResult;
import com.ixdazo.app.sdk.videosdk.network.Remote;

public final class RemoteResultCallback implements IResult
{
	@Override
	public final void onError(Exception exception)
	{
		// Errors are dropped, so the previous shared Remote instance stays in use.
		i1.a_2.h(exception, "e");
	}

	@Override
	public final void onSuccess(Object result)
	{
		Remote remote = (Remote) result;
		i1.a_2.h(remote, "t");
		// Replaces the shared Remote that ad placement reads when feed items are appended.
		Remote.Companion.setInstance(remote);
	}
}
