/*
 * Bottom-anchored dialog offering two text menu entries and a cancel entry. Callers set each
 * entry's text, colour, size and click listener through setters before showing it. Tapping either
 * menu entry runs its listener and then dismisses, while the cancel entry or the back key
 * dismisses first and then notifies the MenuCancelListener. Every tap dismisses the dialog.
 */
package app.notes.travel.baselibrary.myView.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.notes.travel.baselibrary.BaseActivity;
import app.notes.travel.baselibrary.R;

public class DialogForTwoMenu extends MyBasicDialog implements
		View.OnClickListener {
	private Context mContext;
	private TextView mFirstMenu;
	private View.OnClickListener mFirstMenuClickListener;
	private TextView mSecondMenu;
	private View.OnClickListener mSecondMenuClickListener;
	private TextView mCancel;
	private MenuCancelListener cancelListener;

	public DialogForTwoMenu(BaseActivity context, int theme) {
		super(context, theme);
		init(context);
	}

	public DialogForTwoMenu(BaseActivity context) {
		super(context, R.style.AnimationUpEnterDownExitDialog);
		init(context);
	}

	/**
	 * 初始化
	 * 
	 */
	private void init(Context context) {
		mContext=context;
		// The window must be positioned and the content view set before findViewById can locate
		// the three entries.
		Window win = getWindow(); // 得到对话框窗口
		win.setGravity(Gravity.BOTTOM); // 设置对话框显示的位置
		setContentView(R.layout.dialog_for_two_menu);
		mFirstMenu = (TextView) findViewById(R.id.firstMenu);
		mFirstMenu.setOnClickListener(this);
		mSecondMenu = (TextView) findViewById(R.id.secondMenu);
		mSecondMenu.setOnClickListener(this);
		mCancel=(TextView) findViewById(R.id.cancel);
		mCancel.setOnClickListener(this);

	}

	/**
	 * 第一个按钮内容
	 * 
	 * @param menuname
	 */
	public void setFirstMenuText(String menuname) {
		if (menuname != null)
			mFirstMenu.setText(menuname);
	}

	/**
	 * 第一个按钮点击事件
	 * 
	 * @param listener
	 */
	public void setFirstMenuClick(View.OnClickListener listener) {
		// A null listener is ignored, so a listener, once set, cannot be cleared this way.
		if (listener != null)
			this.mFirstMenuClickListener = listener;
	}

	/**
	 * 第一个按钮字体颜色
	 * 
	 * @param color
	 */
	public void setFirstMenuTextColor(int color) {
		// Zero is treated as unset, so a fully transparent colour, whose value is 0, cannot be
		// applied.
		if (color != 0)
			mFirstMenu.setTextColor(color);
	}

	/**
	 * 第一个按钮字体大小
	 * @param size
	 */
	public void setFirstMenuTextSize(float size){
		// A size of 0 leaves the current size unchanged.
		if (size != 0)
			mFirstMenu.setTextSize(size);
	}

	/**
	 * 第二个按钮内容
	 * 
	 * @param menuname
	 */
	public void setSecondMenuText(String menuname) {
		if (menuname != null)
			mSecondMenu.setText(menuname);
	}

	/**
	 * 第二个按钮点击事件
	 * 
	 * @param listener
	 */
	public void setSecondMenuClick(View.OnClickListener listener) {
		// Same null rule as the first menu listener.
		if (listener != null)
			this.mSecondMenuClickListener = listener;
	}

	/**
	 * 第二个按钮字体颜色
	 * 
	 * @param color
	 */
	public void setSecondMenuTextColor(int color) {
		if (color != 0)
			mSecondMenu.setTextColor(color);
	}
	/**
	 * 第二个按钮字体大小
	 * @param size
	 */
	public void setSecondMenuTextSize(float size){
		if (size != 0)
			mSecondMenu.setTextSize(size);
	}


	@Override
	public void onClick(View v) {
		// Any id other than the three registered ones just dismisses.
		int i=v.getId();
		if(i== R.id.firstMenu){
			if (mFirstMenuClickListener != null)
				mFirstMenuClickListener.onClick(v);
			dismiss();
		}else if(i== R.id.secondMenu){
			if (mSecondMenuClickListener != null)
				mSecondMenuClickListener.onClick(v);
			dismiss();
		}else if(i==R.id.cancel){
			dismiss();
			if (cancelListener != null)
				cancelListener.onCancle();		} else {
			dismiss();
		}
	}

	public void setOnMenuCancelListener(
			MenuCancelListener menuCancelListener) {
		this.cancelListener = menuCancelListener;
	}

	public interface MenuCancelListener {

		public void onCancle();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		// The back key both dismisses and reports cancel, matching the cancel entry.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
			if (cancelListener != null)
				cancelListener.onCancle();		}
		// Returns false whatever the key, reporting the event as not handled by this method.
		return false;
	}
}
