/*
 * Immutable snapshot of a two-page spread, made of one PageLoadState per side, with a Provider
 * that publishes snapshots through a BehaviorRelay. Each update replaces the state of one image on
 * one side and copies everything else from the relay's current value. reset returns both sides to
 * loading. Loading or failure on either side marks the whole spread.
 */
package se.obnetor.epaper.view.state;

import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

/**
 * The load state of the left and right pages of a spread, each as a PageLoadState.
 */
public class SpreadLoadState implements LoadState {
    private final PageLoadState left;
    private final PageLoadState right;

    SpreadLoadState(PageLoadState left, PageLoadState right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public boolean isLoading() {
        // Through PageLoadState.isLoading, only the two full pages count here; previews that are
        // still loading do not.
        return left.isLoading() || right.isLoading();
    }

    @Override
    public boolean hasFailed() {
        return left.hasFailed() || right.hasFailed();
    }

    /**
     * Holds the latest state, which observe() replays to each new subscriber.
     */
    public static class Provider {
        /**
         * One shared starting snapshot is enough because SpreadLoadState and PageLoadState have
         * only final fields and no setters.
         */
        private static final SpreadLoadState INITIAL = new SpreadLoadState(
                new PageLoadState(State.LOADING, State.LOADING), new PageLoadState(State.LOADING, State.LOADING));

        private final BehaviorRelay<SpreadLoadState> relay = BehaviorRelay.createDefault(INITIAL);

        public static Provider create() {
            return new Provider();
        }

        private SpreadLoadState get() {
            return relay.getValue();
        }

        public void updateLeftPreview(State state) {
            // Rebuilds only the left PageLoadState and keeps its page state. The right side is
            // passed on as the same object.
            relay.accept(new SpreadLoadState(new PageLoadState(state, get().left.page()), get().right));
        }

        public void updateLeftPage(State state) {
            relay.accept(new SpreadLoadState(new PageLoadState(get().left.preview(), state), get().right));
        }

        public void updateRightPreview(State state) {
            relay.accept(new SpreadLoadState(get().left, new PageLoadState(state, get().right.page())));
        }

        public void updateRightPage(State state) {
            relay.accept(new SpreadLoadState(get().left, new PageLoadState(get().right.preview(), state)));
        }

        /**
         * Emits the shared starting snapshot, so observers see both pages and both previews as
         * LOADING again.
         */
        public void reset() {
            relay.accept(INITIAL);
        }

        public Flowable<LoadState> observe() {
            // The identity map widens the element type to LoadState, and LATEST drops the older
            // snapshots a slow subscriber missed.
            return relay.toFlowable(BackpressureStrategy.LATEST).map(state -> state);
        }
    }
}
