package app.notes.travel.baselibrary.myView.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Define the behavior of a individual Loading Layout.
 *
 */
public interface ILoadingLayout {

    /***
     * Set the last update time label.
     *
     * @param label
     */
    public void setLastUpdatedLabel(CharSequence label);

    /**
     * Set the loading drawable to the given drawable.
     *
     * @param drawable -
     *            Drawable to display when loading.
     */
    public void setLoadingDrawable(Drawable drawable);

    /**
     * Set the pull label.
     *
     * @param pullLabel -
     *            Label to set
     */
    public void setPullLabel(CharSequence pullLabel);

    /**
     * Set the refreshing label.
     *
     * @param refreshingLabel -
     *            Label to set
     */
    public void setRefreshingLabel(CharSequence refreshingLabel);

    /**
     * Set the releasing label.
     *
     * @param releaseLabel -
     *            Label to set
     */
    public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * Typeface counterpart to the label setters above. Implementations apply tf to the text the
	 * layout shows, such as the pull, release, refreshing and last-updated labels.
	 */
	public void setTextTypeface(Typeface tf);


}
