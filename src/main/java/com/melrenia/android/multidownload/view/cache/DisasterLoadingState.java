package com.melrenia.android.multidownload.view.cache;

/**
 * A download's state and progress, kept in LoadingCache by path.
 */
public class DisasterLoadingState {
    private int state;
    private int current;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }
}
