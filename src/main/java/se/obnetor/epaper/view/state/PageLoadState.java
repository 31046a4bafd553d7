/*
 * Immutable snapshot of one page's two loads, its preview and its full page, with a Provider that
 * publishes each new snapshot through a BehaviorRelay. Every update builds a fresh PageLoadState
 * that takes the changed field from the argument and the other from the relay's current value.
 * Observers get the current snapshot first, then each later one.
 */
package se.obnetor.epaper.view.state;

import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

/**
 * The load state of one page and its preview.
 */
public class PageLoadState implements LoadState {
    private final State preview;
    private final State page;

    PageLoadState(State preview, State page) {
        this.preview = preview;
        this.page = page;
    }

    State preview() {
        return preview;
    }

    State page() {
        return page;
    }

    @Override
    public boolean isLoading() {
        // Only the full page counts toward loading, so a loading preview with a page in SUCCEEDED
        // reports false.
        return page == State.LOADING;
    }

    @Override
    public boolean hasFailed() {
        return preview.hasFailed() || page.hasFailed();
    }

    /**
     * Holds the latest state, which observe() replays to each new subscriber.
     */
    public static class Provider {
        private final BehaviorRelay<PageLoadState> relay =
                BehaviorRelay.createDefault(new PageLoadState(State.LOADING, State.LOADING));

        public void updatePreview(State state) {
            relay.accept(new PageLoadState(state, relay.getValue().page));
        }

        public void updatePage(State state) {
            relay.accept(new PageLoadState(relay.getValue().preview, state));
        }

        public Flowable<LoadState> observe() {
            // The identity map widens Flowable<PageLoadState> to Flowable<LoadState>, which Java's
            // invariant generics will not do by assignment. LATEST keeps only the newest snapshot
            // for a slow subscriber.
            return relay.toFlowable(BackpressureStrategy.LATEST).map(state -> state);
        }
    }
}
