// Stand-in for the YouTube player's parameters com.jaedongchicken.ytplayer.model.YTParams.
package com.jaedongchicken.ytplayer.model;

/** Player parameters: autoplay and controls (0 or 1). */
public class YTParams {

    private int autoplay;
    private int controls = 1;

    public YTParams() {
    }

    public void setAutoplay(int autoplay) {
        this.autoplay = autoplay;
    }

    public void setControls(int controls) {
        this.controls = controls;
    }
}
