/*
 * A RecyclerView holder for one item view that finds child views by id once and caches them in a
 * SparseArray, so repeated binding skips findViewById. Each setter resolves its target through
 * getView, casts it to the widget type it needs, applies one property and returns this so calls
 * can be chained. Instances come from the constructor or create with an existing view, or from
 * createInflated. createInflated inflates the layout with the parent's layout params without
 * attaching it.
 */
package com.brirevan.location.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

public class ViewHolder extends RecyclerView.ViewHolder {

	/**
	 * Maps a view id to the child found for it; getView fills it lazily and it lasts as long as
	 * the holder.
	 */
	private SparseArray<View> views;
	private View convertView;
	private Context mContext;

	public ViewHolder(Context context, View view) {
		super(view);
		mContext = context;
		this.convertView = view;
		this.views = new SparseArray<>();
	}

	public static ViewHolder create(Context context, View view) {
		return new ViewHolder(context, view);
	}

	public static ViewHolder createInflated(Context context, ViewGroup parent, int layoutId) {
		View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
		return new ViewHolder(context, view);
	}

	
	/**
	 * The cast is unchecked, so asking for the wrong widget type fails with ClassCastException at
	 * the caller's assignment. A missing id returns null, and the search runs again on every call
	 * because a stored null reads the same as an absent entry.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}



	public View getConvertView() {
		return convertView;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setImageResource(int viewId, int resId) {
		ImageView view = getView(viewId);
		view.setImageResource(resId);
		return this;
	}

	public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
		ImageView view = getView(viewId);
		view.setImageBitmap(bitmap);
		return this;
	}

	public ViewHolder setImageDrawable(int viewId, Drawable drawable) {
		ImageView view = getView(viewId);
		view.setImageDrawable(drawable);
		return this;
	}

	public ViewHolder setBackgroundColor(int viewId, int color) {
		View view = getView(viewId);
		view.setBackgroundColor(color);
		return this;
	}

	public ViewHolder setBackgroundResource(int viewId, int backgroundRes) {
		View view = getView(viewId);
		view.setBackgroundResource(backgroundRes);
		return this;
	}

	public ViewHolder setTextColor(int viewId, int textColor) {
		TextView view = getView(viewId);
		view.setTextColor(textColor);
		return this;
	}


	public ViewHolder setTextColorRes(int viewId, int textColorRes) {
		TextView view = getView(viewId);
		// The argument is a colour resource id, resolved to a colour value through the stored
		// context's resources. A raw colour passed here would be looked up as an id.
		view.setTextColor(mContext.getResources().getColor(textColorRes));
		return this;
	}


	@SuppressLint("NewApi")
	public ViewHolder setAlpha(int viewId, float value) {
		// View.setAlpha exists from API 11. On older releases, a zero-length AlphaAnimation with
		// fillAfter leaves the view held at the given alpha.
		if (Build.VERSION.SDK_INT >= 11) {
			getView(viewId).setAlpha(value);
		} else {
			AlphaAnimation alpha = new AlphaAnimation(value, value);
			alpha.setDuration(0);
			alpha.setFillAfter(true);
			getView(viewId).startAnimation(alpha);
		}
		return this;
	}

	public ViewHolder setVisible(int viewId, boolean visible) {
		View view = getView(viewId);
		// Hidden views use GONE, so they also give up their layout space.
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public ViewHolder linkify(int viewId) {
		TextView view = getView(viewId);
		// Scans the text the view currently holds and turns every link type Linkify recognises
		// into clickable spans; text set later is not scanned.
		Linkify.addLinks(view, Linkify.ALL);
		return this;
	}

	/**
	 * Applies one typeface to each listed id; with no ids nothing happens.
	 */
	public ViewHolder setTypeface(Typeface typeface, int... viewIds) {
		for (int viewId : viewIds) {
			TextView view = getView(viewId);
			view.setTypeface(typeface);
			// Adds subpixel text positioning while keeping the paint flags already set.
			view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		}
		return this;
	}

	public ViewHolder setProgress(int viewId, int progress) {
		ProgressBar view = getView(viewId);
		view.setProgress(progress);
		return this;
	}

	public ViewHolder setProgressMax(int viewId, int progress, int max) {
		ProgressBar view = getView(viewId);
		// Max is set before progress so that a progress above the old max is not clamped to the
		// old max.
		view.setMax(max);
		view.setProgress(progress);
		return this;
	}

	public ViewHolder setMax(int viewId, int max) {
		ProgressBar view = getView(viewId);
		view.setMax(max);
		return this;
	}

	public ViewHolder setRating(int viewId, float rating) {
		RatingBar view = getView(viewId);
		view.setRating(rating);
		return this;
	}

	public ViewHolder setRatingMax(int viewId, float rating, int max) {
		RatingBar view = getView(viewId);
		// As in setProgressMax, the max goes first so the rating is applied against the new
		// maximum.
		view.setMax(max);
		view.setRating(rating);
		return this;
	}

	public ViewHolder setTag(int viewId, Object tag) {
		View view = getView(viewId);
		view.setTag(tag);
		return this;
	}

	public ViewHolder setTagWithKey(int viewId, int key, Object tag) {
		View view = getView(viewId);
		// The key has to be a resource id; View.setTag rejects other keys with
		// IllegalArgumentException.
		view.setTag(key, tag);
		return this;
	}

	public ViewHolder setChecked(int viewId, boolean checked) {
		// The view must implement Checkable, such as a CheckBox; otherwise this cast throws.
		Checkable view = (Checkable) getView(viewId);
		view.setChecked(checked);
		return this;
	}

	public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
		View view = getView(viewId);
		view.setOnClickListener(listener);
		return this;
	}

	public ViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
		View view = getView(viewId);
		view.setOnTouchListener(listener);
		return this;
	}

	public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
		View view = getView(viewId);
		view.setOnLongClickListener(listener);
		return this;
	}


}
