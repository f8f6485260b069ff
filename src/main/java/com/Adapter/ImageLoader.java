/*
 * Thin wrapper over Picasso: DisplayImage loads the given address into the view through the
 * context given at construction, with no caching of its own.
 */
package com.Adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads an image address into a view through Picasso.
 */
public class ImageLoader {
	Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}

	public void DisplayImage(String url, Activity activity, ImageView imageView) {
		Picasso.with(context).load(url).into(imageView);
	}
}
