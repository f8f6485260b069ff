/*
 * Grid adapter for gallery videos held as three aligned lists: thumbnail address, video address
 * and name at the same index, like the lists Parser.TourResponse builds in step. The count comes
 * from videos, so images and names must be at least as long.
 */
package com.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tormenex.alzahra.R;

import java.util.ArrayList;

/**
 * Video thumbnail and name per item; a tap opens the video address.
 */
public class VideoGridAdapter extends BaseAdapter {
	Activity activity;
	Context context;
	ArrayList<String> images, videos, names;

	public VideoGridAdapter(Activity activity, Context context, ArrayList<String> images,
			ArrayList<String> videos, ArrayList<String> names) {
		this.activity = activity;
		this.context = context;
		this.images = images;
		this.videos = videos;
		this.names = names;
	}

	public int getCount() {
		return videos.size();
	}

	public Object getItem(int position) {
		return videos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.video_item, parent, false);
		((TextView) convertView.findViewById(R.id.videorowname)).setText(names.get(position));
		Picasso.with(context).load(images.get(position))
				.into((ImageView) convertView.findViewById(R.id.videorowimage));
		// A tap hands the video address to the system as an ACTION_VIEW intent, so whichever
		// installed app handles that kind of address plays it; the listener is rebound each time
		// so recycled items open their current video.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videos.get(position))));
			}
		});
		return convertView;
	}
}
