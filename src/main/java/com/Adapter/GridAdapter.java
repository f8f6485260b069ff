/*
 * Turns a list of image addresses into fixed-height, centre-cropped grid thumbnails loaded by
 * Picasso.
 */
package com.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Gallery thumbnails. VirtualTour's onItemClick handles the taps.
 */
public class GridAdapter extends BaseAdapter {
	Context context;
	ArrayList<String> images;

	public GridAdapter(Context context, ArrayList<String> images) {
		this.context = context;
		this.images = images;
	}

	public int getCount() {
		return images.size();
	}

	public Object getItem(int position) {
		return images.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells already have their size and scale type, so only a new ImageView gets them
		// set.
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(context);
			// The height is 100 density-independent pixels turned into pixels: at density 2.0 that
			// is 200 px, at 1.5 it is 150 px; the width fills the cell.
			image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					(int) (100 * context.getResources().getDisplayMetrics().density)));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		Picasso.with(context).load(images.get(position)).into(image);
		return image;
	}
}
