// Stand-in for MaterialShowcaseView's config (library not served): the delay before each step.
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {
    long delay = 0;

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
