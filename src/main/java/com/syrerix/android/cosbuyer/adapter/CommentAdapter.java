package com.syrerix.android.cosbuyer.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.Comments;
import com.syrerix.android.cosbuyer.views.CommentViews;

import java.util.List;

/**
 * Product reviews, one CommentViews (comment_item) per row. A new row is inflated on every bind,
 * because CommentViews.showView hides parts of the row that a later comment may need.
 */
public class CommentAdapter extends BaseAdapter {

	public List<Comments> commentsList = null;
	Activity context = null;

	public CommentAdapter(List<Comments> commentsList, Activity context) {
		this.commentsList = commentsList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return commentsList.size();
	}

	@Override
	public Comments getItem(int position) {
		return commentsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		CommentViews commentView = CommentViews.inflate(context, R.layout.comment_item);
		commentView.showView(context, commentsList.get(index));
		return commentView;
	}

}
