// Stand-in for Glide's RequestBuilder (obfuscated, returned by j.a): hands on to the real RequestBuilder.
package com.bumptech.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.f.g;

public class i {
    private final RequestBuilder<Drawable> builder;

    i(RequestBuilder<Drawable> builder) {
        this.builder = builder;
    }

    /** apply(RequestOptions) */
    public i a(g options) {
        return new i(builder.apply(options));
    }

    /** into(ImageView) */
    public void a(ImageView view) {
        builder.into(view);
    }
}
