/*
 * Makes each TextView or AppCompatTextView tag that this activity inflates use the Poppins-Regular
 * asset font. onCreate installs a LayoutInflater.Factory2, and both of its callbacks pass the tag
 * to createPoppinsView. That method loads the typeface from assets on first use, caches it in the
 * typeface field for later inflations, builds the view and sets its font. Every other tag gets
 * null, so the inflater builds it the usual way.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.Intrinsics;

public class FontFactoryActivity extends Activity {
    /**
     * Cached font, null until the first matching view is inflated; later inflations reuse it
     * instead of reading the asset again.
     */
    public Typeface typeface;

    @Override
    public void onCreate(Bundle bundle) {
        // The factory is set before super.onCreate so it is in place before any layout is
        // inflated; LayoutInflater accepts a factory only once and throws if a second one is set.
        LayoutInflater.from(this).setFactory2(new LayoutInflater.Factory2() {
            @Override
            public final View onCreateView(View view, String name, Context context, AttributeSet attrs) {
                Intrinsics.checkNotNullParameter(name, "name");
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(attrs, "attrs");
                return FontFactoryActivity.createPoppinsView(FontFactoryActivity.this, name, context, attrs);
            }

            @Override
            public final View onCreateView(String name, Context context, AttributeSet attrs) {
                Intrinsics.checkNotNullParameter(name, "name");
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(attrs, "attrs");
                return FontFactoryActivity.createPoppinsView(FontFactoryActivity.this, name, context, attrs);
            }
        });
        super.onCreate(bundle);
    }

    /**
     * Tag matching is exact. For example, "TextView" gets a TextView,
     * "androidx.appcompat.widget.AppCompatTextView" gets an AppCompatTextView, and "Button" or
     * "android.widget.TextView" get null. The attrs are passed to the constructors, so XML
     * attributes still apply, and the asset font is then set over them.
     */
    public static final View createPoppinsView(FontFactoryActivity activity, String name, Context context, AttributeSet attrs) {
        Typeface font;
        TextView textView = null;
        if (activity.typeface == null) {
            Typeface createFromAsset = Typeface.createFromAsset(activity.getAssets(), "Poppins-Regular.ttf");
            Intrinsics.checkNotNullExpressionValue(createFromAsset, "createFromAsset(assets, \"Poppins-Regular.ttf\")");
            activity.typeface = createFromAsset;
        }
        if (Intrinsics.areEqual("TextView", name)) {
            textView = new TextView(context, attrs);
            font = activity.typeface;
            // The load above either stores a non-null font or throws inside
            // checkNotNullExpressionValue, so this branch is never reached once the field is set.
            if (font == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTypeface");
                throw null;
            }
        } else if (!Intrinsics.areEqual("androidx.appcompat.widget.AppCompatTextView", name)) {
            return null;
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
