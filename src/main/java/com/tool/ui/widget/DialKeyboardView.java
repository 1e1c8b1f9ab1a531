/*
 * Implements an in-call dial pad: each digit, star or pound key appends a character to inputText,
 * refreshes a possibly shortened copy in resultView and passes that character to CallController's
 * tone calls. A clear button deletes one character on a tap and keeps deleting every 200 ms during
 * a long press, coordinated by its touch listener and handler messages 1 and 2. A fold key hides
 * the pad with an animation and an end-call key reports to an EndCallListener. init must bind
 * views before bindListeners, since listeners are attached to the views bindViews finds.
 */
package com.tool.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.core.ViewIds;
import app.core.LayoutRes;
import app.core.CallController;

import java.util.Map;

public class DialKeyboardView extends LinearLayout implements View.OnClickListener {

    /**
     * Maps each key's view id to the character it types; onClick relies on membership in this map
     * to tell digit keys from any other clicked view.
     */
    public static final Map<Integer, Character> keyChars = new ArrayMap<>();

    public TextView key1, key2, key3, key4, key5, key6, key7, key8, key9, key0, keyStar, keyPound;
    public TextView resultView;
    public ImageView clearView;
    /**
     * Full typed sequence, null until the first key press; displayText is the possibly shortened
     * copy shown in resultView.
     */
    public String inputText;
    /**
     * longPressing and lastTouchTime are shared across the clear button's touch events:
     * lastTouchTime is the time of the last ACTION_DOWN, and longPressing stops a second repeat
     * chain from being queued.
     */
    public boolean longPressing;
    public long lastTouchTime;
    public String displayText;
    /**
     * Told when this pad's end-call key is pressed.
     */
    public EndCallListener endCallListener;

    static {
        keyChars.put(ViewIds.one, '1');
        keyChars.put(ViewIds.two, '2');
        keyChars.put(ViewIds.three, '3');
        keyChars.put(ViewIds.four, '4');
        keyChars.put(ViewIds.five, '5');
        keyChars.put(ViewIds.six, '6');
        keyChars.put(ViewIds.seven, '7');
        keyChars.put(ViewIds.eight, '8');
        keyChars.put(ViewIds.nine, '9');
        keyChars.put(ViewIds.zero, '0');
        keyChars.put(ViewIds.pound, '#');
        keyChars.put(ViewIds.star, '*');
    }

    /**
     * The handler field initializer runs right after super(context) and before init, so handler
     * already exists when listeners are attached.
     */
    public DialKeyboardView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 1: 长按连续删除，2: 单次删除
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 2 deletes once; message 1 deletes and requeues itself after 200 ms, so
            // deletion repeats until the ACTION_UP branch removes pending 1 messages.
            switch (msg.what) {
                case 2:
                    deleteLast();
                    break;
                case 1:
                    deleteLast();
                    handler.sendEmptyMessageDelayed(1, 200);
                    break;
            }
        }
    };

    public DialKeyboardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Views are bound before listeners because bindListeners dereferences the key fields that
     * bindViews fills.
     */
    public final void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        bindViews(LayoutInflater.from(context).inflate(LayoutRes.layout_keyboard, this));
        bindListeners();
    }


    /**
     * 与xml中的view绑定
     */
    public final void bindViews(View parent) {
        resultView = parent.findViewById(ViewIds.tv_result);
        clearView = parent.findViewById(ViewIds.iv_clear);
        key1 = parent.findViewById(ViewIds.one);
        key2 = parent.findViewById(ViewIds.two);
        key3 = parent.findViewById(ViewIds.three);
        key4 = parent.findViewById(ViewIds.four);
        key5 = parent.findViewById(ViewIds.five);
        key6 = parent.findViewById(ViewIds.six);
        key7 = parent.findViewById(ViewIds.seven);
        key8 = parent.findViewById(ViewIds.eight);
        key9 = parent.findViewById(ViewIds.nine);
        key0 = parent.findViewById(ViewIds.zero);
        keyStar = parent.findViewById(ViewIds.star);
        keyPound = parent.findViewById(ViewIds.pound);
        // Starts at 15, the same size the text watcher uses for empty text.
        resultView.setTextSize(15);
    }


    /**
     * Scales the pad in vertically and fades it in over 300 ms; visibility becomes VISIBLE right
     * after the animation starts, from scale and alpha 0.
     */
    public void show() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator showScale = ObjectAnimator.ofFloat(this, "scaleY", 0f, 1f);
        ObjectAnimator showAlpha = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        animatorSet.playTogether(showScale, showAlpha, showAlpha);
        animatorSet.setDuration(300L);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
        this.setVisibility(View.VISIBLE);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * Runs the reverse animation over 200 ms and sets GONE only in onAnimationEnd, so the view
     * keeps its space until the shrink finishes.
     */
    public void hide() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator hideScale = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0f);
        ObjectAnimator hideAlpha = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        animatorSet.playTogether(hideScale, hideAlpha, hideAlpha);
        animatorSet.setDuration(200L);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                DialKeyboardView.this.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    public final void inputDigit(int digitId) {
        // Ids missing from keyChars are ignored, so nothing is appended, displayed or passed to
        // CallController.
        if (keyChars.containsKey(digitId)) {

            // A null or empty inputText starts from "", so pressing 5 first gives "5" rather than
            // "null5".
            inputText = (!TextUtils.isEmpty(inputText) ? inputText : "") + keyChars.get(digitId);
            updateDisplay();
            // The character goes to playDtmfTone and then straight to stopDtmfTone, in that order,
            // after the display is updated.
            dialDigit(keyChars.get(digitId));
        }
    }

    /**
     * 超过11位时只显示首尾各5位
     */
    public final void updateDisplay() {

        // Null or empty input leaves resultView untouched, which is why deleteLast clears the text
        // itself when the last character goes.
        if (!TextUtils.isEmpty(inputText)) {

            if (inputText.length() > 11) {

                // Example: the 12 digits 123456789012 show as 12345...89012; at exactly 11 digits
                // the full text is shown.
                displayText = inputText.substring(0, 5) + "..." + inputText.substring(inputText.length() - 5);

            } else {
                displayText = inputText;
            }
            resultView.setText(displayText);
        }
    }

    public final void dialDigit(Character c) {
        CallController.INSTANCE.playDtmfTone(c);
        CallController.INSTANCE.stopDtmfTone();
    }

    public final void deleteLast() {
        if (!TextUtils.isEmpty(inputText)) {
            // Drops the final character, e.g. 123 becomes 12; null or empty input is left as is.
            inputText = new StringBuilder(inputText).substring(0, inputText.length() - 1);
            updateDisplay();
        }
        // Checked after the removal as well, so deleting the only character blanks resultView even
        // though updateDisplay skipped it.
        if (TextUtils.isEmpty(inputText)) {
            displayText = "";
            resultView.setText(displayText);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void bindListeners() {
        key1.setOnClickListener(this);
        key2.setOnClickListener(this);
        key3.setOnClickListener(this);
        key4.setOnClickListener(this);
        key5.setOnClickListener(this);
        key6.setOnClickListener(this);
        key7.setOnClickListener(this);
        key8.setOnClickListener(this);
        key9.setOnClickListener(this);
        key0.setOnClickListener(this);
        keyStar.setOnClickListener(this);
        keyPound.setOnClickListener(this);
        findViewById(ViewIds.iv_end_call).setOnClickListener(this);
        findViewById(ViewIds.iv_fold).setOnClickListener(this);

        resultView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text uses size 15 and any text uses 20, so the size switches on the first
                // typed digit and again when the last is deleted.
                if (TextUtils.isEmpty(resultView.getText().toString())) {
                    resultView.setTextSize(15);
                } else {
                    resultView.setTextSize(20);
                }
            }
        });
        clearView.setOnTouchListener((v, event) -> {

            // On release the repeat chain is stopped; a release within 500 ms of the press counts
            // as a tap and queues one single delete, while a later release returns false.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                longPressing = false;
                handler.removeMessages(1);
                if (System.currentTimeMillis() - lastTouchTime < 500) {
                    handler.sendEmptyMessage(2);
                    return true;
                }
                return false;
            }
            // Consuming ACTION_DOWN keeps the following move and up events of this gesture coming
            // to this listener.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lastTouchTime = System.currentTimeMillis();
                return true;
            }
            // A long press starts only on a later event that is neither down nor up, such as a
            // move, arriving 500 ms or more after the press: down at 0 ms and a move at 600 ms
            // queue message 1, the first delete runs at 800 ms and then every 200 ms.
            if (System.currentTimeMillis() - lastTouchTime < 500) return false;
            if (longPressing) return false;
            longPressing = true;
            handler.sendEmptyMessageDelayed(1, 200);
            return true;
        });
    }

    @Override
    public void onClick(View view) {
        // Notifies the listener only if one was set; otherwise the end-call key does nothing.
        if (view.getId() == ViewIds.iv_end_call) {
            if (endCallListener != null) endCallListener.onEndCall();
        } else if (view.getId() == ViewIds.iv_fold) {
            hide();
            // After hiding, the view's tag is set to Boolean false.
            setTag(false);
        } else
            inputDigit(view.getId());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending single and repeating deletes, and anything else queued, so the handler
        // does not change resultView after the view leaves the window.
        handler.removeMessages(2);
        handler.removeMessages(1);
        handler.removeCallbacksAndMessages(null);
    }

    public interface EndCallListener {
        void onEndCall();
    }

    /**
     * Replaces any earlier listener; passing null makes the end-call key do nothing.
     */
    public void setEndCallListener(EndCallListener listener) {
        endCallListener = listener;
    }

}
