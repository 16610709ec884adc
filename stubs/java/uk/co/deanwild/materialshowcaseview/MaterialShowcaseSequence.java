// A small replacement for the MaterialShowcaseView library, which the registry does not serve.
// It shows each item as a plain dark overlay with its text and a dismiss button.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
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
 * A tour of hints shown one at a time over the activity, each once per sequence id. How many
 * items were dismissed is stored in SharedPreferences under the sequence id, so a later start()
 * with the same id resumes after them, and shows nothing once all were dismissed.
 */
public class MaterialShowcaseSequence {

    private static final String PREFS = "showcase_sequences";

    private final Activity activity;
    private final String sequenceId;
    private final SharedPreferences prefs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> targets = new ArrayList<>();
    private final List<String> contents = new ArrayList<>();
    private final List<String> dismissTexts = new ArrayList<>();
    private ShowcaseConfig config = new ShowcaseConfig();
    private boolean running;

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = sequenceId;
        this.prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    /** Adds a hint about target (which may be null) with a button labelled dismissText. */
    public MaterialShowcaseSequence addSequenceItem(View target, String content, String dismissText) {
        targets.add(target);
        contents.add(content);
        dismissTexts.add(dismissText);
        return this;
    }

    /** Shows the first item not yet dismissed, after the configured delay. */
    public void start() {
        if (!running) {
            running = showAfterDelay(prefs.getInt(sequenceId, 0));
        }
    }

    private boolean showAfterDelay(final int index) {
        if (index >= contents.size()) {
            return false;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                show(index);
            }
        }, config.getDelay());
        return true;
    }

    private void show(final int index) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            running = false;
            return;
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout overlay = new FrameLayout(activity);
        // The backdrop colour is fixed here, while the library's config lets an app choose the
        // mask colour.
        overlay.setBackgroundColor(0xCC000000);
        overlay.setClickable(true); // the app below takes no touches while a hint shows

        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(24 * activity.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(activity);
        text.setText(contents.get(index));
        text.setTextColor(Color.WHITE);
        text.setTextSize(18);
        box.addView(text);
        Button dismiss = new Button(activity);
        dismiss.setText(dismissTexts.get(index));
        box.addView(dismiss);

        // The hint goes below its target when the target sits in the top half, else above it.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // The target only decides where the box goes; unlike the library, no shape is cut out
        // around it to highlight it.
        View target = targets.get(index);
        if (target != null && target.isShown() && decor.getHeight() > 0) {
            int[] at = new int[2];
            target.getLocationInWindow(at);
            boolean topHalf = at[1] + target.getHeight() / 2 < decor.getHeight() / 2;
            lp.gravity = topHalf ? Gravity.TOP : Gravity.BOTTOM;
            lp.topMargin = topHalf ? at[1] + target.getHeight() : 0;
            lp.bottomMargin = topHalf ? 0 : decor.getHeight() - at[1];
        }
        overlay.addView(box, lp);

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decor.removeView(overlay);
                prefs.edit().putInt(sequenceId, index + 1).apply();
                running = showAfterDelay(index + 1);
            }
        });
        decor.addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
