/*
 * A marker type that declares nothing beyond LoopView.LoopListener's callbacks.
 */
package bolo.codeplay.com.views.DateTimeWheel.DateWheel;

import bolo.codeplay.com.views.DateTimeWheel.LoopView;

public interface DateLoopListener extends LoopView.LoopListener {
}
