/*
 * Lists news items held as parallel arrays; each news_row shows the heading with its image from
 * Picasso, and tapping it starts NewsDescription with that item's content. The count comes from
 * heads, so news and images must be at least as long.
 */
package com.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tormenex.alzahra.NewsDescription;
import com.tormenex.alzahra.R;

/**
 * Heading and image per row; a row tap opens NewsDescription.
 */
public class NewsAdapter extends BaseAdapter {
	Activity activity;
	Context context;
	String[] ids, heads, news, images;

	public NewsAdapter(Activity activity, Context context, String[] ids, String[] heads,
			String[] news, String[] images) {
		this.activity = activity;
		this.context = context;
		this.ids = ids;
		this.heads = heads;
		this.news = news;
		this.images = images;
	}

	public int getCount() {
		return heads.length;
	}

	public Object getItem(int position) {
		return heads[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.news_row, parent, false);
		((TextView) convertView.findViewById(R.id.newsrowhead)).setText(heads[position]);
		Picasso.with(context).load(images[position])
				.into((ImageView) convertView.findViewById(R.id.newsrowimage));
		// A new listener replaces the old one on every bind, so a recycled row opens the item at
		// its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Heading, body text and image address are passed as extras; the item's id is not
				// among them.
				Intent i = new Intent(activity, NewsDescription.class);
				i.putExtra("NewsHead", heads[position]);
				i.putExtra("NewsDes", news[position]);
				i.putExtra("NewsImage", images[position]);
				activity.startActivity(i);
			}
		});
		return convertView;
	}
}
