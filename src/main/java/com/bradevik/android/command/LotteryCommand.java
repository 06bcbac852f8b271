package com.bradevik.android.command;

/**
 * Lottery results request for one state.
 */
public class LotteryCommand extends SearchCommand {

    /** Two-letter state code. */
    private String shortstate;

    /** "true" to have the state's own details in the answer too. */
    private String includeStateInfo;

    public LotteryCommand() {
    }

    public String getShortstate() {
        return shortstate;
    }

    public void setShortstate(String shortstate) {
        this.shortstate = shortstate;
    }

    public String getIncludeStateInfo() {
        return includeStateInfo;
    }

    public void setIncludeStateInfo(String includeStateInfo) {
        this.includeStateInfo = includeStateInfo;
    }
}
