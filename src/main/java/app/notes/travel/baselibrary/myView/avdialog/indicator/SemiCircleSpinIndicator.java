/*
 * Spinner indicator that draws a 120-degree arc, from -60 to 60 degrees, over its bounds with no
 * center wedge, and rotates its target endlessly from 0 to 360 degrees every 600 ms.
 */
package app.notes.travel.baselibrary.myView.avdialog.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public class SemiCircleSpinIndicator extends BaseIndicatorController {

    @Override
    public void draw(Canvas canvas, Paint paint) {
        RectF rectF=new RectF(0,0,getWidth(),getHeight());
        canvas.drawArc(rectF, -60, 120, false, paint);
    }

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animators=new ArrayList<>();
        ObjectAnimator animator= ObjectAnimator.ofFloat(getTarget(),"rotation",0f,180f,360f);
        animator.setDuration(600);
        // -1 is ValueAnimator.INFINITE, and the animator is already started when the list is
        // returned.
        animator.setRepeatCount(-1);
        animator.start();
        animators.add(animator);
        return animators;
    }
}
