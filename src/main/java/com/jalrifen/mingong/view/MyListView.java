/*
 * ListView with a pull-to-refresh header and a load-more footer. The header is hidden by a
 * negative top padding equal to its height. Touch handling turns a downward drag at the top into
 * visible padding and moves headState through PULL, RELEASE and REFRESHING, while setHeadState
 * keeps the arrow, spinner and text in step. footState allows onLoadMore only in FOOT_MORE, which
 * callers reach through onLoadMoreComplete(false), so loading more stays disabled until the first
 * page reports back.
 */
package com.jalrifen.mingong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrifen.mingong.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉加载更多的列表。
 * 头部（head）是唯一的 header，不可选中，所以数据第 i 行的 position 是 i+1；尾部（footer）也不可选中。
 * 在顶端下拉过头部高度后松手回调 onRefresh；滑到底部或点击尾部回调 onLoadMore，
 * 在 onLoadMoreComplete 之前不会再次回调。列表不会自己开始刷新。
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

	private static final int DONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;
	/** 头部移动距离与手指移动距离之比的倒数 */
	private static final int RATIO = 2;

	/** 尾部：还没有数据 / 可以加载更多 / 正在加载 / 没有更多 */
	private static final int FOOT_IDLE = 0;
	private static final int FOOT_MORE = 1;
	private static final int FOOT_LOADING = 2;
	private static final int FOOT_END = 3;

	private View headView;
	private ImageView arrow;
	private ProgressBar headProgress;
	private TextView tips;
	private TextView lastUpdated;
	private int headHeight;
	private int headState = DONE;
	private boolean isRecord = false;
	private int startY;

	private View footView;
	private TextView moreText;
	private View loadingLayout;
	private int footState = FOOT_IDLE;

	private OnRefreshLoadingMoreListener listener;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		headView = inflater.inflate(R.layout.head, null);
		arrow = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		headProgress = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tips = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdated = (TextView) headView
				.findViewById(R.id.head_lastUpdatedTextView);
		// The header is measured with UNSPECIFIED specs before any layout, so its natural height
		// is known for hiding it.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = headView.getMeasuredHeight();
		// A top padding of minus the header's height pulls it out of sight; the DONE state
		// restores this value.
		headView.setPadding(0, -headHeight, 0, 0);
		addHeaderView(headView, null, false);

		footView = inflater.inflate(R.layout.footer, null);
		moreText = (TextView) footView.findViewById(R.id.load_more_tv);
		loadingLayout = footView.findViewById(R.id.loading_layout);
		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(footView, null, false);
		setFootState(FOOT_IDLE);

		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshLoadingMoreListener listener) {
		this.listener = listener;
	}

	/**
	 * 刷新完成：收起头部，记下更新时间
	 */
	public void onRefreshComplete() {
		lastUpdated.setText("最近更新："
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
						.format(new Date()));
		setHeadState(DONE);
	}

	/**
	 * 加载完成
	 * 
	 * @param isLastPage true：没有更多数据了，不再加载；false：还可以继续加载
	 */
	public void onLoadMoreComplete(boolean isLastPage) {
		setFootState(isLastPage ? FOOT_END : FOOT_MORE);
	}

	/**
	 * Switching to FOOT_LOADING before the callback blocks repeat loads from scrolls or footer
	 * taps until onLoadMoreComplete is called.
	 */
	private void loadMore() {
		if (footState == FOOT_MORE && listener != null) {
			setFootState(FOOT_LOADING);
			listener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑动停在底部（尾部可见）时加载下一页
		if (scrollState == SCROLL_STATE_IDLE
				&& getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getFirstVisiblePosition() == 0) {
				isRecord = true;
				startY = (int) ev.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int y = (int) ev.getY();
			// Covers a drag that began lower in the list and reached the top partway through; the
			// pull is then measured from this point.
			if (!isRecord && getFirstVisiblePosition() == 0) {
				isRecord = true;
				startY = y;
			}
			if (isRecord && headState != REFRESHING) {
				// Halving the finger travel damps the pull. For example, with headHeight 80, a 200
				// px drag gives pull 100, top padding 20 and state RELEASE; a 120 px drag gives
				// 60, padding -20 and state PULL.
				int pull = (y - startY) / RATIO;
				if (pull > 0) {
					// Keeps the list pinned at its top while the header is stretched.
					setSelection(0);
					headView.setPadding(0, pull - headHeight, 0, 0);
					setHeadState(pull >= headHeight ? RELEASE : PULL);
				} else if (headState != DONE) {
					setHeadState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a real finger lift in RELEASE starts a refresh. A cancelled gesture or a short
			// pull collapses the header, unless a refresh is already running.
			if (headState == RELEASE && ev.getAction() == MotionEvent.ACTION_UP) {
				setHeadState(REFRESHING);
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (headState != REFRESHING) {
				setHeadState(DONE);
			}
			isRecord = false;
			break;
		}
		// The event still goes to ListView, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	private void setHeadState(int state) {
		headState = state;
		switch (state) {
		case PULL:
			arrow.setVisibility(View.VISIBLE);
			arrow.setRotation(0);
			headProgress.setVisibility(View.GONE);
			tips.setText("下拉刷新");
			break;
		case RELEASE:
			arrow.setVisibility(View.VISIBLE);
			arrow.setRotation(180);
			headProgress.setVisibility(View.GONE);
			tips.setText("松开刷新数据");
			break;
		case REFRESHING:
			// Zero padding shows the whole header while refreshing, and it stays shown until
			// onRefreshComplete returns to DONE.
			headView.setPadding(0, 0, 0, 0);
			arrow.setVisibility(View.GONE);
			headProgress.setVisibility(View.VISIBLE);
			tips.setText("正在加载...");
			break;
		// DONE and any unknown state reset the header to hidden.
		default:
			headView.setPadding(0, -headHeight, 0, 0);
			arrow.setVisibility(View.VISIBLE);
			arrow.setRotation(0);
			headProgress.setVisibility(View.GONE);
			tips.setText("下拉刷新");
			break;
		}
	}

	private void setFootState(int state) {
		footState = state;
		switch (state) {
		case FOOT_MORE:
			moreText.setVisibility(View.VISIBLE);
			moreText.setText("点击加载更多");
			loadingLayout.setVisibility(View.GONE);
			break;
		case FOOT_LOADING:
			moreText.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			break;
		case FOOT_END:
			moreText.setVisibility(View.VISIBLE);
			moreText.setText("没有更多了");
			loadingLayout.setVisibility(View.GONE);
			break;
		default:
			// 第一页还没加载完，尾部不显示内容
			moreText.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			break;
		}
	}

	public interface OnRefreshLoadingMoreListener {
		void onRefresh();

		void onLoadMore();

		void onLoc();
	}
}
