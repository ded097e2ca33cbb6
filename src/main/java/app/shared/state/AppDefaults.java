/*
 * Holds two shared static values, each set once when the class first loads.
 */
package app.shared.state;

import androidx.lifecycle.t_2;

import k1.g_2;

public final class AppDefaults
{
	public static final g_2 defaultExecutor;
	public static final t_2 viewModelStore;

	static
	{
		defaultExecutor = g_2.g;
		viewModelStore = new t_2();
	}
}
