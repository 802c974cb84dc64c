/*
 * Stand-in for uk.co.deanwild.materialshowcaseview.ShowcaseConfig of the MaterialShowcaseView
 * library, which is not served here. Only the settings the app makes.
 */
package uk.co.deanwild.materialshowcaseview;

/**
 * Settings shared by every step of a MaterialShowcaseSequence.
 */
public class ShowcaseConfig {

    private long delay;
    private boolean renderOverNavigationBar;

    /** Milliseconds to wait before each step is shown. */
    public void setDelay(long delay) {
        this.delay = delay;
    }

    /** When true the steps are drawn over the whole window, navigation bar area included. */
    public void setRenderOverNavigationBar(boolean renderOverNavigationBar) {
        this.renderOverNavigationBar = renderOverNavigationBar;
    }

    long getDelay() {
        return delay;
    }

    boolean getRenderOverNavigationBar() {
        return renderOverNavigationBar;
    }
}
