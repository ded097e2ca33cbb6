package com.weather.forecast.daily.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import executor.ExecutorHolder;

import stubs.video.VideoServer;
import stubs.weather.WeatherServer;

/**
 * Runs the app as a phone would (README, "Start"): the stand-in servers start on 127.0.0.1 and the
 * app's server settings point at them, Robolectric creates App from the manifest and opens the
 * launcher activity. It prints the screen that shows and the texts on it and writes a screenshot;
 * where a dialog asks, it taps the button named by -Dstart.tap (default "agree") and goes on to the
 * screen that opens. Not a test: run it with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
public class Start {
    @BeforeClass
    public static void servers() throws Exception {
        System.setProperty("weather.api", new WeatherServer().start(0));
        VideoServer video = new VideoServer(0, "YOUR_APP_ID");
        System.setProperty("video.api", video.url("/"));
        System.setProperty("video.remote", video.url("/remote.json"));
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        int shot = 1;
        while (intent != null) {
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            settle();
            show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView(), shot++);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View root = dialog.getWindow().getDecorView();
                show("dialog", root, shot++);
                View tap = root.findViewById(activity.getResources().getIdentifier(
                        System.getProperty("start.tap", "agree"), "id", app.getPackageName()));
                if (tap == null) break;
                System.out.println("tap: " + System.getProperty("start.tap", "agree"));
                tap.performClick();
                settle();
            }
            if (activity.isFinishing()) System.out.println("== " + activity.getClass().getSimpleName() + " closed");
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    /** Runs the main thread until the requests in flight have answered and what they started has run. */
    private static void settle() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ExecutorHolder.executor;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // The workers take these after all that was queued before them: once every worker is
            // at the barrier, each request sent so far has answered and posted its result.
            CyclicBarrier barrier = new CyclicBarrier(pool.getMaximumPoolSize() + 1);
            for (int i = 0; i < pool.getMaximumPoolSize(); i++) pool.execute(() -> {
                try {
                    barrier.await();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            barrier.await(10, TimeUnit.SECONDS);
        } while (!shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static void show(String name, View root, int shot) throws Exception {
        System.out.println("== screen: " + name);
        texts(root);
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = "target/start-" + shot + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }

    private static void texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i));
        }
    }
}
