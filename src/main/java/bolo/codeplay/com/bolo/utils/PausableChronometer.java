/*
 * Chronometer that can pause and resume without losing elapsed time. It keeps timeWhenStopped, the
 * base minus the clock at the last stop (a negative count of elapsed milliseconds), and adds it
 * back to the clock on start.
 */
package bolo.codeplay.com.bolo.utils;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

public class PausableChronometer extends Chronometer{
    private long timeWhenStopped = 0;

    public PausableChronometer(Context context) {
        super(context);
    }

    public PausableChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PausableChronometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public long getCurrentTime(){
        return timeWhenStopped;
    }
    public void setCurrentTime(long time){
        timeWhenStopped = time;
        setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
    }

    public void reset(){
        stop();
        setBase(SystemClock.elapsedRealtime());
        timeWhenStopped = 0;
    }
    @Override
    public void start() {
        setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
        super.start();
    }

    @Override
    public void stop() {

        super.stop();
        // Example: stopped 5000 ms after base, timeWhenStopped becomes -5000, and the next start
        // sets base to now minus 5000 so the display resumes at 0:05.
        timeWhenStopped = getBase() - SystemClock.elapsedRealtime();

    }
}
