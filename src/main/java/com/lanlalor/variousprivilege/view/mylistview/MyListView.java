/*
 * Extends ListView with a pull-down header that triggers onRefresh and a footer, pulled up or,
 * once enabled, tapped, that triggers onLoadMore; both report the id given to
 * setMyListViewListenerAndDownloadID. onTouchEvent turns finger movement, scaled down by
 * MOVT_SCALE, into header visible height or footer bottom margin, and on release decides whether
 * to start a refresh or load, then animates back with a Scroller that computeScroll applies frame
 * by frame. The list registers itself as its own scroll listener to track the total item count and
 * forwards scroll events to the caller's listeners. Callers end a refresh or load through the stop
 * methods or by sending the matching code to cHandler.
 */
package com.lanlalor.variousprivilege.view.mylistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.lanlalor.variousprivilege.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * ListView的头部
	 */
	//定义MyListViewHeader
	private MyListViewHeader cMyListViewHeader;
	//MyListViewHeader中的RelativeLayout
	private RelativeLayout cRelativeLayoutHeader;
	//定义MyListViewHeader的高度
	private int cMyListViewHeaderHeight;
	//定义MyListViewHeader的实际高度
	private int cHeaderViewHeight;
	//是否允许下拉刷新，默认允许	
	private boolean cEnablePullRefresh = true;
	//是否正在下拉刷新	
	private boolean cIsPullRefreshing = false;
	
	/**
	 * ListView的尾部
	 */
	//定义MyListViewFooter
	public MyListViewFooter cMyListViewFooter;
	//是否允许上拉刷载，默认允许
	private boolean cEnablePullLoad = true;
	//是否正在上拉刷载
	private boolean cIsPullLoading = false;
	//定义MyListViewFooter是否初始化
	private boolean cIsFooterReady = false;
	//下载ID，加载Loading
	private int cLoadID;
	//滑动距离的缩放比例
	private final static float MOVT_SCALE = 1.8f;
	//底部距离
	private final static int LOADMORE_BOTTOM_DISTANCE = 50;
	/**
	 * ListView的基本变量
	 */
	//ListView共有多少项
	private int cTotalItemCount;
	//滚动监听
	private OnScrollListener cOnScrollListener;
	//控制listview的滚动 
	private Scroller cScroller;
	//定义ListView的Header和Footer位置
	private final int LISTVIEW_POSITION_HEADER = 0;
	private final int LISTVIEW_POSITION_FOOTER = 1;	
	//设置加载完成后，运动多长时间到下一位置
	private final int SCROLLER_DURATION_TIME = 400;	
	//获取滚到到的Header位置或者Footer位置 
	private int cScrollerPosition;
	//上次触摸的Y坐标
	private float cLastY = -1;	
	//监听器，用于监听刷载
	private MyListViewListener cMyListViewListener;	
	
	/**
	 * ListView状态定义
	 */	
	public static final int REFRESH_COMPLETE = 0;
	public static final int DOWNLOAD_COMPLETE = 1;
	public static final int DOWNLOAD_NO= 2;
	
	//根据消息停止刷新或加载
	public Handler cHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The Handler is bound to the thread that built the view, so a loader on another
			// thread can send these codes and the stop methods still run on the UI thread.
			switch (msg.what) {
			case REFRESH_COMPLETE:
				stopRefresh();
				break;
			case DOWNLOAD_COMPLETE:
				stopLoadMore();
				break;
			case DOWNLOAD_NO:
				stopLoad();
				break;
			default:
				break;
			}
		}
	};
	
	public MyListView(Context context) {
		super(context);
		init(context);
	}
	
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){  
		// Registering itself keeps cTotalItemCount current, which onTouchEvent needs to detect the
		// footer row.
		super.setOnScrollListener(this);
		cScroller = new Scroller(context, new DecelerateInterpolator());
		cMyListViewHeader = new MyListViewHeader(context);
		cMyListViewFooter = new MyListViewFooter(context);
		cRelativeLayoutHeader = (RelativeLayout) cMyListViewHeader.findViewById(R.id.mylistview_header_layout);		
		addHeaderView(cMyListViewHeader);
		cMyListViewHeader.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Until this first layout the header height is 0, so any pull counts as past the
				// refresh threshold; the listener is removed so the height is measured only once.
				cMyListViewHeaderHeight = cRelativeLayoutHeader.getHeight();
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		//保证底部视图只被添加一次
		super.setAdapter(adapter);
		//判断MyListViewFooter是否初始化
		if (cIsFooterReady == false){
			// The flag makes only the first setAdapter call add the footer, so setting a new
			// adapter does not add a second one.
			cIsFooterReady = true;
			//判断MyListViewFooter是否为空
			if (cMyListViewFooter != null){
				addFooterView(cMyListViewFooter);
			}
		}
	}
	
	/**
	 * 设置允许下拉刷新加载
	 * @param enable
	 */
	public void setPullRefreshEnable(boolean enable){
		cEnablePullRefresh = enable;
		if (cEnablePullRefresh){
			cMyListViewHeader.setVisibility(View.VISIBLE);
		}
		else{
			cMyListViewHeader.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置允许上拉刷加载
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable){
		cEnablePullLoad = enable;
		if (cEnablePullLoad){
			// Enabling clears any loading state and reattaches the click, so tapping the footer
			// starts a load.
			cMyListViewFooter.showLoadMore();
			cIsPullLoading = false;
			cMyListViewFooter.setState(MyListViewFooter.STATE_NORMAL);
			cMyListViewFooter.setEnabled(true);
			cMyListViewFooter.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();		
				}
			});
			
		}
		else{
			cMyListViewFooter.setState(MyListViewFooter.STATE_zero);
			cMyListViewFooter.setEnabled(false);
			cMyListViewFooter.setOnClickListener(null);
			// stopLoadMore acts only while a load is running, so disabling when idle only changes
			// the footer state.
			stopLoadMore();
		}
	}
	
	/**
	 * 开始上拉刷加载
	 */
	public void startLoadMore(){
		// The flag is set before the callback so footer drags during the load no longer switch the
		// footer between ready and normal.
		cIsPullLoading = true;
		cMyListViewFooter.setState(MyListViewFooter.STATE_LOADING);
		if (cMyListViewListener != null){
			cMyListViewListener.onLoadMore(cLoadID);
		}
	}
	
	/**
	 * 停止上拉刷新加载
	 */
	public void stopLoadMore(){
		if (cIsPullLoading == true){
			cIsPullLoading = false;
			cMyListViewFooter.setState(MyListViewFooter.STATE_zero);
			cMyListViewFooter.setEnabled(false);
		}
	}
	
	/**
	 * 停止加载 
	 */
	public void stopLoad(){
		cMyListViewFooter.setState(MyListViewFooter.STATE_zero);
		cMyListViewFooter.setEnabled(false);
		// Disabling the header stops a release from starting a refresh, and a header target height
		// of 0 makes the reset collapse the header fully.
		cMyListViewHeader.setEnabled(false);
		cMyListViewHeaderHeight = 0;
	}
	
	/**
	 * 停止下拉刷新
	 */
	public void stopRefresh(){
		if (cIsPullRefreshing == true){
			cIsPullRefreshing = false;
			//重新设置MyListViewHeader高度
			resetMyListViewHeaderHeight();
		}
	}
	
	/**
	 * 设置MyListViewHeader高度
	 */
	private void resetMyListViewHeaderHeight(){
		//当前MyListViewHeader的可视高度
		int cCurrentHeight = cMyListViewHeader.getVisiableHeight();
		//判断当前可视高度是否大于0
		if (cCurrentHeight <= 0){
			return;
		}
		//刷新且刷新view仍然是显示的，不隐藏 
		if(cIsPullRefreshing && cCurrentHeight <= cMyListViewHeaderHeight){
			return;
		}		
		//最终高度
		int cFinalHeight = 0;
		//当处于刷新状态，并且刷新视图仍然显示，就设置头部刷新视图状态
		if (cIsPullRefreshing && cCurrentHeight > cMyListViewHeaderHeight){
			cFinalHeight = cMyListViewHeaderHeight;
		}
		//记录当前位置 
		cScrollerPosition = LISTVIEW_POSITION_HEADER;
		// Example with header height 100: released at 160 while refreshing, it animates from 160
		// down to 100; not refreshing, it goes to 0; refreshing at 80, the earlier return leaves
		// it as is.
		cScroller.startScroll(0, cCurrentHeight, 0, cFinalHeight - cCurrentHeight, SCROLLER_DURATION_TIME);
		invalidate();
	}
	
	/**
	 * 设置MyListViewFooter高度
	 */
	private void resetMyListViewFooterHeight(){
		//适配底部刷新高度
		int cBottomMarginHeight = cMyListViewFooter.getBottomMargin();	
		if (cBottomMarginHeight > 0){
			cScrollerPosition = LISTVIEW_POSITION_FOOTER;
			//startScroll的五个参数，分别是： startX,startY,distanceX,distanceY,duration
			cScroller.startScroll(0, cBottomMarginHeight, 0, -cBottomMarginHeight, SCROLLER_DURATION_TIME);
			// Example: a bottom margin of 60 is animated from 60 to 0 over 400 ms, applied each
			// frame by computeScroll.
			invalidate();
		}
	}
	
	/**
	 * 设置刷新时间
	 */
	public void setRefreshTime(){
		// Writes the current time into the header's time text.
		cMyListViewHeader.cTextViewTime.setText(getSystemTime());
	}
	
	/**
	 * 获取系统当前时间
	 * @return 当前时间，如：2014-10-18  12:10:10
	 */
	@SuppressLint("SimpleDateFormat")
	private String getSystemTime(){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
		return dateFormat.format(new Date(System.currentTimeMillis()));
	}
	
	//更新MyListViewHeader可视高度
	private void updateMyListViewHeaderHeight(float addHeight){
		// Height grows only while it is at most 1.5 times the header height; with header height
		// 100 a drag adding 20 at 149 still applies, reaching 169, after which moves in either
		// direction no longer change it.
		if (cMyListViewHeader.getVisiableHeight() <= cMyListViewHeaderHeight * 1.5){
			cMyListViewHeader.setVisiableHeight((int) addHeight + cMyListViewHeader.getVisiableHeight());
		}
		if (cEnablePullRefresh && !cIsPullRefreshing){
			//超过刷新视图高度
			if (cMyListViewHeader.getVisiableHeight() > cMyListViewHeaderHeight){
				cMyListViewHeader.setState(MyListViewHeader.STATE_READY);
			}
			else {
				cMyListViewHeader.setState(MyListViewHeader.STATE_NORMAL);
			}
			// Keeps the list pinned at its first row while the header is being pulled.
			setSelection(0);
		}
	}
	
	private void updateMyListViewFooterHeight(float addHeight){
		int cFooterBottomMargin = cMyListViewFooter.getBottomMargin() + (int)addHeight;
		if (cEnablePullLoad && !cIsPullLoading){
			// The footer shows ready from a margin of 50, though releasing starts a load only
			// above 50.
			if (cFooterBottomMargin >= LOADMORE_BOTTOM_DISTANCE){
				cMyListViewFooter.setState(MyListViewFooter.STATE_READY);
			}
			else {
				cMyListViewFooter.setState(MyListViewFooter.STATE_NORMAL);
			}
		}
		// The margin is updated even while loading, so the footer still follows the finger.
		cMyListViewFooter.setBottomMargin(cFooterBottomMargin);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// -1 marks no touch in progress; the first event of a gesture sets the baseline raw Y.
		if (cLastY == -1) {
			cLastY = event.getRawY();
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			//获得相对于上次触摸的滑动距离
			float cMoveY = event.getRawY() - cLastY;
			//重新设置cLastY
			cLastY = event.getRawY();
			if (getFirstVisiblePosition() == 0
					&& (cMyListViewHeader.getVisiableHeight() > 0 || cMoveY > 0)) {		
				// Movement is divided by 1.8, so a 90 px drag adds 50 px of header height.
				updateMyListViewHeaderHeight(cMoveY / MOVT_SCALE);
			}
			//适配尾部上拉刷加载视图高度
			else if (getLastVisiblePosition() == (cTotalItemCount - 1) && (cMyListViewFooter.getBottomMargin() > 0 || cMoveY < 0)) {
				updateMyListViewFooterHeight(-cMoveY / MOVT_SCALE);
			}
			break;
		default:
			// Up, cancel and any other non-move action end the gesture and reset the baseline.
			cLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A refresh starts only if the header was pulled past its measured height and has
				// not been disabled by stopLoad.
				if (cEnablePullRefresh && cMyListViewHeader.getVisiableHeight() > cMyListViewHeaderHeight && cMyListViewHeader.isEnabled()) {
					cIsPullRefreshing = true;
					cMyListViewHeader.setState(MyListViewHeader.STATE_REFRESHING);
					if (cMyListViewListener != null) {
						cMyListViewListener.onRefresh(cLoadID);
					}
				}
				resetMyListViewHeaderHeight();
			}
			else if (getLastVisiblePosition() == (cTotalItemCount - 1)) {
				if (cEnablePullLoad && cMyListViewFooter.getBottomMargin() > LOADMORE_BOTTOM_DISTANCE && cMyListViewFooter.isEnabled()) {
					startLoadMore();
				}
				resetMyListViewFooterHeight();
			}
			break;
		}
		// The event is always passed on, so the list still scrolls normally under the header and
		// footer handling.
		return super.onTouchEvent(event);
	}
	
	private void invokeOnScrolling() {
		// Only listeners that implement OnMyListViewScrollListener receive the extra call made
		// during the header and footer animations.
		if (cOnScrollListener instanceof OnMyListViewScrollListener) {
			OnMyListViewScrollListener lsl = (OnMyListViewScrollListener) cOnScrollListener;
			lsl.onMyListViewScrolling(this);
		}
	}
	
	public interface OnMyListViewScrollListener extends OnScrollListener {
		void onMyListViewScrolling(View view);
	}
	
	/**
	 * The id is stored and handed back unchanged in onRefresh and onLoadMore.
	 */
	public void setMyListViewListenerAndDownloadID(MyListViewListener MyListViewListener, int downLoadID){		
		cMyListViewListener = MyListViewListener;
		cLoadID = downLoadID;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		//记录总项数并转发给监听器
		cTotalItemCount = totalItemCount;
		if (cOnScrollListener != null) {
			cOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		
		if (myScrollListener != null){
			myScrollListener.onMyScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
	
	public interface OnMyScrollListener{
		public void onMyScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
		
		public void onMyScrollStateChanged(AbsListView view, int scrollState);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (cOnScrollListener != null) {
			cOnScrollListener.onScrollStateChanged(view, scrollState);
		}
		
		if (myScrollListener != null){
			myScrollListener.onMyScrollStateChanged(view, scrollState);
		}
	}
	
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// The list stays registered as its own listener, and the caller's listener is kept to
		// receive forwarded events.
		super.setOnScrollListener(this);
		this.cOnScrollListener = l;
	}
	
	//刷新
	@Override
	public void computeScroll() {
		 super.computeScroll();  
		//滚动未结束时更新Header或Footer的高度
		if (cScroller.computeScrollOffset()){
			if (cScrollerPosition == LISTVIEW_POSITION_HEADER){
				//获取滚到到的位置 
				cMyListViewHeader.setVisiableHeight(cScroller.getCurrY());
			}
			else if (cScrollerPosition == LISTVIEW_POSITION_FOOTER){
				//获取滚到到的位置 
				cMyListViewFooter.setBottomMargin(cScroller.getCurrY());
			}
			// Scheduling another redraw makes computeScroll run again next frame until the
			// scroller finishes.
			postInvalidate();
			invokeOnScrolling();
		}		
	}
	
	public interface MyListViewListener{
		public void onRefresh(int loadID);
		public void onLoadMore(int loadID);
	}
	
	private OnMyScrollListener myScrollListener;

	public void setMyScrollListener(OnMyScrollListener myScrollListener) {
		this.myScrollListener = myScrollListener;
	}
}
