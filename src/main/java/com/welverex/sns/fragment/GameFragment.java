/*
 * Adds only reset, a public entry that other screens can call to run FindFragment's goFirstPage.
 */
package com.welverex.sns.fragment;

/**
 * The game tab: the web page of FindFragment.
 */
public class GameFragment extends FindFragment {

    /**
     * Returns the page to its first page.
     */
    public void reset() {
        goFirstPage();
    }
}
