/*
 * Compound counter widget: it inflates a layout with a number label and minus and plus buttons,
 * and each click steps the displayed number by one, stopping at 1 and 99.
 */
package app.notes.travel.baselibrary.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.notes.travel.baselibrary.R;

public class PlusSubtractView extends LinearLayout implements View.OnClickListener {
	private TextView input;
	private ImageView subtract,plus;
	private View view;
	private int mNum=1;
	private Context mContext;


	public PlusSubtractView(Context context) {
		super(context);
		mContext=context;
		init();
	}

	public PlusSubtractView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		init();
	}

	private void init() {
		view= LayoutInflater.from(mContext).inflate(R.layout.layout_plus_subtract_widget,this,true);
		input= (TextView) view.findViewById(R.id.tv_num);
		subtract= (ImageView) view.findViewById(R.id.btn_minus);
		plus= (ImageView) view.findViewById(R.id.btn_increase);
		subtract.setOnClickListener(this);
		plus.setOnClickListener(this);
	}



	@Override
	public void onClick(View view) {
		// Reads the count back from the label on every click, so the label text must parse as an
		// integer or parseInt throws; e.g. with label 5, a plus click shows 6.
		mNum=Integer.parseInt(input.getText().toString());
		int i=view.getId();
		if (i == R.id.btn_minus) {
			if (mNum != 1) {
				mNum = mNum - 1;
				input.setText("" + mNum);
			}

		} else if (i == R.id.btn_increase) {
			if (mNum != 99) {
				mNum = mNum + 1;
				input.setText("" + mNum);
			}
		}
	}

	/**
	 * Returns the value from the last click, or 1 before any click; a stored 0 is turned into 1.
	 */
	public int getResult(){
		if(mNum==0){
			mNum=1;
		}
		return mNum;
	}

}
