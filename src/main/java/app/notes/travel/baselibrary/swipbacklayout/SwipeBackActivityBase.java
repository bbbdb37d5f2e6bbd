package app.notes.travel.baselibrary.swipbacklayout;

/**
 * Activities hosting a SwipeBackLayout implement this to expose the layout, toggle swiping and
 * finish by scrolling.
 */
public interface SwipeBackActivityBase {

	/**
	 * 获取该滑动界面的滑动布局控件
	 * @return
	 */
	public SwipeBackLayout getSwipeBackLayout();

	/**
	 * 设置该滑动界面能够滑动和隐藏
	 * @param enable
	 */
	public void setSwipeBackEnable(boolean enable);

	/**
	 * 仿照微信向右滑动finish左滑动x轴一直有变化但是不能完全隐藏view，滑动某一值
	 * 的时候finish掉 当然前提是你的左边缘的up事件不能够产生finish的操作
	 */
	public void scrollToFinishActivity();
}
