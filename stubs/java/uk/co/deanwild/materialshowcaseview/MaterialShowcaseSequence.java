// Stand-in for MaterialShowcaseView's sequence (library not served): shows its steps one after
// another, each when the previous is dismissed; the whole sequence shows once per id.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {
    private final Activity activity;
    private final String id;
    private final List<MaterialShowcaseView> steps = new ArrayList<>();
    private ShowcaseConfig config;

    public MaterialShowcaseSequence(Activity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(View target, String content, String dismissText) {
        return addSequenceItem(new MaterialShowcaseView.Builder(activity).setTarget(target).setContentText(content).setDismissText(dismissText).build());
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView step) {
        // Only the config's delay is copied onto each step in this stub; the library's
        // ShowcaseConfig also applies colours and shape to every item.
        if (config != null) step.delay = config.delay;
        steps.add(step);
        return this;
    }

    public void start() {
        if (!MaterialShowcaseView.hasFired(activity, id)) showStep(0);
    }

    private void showStep(int index) {
        if (index >= steps.size()) {
            MaterialShowcaseView.setFired(activity, id);
            return;
        }
        MaterialShowcaseView step = steps.get(index);
        step.onDismissed = () -> showStep(index + 1);
        if (!step.show()) showStep(index + 1);
    }
}
