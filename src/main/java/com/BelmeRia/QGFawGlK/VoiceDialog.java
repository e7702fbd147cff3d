/*
 * Runs one speech-recognition session while the dialog is shown. onStart creates a
 * SpeechRecognizer and starts listening in Chinese, onResults or onError ends the session by
 * dismissing, and onStop destroys the recognizer. The best match is posted on the event bus as a
 * NavigateUrlEvent, and whoever receives it opens it. Instances come only from Builder, because
 * the constructor is private.
 */
package com.BelmeRia.QGFawGlK;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.TextView;

import com.BelmeRia.QGFawGlK.utils.EventBusUtil;
import com.BelmeRia.QGFawGlK.utils.MessageEvent;
import com.BelmeRia.QGFawGlK.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 语音搜索：用系统的语音识别听写，结果交给浏览器打开
 */
public class VoiceDialog extends Dialog implements RecognitionListener {

    /**
     * Created anew in every onStart and destroyed in onStop, so each showing gets its own
     * recognizer.
     */
    private SpeechRecognizer recognizer;

    private VoiceDialog(Context context) {
        super(context);
        setTitle("语音搜索");
        TextView tip = new TextView(context);
        tip.setText("请说话…");
        tip.setPadding(40, 40, 40, 40);
        setContentView(tip);
    }

    @Override
    protected void onStart() {
        super.onStart();
        recognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
        recognizer.setRecognitionListener(this);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Requests mainland Chinese recognition whatever the device locale is.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        recognizer.startListening(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        recognizer.destroy();
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // Results are ordered by confidence, so index 0 is the best guess. A null or empty list
        // shows a retry toast instead.
        if (texts != null && !texts.isEmpty())
            EventBusUtil.sendEvent(new MessageEvent<>(BaseApplication.NavigateUrlEvent, texts.get(0)));
        else
            ToastUtils.showToast(getContext(), "没有听清，请再说一遍");
        dismiss();
    }

    @Override
    public void onError(int error) {
        // The recognizer's error code is shown as a raw number.
        ToastUtils.showToast(getContext(), "语音识别失败（" + error + "）");
        dismiss();
    }

    /**
     * This callback and the ones below it are required by RecognitionListener and do nothing here.
     */
    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public VoiceDialog create() {
            return new VoiceDialog(context);
        }
    }
}
