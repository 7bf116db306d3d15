/*
 * A TextView that runs a CountDownTimer over deltaTime milliseconds with one-second ticks. It
 * reports the start, each tick, the natural end and a manual stop to an OnTimeChangedListener,
 * passing itself as the view. setDeltaTime must come before start, because start calls the
 * listener directly. At most one timer lives at a time, and the timer field is null whenever no
 * count is running; stop relies on this to report only a live count.
 */
package com.obvotix.jiaxin.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obvotix.jiaxin.R;

/**
 * A text view that counts down, e.g. the wait before a verification code can be asked again. The
 * listener writes the text at each step.
 */
public class CountDownTimeView extends TextView {

    private long deltaTime;
    private OnTimeChangedListener listener;
    private CountDownTimer timer;

    public CountDownTimeView(Context context) {
        super(context);
    }

    public CountDownTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDeltaTime(long deltaTime, OnTimeChangedListener listener) {
        this.deltaTime = deltaTime;
        this.listener = listener;
    }

    public void start() {
        // Restarting mid-count cancels the old timer first, so two timers never tick into the same
        // listener.
        cancelTimer();
        // onTimeStart gets the full deltaTime before the first tick arrives.
        listener.onTimeStart(this, deltaTime);
        // Ticks pass the time left in steps of about 1000 ms: with 60000, the first tick reports
        // about 60000 and each later one about a second less.
        timer = new CountDownTimer(deltaTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onTimeChanged(CountDownTimeView.this, millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Clearing the field before onTimeEnd makes a later stop a no-op, so onStop is
                // never reported after a natural end.
                timer = null;
                listener.onTimeEnd(CountDownTimeView.this);
            }
        };
        timer.start();
    }

    public void stop() {
        if (timer != null) {
            cancelTimer();
            // onStop receives the configured deltaTime, not the time that was left.
            listener.onStop(this, deltaTime);
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The timer is cancelled on detach so no tick reaches a view that has left the window; no
        // listener call is made here.
        cancelTimer();
        super.onDetachedFromWindow();
    }

    /**
     * The label of a "get code" button: the seconds left and disabled while counting, "get again"
     * and enabled once the count is over or stopped.
     */
    public static final OnTimeChangedListener RETRY_LABEL = new OnTimeChangedListener() {
        @Override
        public void onTimeStart(View view, long timeMillis) {
            onTimeChanged(view, timeMillis);
        }

        @Override
        public void onTimeChanged(View view, long timeMillis) {
            ((TextView) view).setText(timeMillis / 1000 + view.getContext().getString(R.string.sign_up_verify_retry));
            view.setEnabled(false);
        }

        @Override
        public void onTimeEnd(View view) {
            ((TextView) view).setText(R.string.sign_up_verify_to_retry);
            view.setEnabled(true);
        }

        @Override
        public void onStop(View view, long timeMillis) {
            // A stop looks the same as a natural end: the button shows the retry text and is
            // enabled.
            onTimeEnd(view);
        }
    };

    public interface OnTimeChangedListener {
        void onTimeStart(View view, long timeMillis);

        void onTimeChanged(View view, long timeMillis);

        void onTimeEnd(View view);

        void onStop(View view, long timeMillis);
    }
}
