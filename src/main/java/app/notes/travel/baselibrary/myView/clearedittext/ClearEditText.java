/*
 * Compound text field: an inflated EditText plus an image button whose action depends on mType,
 * where CLEAR empties the field and EYE toggles password visibility. Appearance comes from
 * clearEditView XML attributes, which the two-argument constructor reads after init has built the
 * views. A text watcher shows the button only while the trimmed text is non-empty and refreshes
 * its icon on each change. Because init runs while mType is still -1, setType must be called after
 * construction, and its icon appears only after the next text change.
 */
package app.notes.travel.baselibrary.myView.clearedittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.notes.travel.baselibrary.R;

public class ClearEditText extends RelativeLayout implements View.OnClickListener{
    EditText clearEditView;
    private View mView;
    private Context mContext;

    private Paint mPaint;
    ImageView clear;

    public final static int CLEAR=0;
    public final static int EYE=1;

    /**
     * -1 matches neither CLEAR nor EYE, so clicks on the button do nothing until setType picks a
     * mode.
     */
    public int mType=-1;

    public ClearEditText(Context context) {
        super(context);
        this.mContext=context;
        mPaint=new Paint();
        init();
    }

    private TextWatcher mWatcher_clear;

    public ClearEditText(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
        mPaint = new Paint();
        init();

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.clearEditView);
        // If an attribute is absent, the defaults are the password icon, 20 characters,
        // TYPE_CLASS_TEXT and 14 px drawable padding.
        int resId = a.getResourceId(R.styleable.clearEditView_show_icon, R.drawable.password);
        int maxLength = a.getInt(R.styleable.clearEditView_show_maxLength, 20);
        String hint = a.getString(R.styleable.clearEditView_show_hint);
        int textColor = a.getColor(R.styleable.clearEditView_show_textColor, getResources().getColor(R.color.colorPrimaryDark));
        int type=a.getInt(R.styleable.clearEditView_android_inputType, InputType.TYPE_CLASS_TEXT);
        int padding=a.getDimensionPixelOffset(R.styleable.clearEditView_show_drawable_padding,14);
        int hintColor=a.getColor(R.styleable.clearEditView_show_hintTextColor,getResources().getColor(R.color.c_9d9d9f));

        clearEditView.setInputType(type);
        Drawable drawable = getResources().getDrawable(resId);
        // setCompoundDrawables uses the drawable's own bounds, so they are first set here to its
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        clearEditView.setCompoundDrawables(drawable, null, null, null);
        clearEditView.setTextColor(textColor);
        clearEditView.setHintTextColor(hintColor);
		clearEditView.setCompoundDrawablePadding(padding);
		// Fixed at 16 in sp, the unit TextView.setTextSize uses by default.
		clearEditView.setTextSize(16);
        clearEditView.setHint(hint);
        // Replaces any existing input filters with a single maximum-length filter.
        clearEditView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength)});
        a.recycle();
    }

    /**
     * init the view
     */
    private void init() {
        mView= LayoutInflater.from(mContext).inflate(R.layout.view_clear_edittext,this,true);
        clearEditView= (EditText) mView.findViewById(R.id.clearEditView);
        clearEditView.setBackgroundColor(getResources().getColor(R.color.transparent));
        clear=(ImageView) mView.findViewById(R.id.clear);
        clear.setOnClickListener(this);
        clear.setVisibility(GONE);
        // Only the default branch can run here, since mType is -1 during construction.
        switch (mType) {
            case CLEAR:
                clear.setImageResource(R.drawable.cancel_text);
                break;
            case EYE:
                clear.setImageResource(R.drawable.eye2);
                break;
            default:
                clear.setVisibility(GONE);
                break;
        }

        mWatcher_clear=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-applying the icon here lets a type set after construction take effect on the
                // first edit.
                switch (mType) {
                    case CLEAR:
                        clear.setImageResource(R.drawable.cancel_text);
                        break;
                    case EYE:
                        clear.setImageResource(R.drawable.eye2);
                        break;
                    default:
                        clear.setVisibility(GONE);
                        break;
                }
                String phoneNum =getText();
                // Uses trimmed text, so whitespace-only input counts as empty and hides the
                // button.
                if (TextUtils.isEmpty(phoneNum)) {
                    clear.setVisibility(View.GONE);// 隐藏按钮
                }else{
                    clear.setVisibility(View.VISIBLE);// 显示按钮
                }
            }
        };
        clearEditView.addTextChangedListener(mWatcher_clear);


    }

    @Override
    public void onClick(View view) {

        switch (mType) {
            case CLEAR:
                // Setting empty text triggers the watcher, which then hides the button.
                clearEditView.setText("");
                break;
            case EYE:
                toggleInputType();
                break;
            default:
                break;
        }
    }

    public void setType(int type){
        this.mType=type;
    }

    private void toggleInputType(){
        int inputType=clearEditView.getInputType();
        // Exact match only: if the type is precisely visible-password, it switches to hidden
        // password with the eye2 icon; any other value, including plain text, becomes
        // visible-password with the eye icon.
        if(inputType==(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)){
            clearEditView.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
            clear.setImageResource(R.drawable.eye2);

        }else {
            clearEditView.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            clear.setImageResource(R.drawable.eye);
        }
    }

    /**
     * Trimmed, so leading and trailing spaces are never returned.
     */
    public String getText(){
        return clearEditView.getText().toString().trim();
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fills a fixed square from 10 to 200 pixels with mPaint, then draws the trimmed text at x
        // 10 on baseline 110.
        mPaint.setStyle(Paint.Style.FILL); // set the style of the paint :
        // FILL or STROKE
        Rect rect = new Rect(10, 10, 200, 200); // new Rect(),draw the Square
        canvas.drawRect(rect, mPaint); // Draw Square
        canvas.drawText(clearEditView.getText().toString().trim(), 10, 110, mPaint);

    }

}
