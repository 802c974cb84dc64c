/*
 * Stand-in for uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence of the
 * MaterialShowcaseView library, which is not served here. A small working replacement with only
 * the members the app calls: each step is a view laid over the activity that dims the screen,
 * rings the target view and shows the step's text with a dismiss button.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A guided tour: its steps are shown one at a time, the next one when the current one is
 * dismissed. The tour is single use per showcase id: the step reached is kept in preferences, so
 * a finished tour is not shown again and an unfinished one goes on where it stopped.
 */
public class MaterialShowcaseSequence {

    private static final String PREFS = "material_showcase_sequences";
    private static final int FINISHED = -1;

    private final Activity activity;
    private final String showcaseId;
    private final List<Step> steps = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ShowcaseConfig config = new ShowcaseConfig();
    private int position;

    public MaterialShowcaseSequence(Activity activity, String showcaseId) {
        this.activity = activity;
        this.showcaseId = showcaseId;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    /** Adds a step that points at target, with its text and the label of its dismiss button. */
    public void addSequenceItem(View target, String content, String dismissText) {
        steps.add(new Step(target, content, dismissText));
    }

    /** Shows the first step not yet dismissed, unless the tour was finished before. */
    public void start() {
        position = prefs().getInt(showcaseId, 0);
        if (position != FINISHED && position < steps.size()) {
            showCurrent();
        }
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void showCurrent() {
        final Step step = steps.get(position);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                ViewGroup host = config.getRenderOverNavigationBar()
                        ? (ViewGroup) activity.getWindow().getDecorView()
                        : (ViewGroup) activity.findViewById(android.R.id.content);
                host.addView(new StepView(activity, step), new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }, config.getDelay());
    }

    private void dismiss(StepView view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        position++;
        boolean more = position < steps.size();
        prefs().edit().putInt(showcaseId, more ? position : FINISHED).apply();
        if (more) {
            showCurrent();
        }
    }

    private static final class Step {
        final View target;
        final String content;
        final String dismissText;

        Step(View target, String content, String dismissText) {
            this.target = target;
            this.content = content;
            this.dismissText = dismissText;
        }
    }

    /**
     * One step on screen: a dimmed layer with a clear ring round the target, and the text with its
     * dismiss button on the half of the screen away from the target. It takes all touches.
     */
    private final class StepView extends FrameLayout {

        private final Step step;
        private final LinearLayout textBlock;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int[] ownLocation = new int[2];
        private final int[] targetLocation = new int[2];

        StepView(Context context, Step step) {
            super(context);
            this.step = step;
            setWillNotDraw(false);
            setClickable(true);
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            int padding = dp(24);
            textBlock = new LinearLayout(context);
            textBlock.setOrientation(LinearLayout.VERTICAL);
            textBlock.setPadding(padding, padding, padding, padding);

            TextView text = new TextView(context);
            text.setText(step.content);
            text.setTextColor(Color.WHITE);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textBlock.addView(text);

            Button dismiss = new Button(context);
            dismiss.setText(step.dismissText);
            dismiss.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MaterialShowcaseSequence.this.dismiss(StepView.this);
                }
            });
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            buttonParams.topMargin = dp(16);
            textBlock.addView(dismiss, buttonParams);

            addView(textBlock, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_VERTICAL));
        }

        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    getResources().getDisplayMetrics());
        }

        private boolean targetShown() {
            return step.target != null && step.target.getWidth() > 0 && step.target.getHeight() > 0;
        }

        private float targetCenterY() {
            getLocationInWindow(ownLocation);
            step.target.getLocationInWindow(targetLocation);
            return targetLocation[1] - ownLocation[1] + step.target.getHeight() / 2f;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (targetShown()) {
                boolean targetInTopHalf = targetCenterY() < MeasureSpec.getSize(heightMeasureSpec) / 2f;
                ((LayoutParams) textBlock.getLayoutParams()).gravity = targetInTopHalf ? Gravity.BOTTOM : Gravity.TOP;
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xDD1A237E);
            if (targetShown()) {
                float centerY = targetCenterY();
                float centerX = targetLocation[0] - ownLocation[0] + step.target.getWidth() / 2f;
                float radius = Math.max(step.target.getWidth(), step.target.getHeight()) / 2f + dp(8);
                canvas.drawCircle(centerX, centerY, radius, clear);
            }
        }
    }
}
