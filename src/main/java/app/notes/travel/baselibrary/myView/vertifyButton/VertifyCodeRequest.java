/*
 * Empty class with no fields or methods, so it holds no state.
 */
package app.notes.travel.baselibrary.myView.vertifyButton;

public class VertifyCodeRequest {
}
