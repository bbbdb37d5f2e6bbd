/*
 * Screen callbacks for loading, error and empty states, implemented by BaseActivity.
 */
package app.notes.travel.baselibrary;

public interface BaseView {
    void showLoading();
    void dismissLoading();
    void showErrorMsg(String msg);
    void showEmpty(int layoutId);
}
