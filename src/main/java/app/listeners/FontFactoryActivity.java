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

/**
 * Activity whose inflater builds TextView and AppCompatTextView tags itself and gives each one the
 * Poppins-Regular asset font.
 */
public class FontFactoryActivity extends Activity {
    public Typeface typeface;

    @Override
    public void onCreate(Bundle bundle) {
        // The factory is set before super.onCreate so it is in place before any layout is
        // inflated. A LayoutInflater accepts only one factory and throws IllegalStateException on
        // a second setFactory2.
        LayoutInflater.from(this).setFactory2(new LayoutInflater.Factory2() {
            @Override
            public final View onCreateView(View view, String view_name, Context view_context, AttributeSet view_attrs) {
                Intrinsics.checkNotNullParameter(view_name, "name");
                Intrinsics.checkNotNullParameter(view_context, "context");
                Intrinsics.checkNotNullParameter(view_attrs, "attrs");
                return FontFactoryActivity.createPoppinsView(FontFactoryActivity.this, view_name, view_context, view_attrs);
            }

            @Override
            public final View onCreateView(String view_name, Context view_context, AttributeSet view_attrs) {
                Intrinsics.checkNotNullParameter(view_name, "name");
                Intrinsics.checkNotNullParameter(view_context, "context");
                Intrinsics.checkNotNullParameter(view_attrs, "attrs");
                return FontFactoryActivity.createPoppinsView(FontFactoryActivity.this, view_name, view_context, view_attrs);
            }
        });
        super.onCreate(bundle);
    }

    /**
     * Loads the asset font once per activity and caches it in the typeface field. Any tag other
     * than the two text views returns null, so the inflater falls back to its default creation.
     */
    public static final View createPoppinsView(FontFactoryActivity activity, String view_Name, Context view_Context, AttributeSet view_AttributeSet) {
        Typeface fontFrom;
        TextView textView = null;
        if (activity.typeface == null) {
            Typeface createFromAsset = Typeface.createFromAsset(activity.getAssets(), "Poppins-Regular.ttf");
            Intrinsics.checkNotNullExpressionValue(createFromAsset, "createFromAsset(assets, \"Poppins-Regular.ttf\")");
            activity.typeface = createFromAsset;
        }
        // Only the exact tag names match. Other text widgets keep their default font.
        if (Intrinsics.areEqual("TextView", view_Name)) {
            textView = new TextView(view_Context, view_AttributeSet);
            fontFrom = activity.typeface;
            if (fontFrom == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTypeface");
                throw null;
            }
        } else if (!Intrinsics.areEqual("androidx.appcompat.widget.AppCompatTextView", view_Name)) {
            return null;
        } else {
            textView = new AppCompatTextView(view_Context, view_AttributeSet);
            fontFrom = activity.typeface;
            if (fontFrom == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTypeface");
                throw null;
            }
        }
        textView.setTypeface(fontFrom);
        return textView;
    }
}
