package app.notes.travel.baselibrary.myView.dialog;

/**
 * Keeps the one dialog on screen: showing a new one dismisses the previous one.
 */
public class DialogManager {

    private static final DialogManager instance = new DialogManager();
    private MyBasicDialog current;

    public static DialogManager getInstance() {
        return instance;
    }

    public void showDialog(MyBasicDialog dialog) {
        hideDialog();
        current = dialog;
        if (current != null) {
            current.show();
        }
    }

    public void hideDialog() {
        if (current != null && current.isShowing()) {
            current.dismiss();
        }
        current = null;
    }
}
