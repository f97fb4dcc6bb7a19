package com.zalvafen.tyikty.fragment;

public interface LiveFragment$SetListViewControll  {
    /**
     * This is the space above the list, in screen-height units, subtracted to get the list's
     * visible height.
     */
    public abstract int getTopOffset();
}
