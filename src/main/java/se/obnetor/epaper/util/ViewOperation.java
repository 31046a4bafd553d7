package se.obnetor.epaper.util;

import android.view.View;

/**
 * An operation run on one view, as UIUtil.forAllChildren runs it on each child.
 */
public interface ViewOperation {

    void operate(View view);
}
