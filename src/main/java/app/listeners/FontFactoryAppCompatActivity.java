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
 * Same font factory as FontFactoryActivity, built on CompatActivity. TextView and
 * AppCompatTextView tags get the Poppins-Regular asset font.
 */
public class FontFactoryAppCompatActivity extends AppCompatActivity {
    public Typeface typeface;

    @Override
    public void onCreate(Bundle bundle) {
        // The factory is installed before super.onCreate so it is in place before any inflation. A
        // LayoutInflater throws IllegalStateException if setFactory2 is called after a factory is
        // already set.
        LayoutInflater.from(this).setFactory2(new LayoutInflater.Factory2() {
            @Override
            public final View onCreateView(View view, String view_name, Context view_context, AttributeSet view_attrs) {
                Intrinsics.checkNotNullParameter(view_name, "name");
                Intrinsics.checkNotNullParameter(view_context, "context");
                Intrinsics.checkNotNullParameter(view_attrs, "attrs");
                return FontFactoryAppCompatActivity.createPoppinsView(FontFactoryAppCompatActivity.this, view_name, view_context, view_attrs);
            }

            @Override
            public final View onCreateView(String view_name, Context view_context, AttributeSet view_attrs) {
                Intrinsics.checkNotNullParameter(view_name, "name");
                Intrinsics.checkNotNullParameter(view_context, "context");
                Intrinsics.checkNotNullParameter(view_attrs, "attrs");
                return FontFactoryAppCompatActivity.createPoppinsView(FontFactoryAppCompatActivity.this, view_name, view_context, view_attrs);
            }
        });
        super.onCreate(bundle);
    }

    /**
     * The asset font is created on the first call and then reused from the typeface field for
     * every later view of this activity.
     */
    public static final View createPoppinsView(FontFactoryAppCompatActivity activity, String view_Name, Context view_Context, AttributeSet view_AttributeSet) {
        Typeface fonttype;
        TextView view_textView = null;
        if (activity.typeface == null) {
            Typeface fontAsset = Typeface.createFromAsset(activity.getAssets(), "Poppins-Regular.ttf");
            Intrinsics.checkNotNullExpressionValue(fontAsset, "createFromAsset(assets, \"Poppins-Regular.ttf\")");
            activity.typeface = fontAsset;
        }
        if (Intrinsics.areEqual("TextView", view_Name)) {
            view_textView = new TextView(view_Context, view_AttributeSet);
            fonttype = activity.typeface;
            if (fonttype == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTypeface");
                throw null;
            }
        } else if (!Intrinsics.areEqual("androidx.appcompat.widget.AppCompatTextView", view_Name)) {
            // view_textView is still null here, so other tags are left to the inflater's default
            // creation.
            return view_textView;
        } else {
            view_textView = new AppCompatTextView(view_Context, view_AttributeSet);
            fonttype = activity.typeface;
            if (fonttype == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTypeface");
                throw null;
            }
        }
        view_textView.setTypeface(fonttype);
        return view_textView;
    }
}
