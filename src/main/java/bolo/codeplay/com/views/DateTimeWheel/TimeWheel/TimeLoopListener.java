/*
 * A marker type that declares nothing beyond LoopView.LoopListener's callbacks.
 */
package bolo.codeplay.com.views.DateTimeWheel.TimeWheel;

import bolo.codeplay.com.views.DateTimeWheel.LoopView;

public interface TimeLoopListener extends LoopView.LoopListener {
}
