// A small replacement for the MaterialShowcaseView library, which the registry does not serve.
// It holds only the settings this app uses.
package uk.co.deanwild.materialshowcaseview;

/** Settings shared by the items of a {@link MaterialShowcaseSequence}. */
public class ShowcaseConfig {

    /**
     * Unlike the library's config, only delay is kept.
     */
    private long delay;

    /** Milliseconds to wait before each item of the sequence is shown. */
    public void setDelay(long delayMillis) {
        delay = delayMillis;
    }

    public long getDelay() {
        return delay;
    }
}
