/*
 * Declares a RecyclerView subclass with only the context-and-attributes constructor that layout
 * inflation calls, adding no behaviour of its own.
 */
package com.ixdazo.app.sdk.videosdk.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The video feed's list (R.id.recycler in v_fragment_video).
 */
public class EmptyRecyclerView extends RecyclerView {
    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
