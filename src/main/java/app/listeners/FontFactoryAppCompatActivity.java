/*
 * Installs its inflater factory before AppCompatActivity.onCreate runs, so this factory, not
 * AppCompat's own, is the one the inflater uses. Subclasses such as SceneActivity get the font
 * behaviour by calling super.onCreate. createPoppinsView loads the font once per activity and
 * caches it in the typeface field. Every later inflation in the same activity reuses that
 * instance.
 */
package app.listeners;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Same font factory as FontFactoryActivity, built on AppCompatActivity. TextView and
 * AppCompatTextView tags get the Poppins-Regular asset font.
 */
public class FontFactoryAppCompatActivity extends AppCompatActivity {
    /**
     * Per-activity font cache. It stays null until the first TextView or AppCompatTextView tag is
     * inflated, then holds the same instance for the rest of the activity's life.
     */
    public Typeface typeface;

    @Override
    public void onCreate(Bundle bundle) {
        LayoutInflater.from(this).setFactory2(new LayoutInflater.Factory2() {
            @Override
            public final View onCreateView(View view, String name, Context context, AttributeSet attrs) {
                Intrinsics.checkNotNullParameter(name, "name");
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(attrs, "attrs");
                return FontFactoryAppCompatActivity.createPoppinsView(FontFactoryAppCompatActivity.this, name, context, attrs);
            }

            @Override
            public final View onCreateView(String name, Context context, AttributeSet attrs) {
                Intrinsics.checkNotNullParameter(name, "name");
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(attrs, "attrs");
                return FontFactoryAppCompatActivity.createPoppinsView(FontFactoryAppCompatActivity.this, name, context, attrs);
            }
        });
        super.onCreate(bundle);
    }

    /**
     * Example: a layout holding a TextView, an AppCompatTextView and an ImageView. The first tag
     * loads the asset and gets a TextView with the font. The second reuses the cached font. The
     * ImageView tag falls through and gets null. Both callback variants, with or without a parent
     * view, take this same path.
     */
    public static final View createPoppinsView(FontFactoryAppCompatActivity activity, String name, Context context, AttributeSet attrs) {
        Typeface font;
        TextView textView = null;
        if (activity.typeface == null) {
            Typeface fontAsset = Typeface.createFromAsset(activity.getAssets(), "Poppins-Regular.ttf");
            Intrinsics.checkNotNullExpressionValue(fontAsset, "createFromAsset(assets, \"Poppins-Regular.ttf\")");
            activity.typeface = fontAsset;
        }
        if (Intrinsics.areEqual("TextView", name)) {
            textView = new TextView(context, attrs);
            font = activity.typeface;
            // Reached only if the field is still null, which cannot happen after the load above,
            // because checkNotNullExpressionValue throws on a null asset result.
            if (font == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTypeface");
                throw null;
            }
        } else if (!Intrinsics.areEqual("androidx.appcompat.widget.AppCompatTextView", name)) {
            // textView is still null here, so other tags are left to the inflater's default
            // creation.
            return textView;
        } else {
            textView = new AppCompatTextView(context, attrs);
            font = activity.typeface;
            if (font == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTypeface");
                throw null;
            }
        }
        textView.setTypeface(font);
        return textView;
    }
}
