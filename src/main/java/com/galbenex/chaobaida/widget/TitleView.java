/*
 * Title bar that inflates its layout, then shows a title image and up to two text buttons whose
 * clicks go to callbacks. Each button setter sets the text, makes the button visible and replaces
 * any earlier listener on it.
 */
package com.galbenex.chaobaida.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galbenex.chaobaidaone.R;

/**
 * 标题栏：中间标题图片，左边分享按钮，右边资讯或登录按钮
 */
public class TitleView extends RelativeLayout {

	public interface ShareCallback {
		void onShareClick(View v);
	}

	public interface MessageCallback {
		void onMessageClick(View v);
	}

	private ImageView titleImage;
	private Button leftButton;
	private Button rightButton;

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.title_view, this);
		titleImage = (ImageView) findViewById(R.id.thumbnail);
		leftButton = (Button) findViewById(R.id.left_btn);
		rightButton = (Button) findViewById(R.id.right_btn);
	}

	public void setTitle(int resId) {
		titleImage.setImageResource(resId);
	}

	/** 左边按钮 */
	public void setButtonListener(String text, ShareCallback callback) {
		// The left button always takes a ShareCallback; the right one takes a MessageCallback, or
		// a ShareCallback through setRightButton.
		show(leftButton, text, onShare(callback));
	}

	/** 右边按钮 */
	public void setButtonListener(String text, final MessageCallback callback) {
		show(rightButton, text, new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onMessageClick(v);
			}
		});
	}

	/** 右边按钮，点击交给 ShareCallback */
	public void setRightButton(String text, ShareCallback callback) {
		show(rightButton, text, onShare(callback));
	}

	private OnClickListener onShare(final ShareCallback callback) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onShareClick(v);
			}
		};
	}

	private void show(Button button, String text, OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(listener);
	}

	/**
	 * Only the right button can be hidden here; GONE also frees its space in the layout.
	 */
	public void hideRightButton() {
		rightButton.setVisibility(View.GONE);
	}

	/** 按文字找到按钮并设置背景 */
	public void setButtonImage(String text, int resId) {
		// The button is chosen by comparing text with the left button's current text, so equal
		// texts pick the left one and any other text changes the right button.
		Button button = text.equals(leftButton.getText().toString()) ? leftButton : rightButton;
		button.setBackgroundResource(resId);
	}
}
