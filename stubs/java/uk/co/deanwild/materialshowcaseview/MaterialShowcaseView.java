// Stand-in for the MaterialShowcaseView library (not served): a dimmed overlay over the activity
// with the step's text and a dismiss button; a single-use id is remembered in prefs so the step
// shows only once.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {
    static final String PREFS = "material_showcaseview_prefs";
    private final Activity activity;
    private final TextView content;
    private final Button dismiss;
    /**
     * The target is stored but never drawn here, so the overlay is an even dim layer, whereas the
     * library cuts out a highlight around the target view.
     */
    View target;
    long delay;
    String singleUseId;
    Runnable onDismissed;

    MaterialShowcaseView(Activity activity) {
        super(activity);
        this.activity = activity;
        setBackgroundColor(Color.argb(200, 0, 0, 0));
        setClickable(true);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        content = new TextView(activity);
        content.setTextColor(Color.WHITE);
        dismiss = new Button(activity);
        dismiss.setOnClickListener(v -> hide());
        box.addView(content);
        box.addView(dismiss);
        addView(box, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    static boolean hasFired(Context context, String id) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("status_" + id, false);
    }

    static void setFired(Context context, String id) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("status_" + id, true).apply();
    }

    public String getContentText() {
        return content.getText().toString();
    }

    /** Shows the step after its delay, unless its single-use id has already been shown. */
    public boolean show() {
        if (singleUseId != null && hasFired(activity, singleUseId)) return false;
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        root.postDelayed(() -> {
            if (getParent() == null && !activity.isFinishing()) root.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }, delay);
        return true;
    }

    public void hide() {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        if (singleUseId != null) setFired(activity, singleUseId);
        if (onDismissed != null) onDismissed.run();
    }

    public static class Builder {
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            view.dismiss.setText(text);
            return this;
        }

        public Builder setDismissTextColor(int color) {
            view.dismiss.setTextColor(color);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            view.content.setText(text);
            return this;
        }

        public Builder setDelay(int delay) {
            view.delay = delay;
            return this;
        }

        public Builder singleUse(String id) {
            view.singleUseId = id;
            return this;
        }

        /**
         * Does nothing in this stub, whereas the library draws the highlight around the target as
         * a rectangle.
         */
        public Builder withRectangleShape() {
            return this;
        }

        /**
         * The padding is ignored here, whereas the library adds it around the highlighted shape.
         */
        public Builder setShapePadding(int padding) {
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }

        public MaterialShowcaseView show() {
            view.show();
            return view;
        }
    }
}
