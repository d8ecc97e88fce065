/*
 * Implements SlideListener while only keeping a reference to the host fragment.
 */
package app.home.sidebar;

import slide.SlideListener;

public final class HomeCallbackWrapper implements SlideListener {
    public final NoteListFragment host;

    public HomeCallbackWrapper(NoteListFragment host) {
        this.host = host;
    }
}
