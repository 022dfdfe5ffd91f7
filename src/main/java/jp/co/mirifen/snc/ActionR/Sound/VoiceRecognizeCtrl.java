/*
 * Launches the platform speech recognizer for an activity. The prompt caption and the error text
 * are read from string resources once, in the constructor. setIntent starts the recognizer, whose
 * result returns to the activity's onActivityResult under the given request id. getErrMsg gives
 * callers the text to show when setIntent returns false.
 */
package jp.co.mirifen.snc.ActionR.Sound;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

import jp.co.mirifen.snc.ActionR.Base.LogEx;
import jp.co.mirifen.snc.ActionR.R;

/**
 * 音声認識を行うためのクラス
 */
public class VoiceRecognizeCtrl {
    
    /** 音声認識起動ダイアログのキャプション */
    protected String m_strVoiceCap = "";
    /** 音声認識起動エラーメッセージ */
    protected String m_strVoiceError = "";
    
    /**
     * 構築子
     * @param context Activityコンテキスト
     */
    public VoiceRecognizeCtrl(Context context) {
    
        m_strVoiceCap = context.getString(R.string.regist_detail_lb_voice);
        m_strVoiceError = context.getString(R.string.regist_detail_ms_voice_error);
    }
    
    /**
     * 音声認識エラーメッセージを返す
     * @return 音声起動エラー時のメッセージ
     */
    public String getErrMsg() {
        
        return m_strVoiceError;
    }
    
    /**
     * 音声認識処理のインテント設定
     * @param objActivity 音声認識を行うActivity
     * @param nRequestID リクエストID（終了判定用）
     * @return TRUE=音声認識の起動を行った。音声認識機能がインストールされていない場合はFALSE。
     */
    public boolean setIntent(Activity objActivity, int nRequestID) {

        String strFuncName = "setIntent";
        boolean bRet = false;
        
        try {
            
            // The free-form model suits dictation rather than short commands; the caption is shown
            // as the recognizer's prompt.
            Intent objIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            objIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, 
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            objIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, m_strVoiceCap);
            objActivity.startActivityForResult(objIntent, nRequestID);
            bRet = true;
        }
        catch (ActivityNotFoundException e) {
            
            // Thrown when no installed activity handles the recognize intent; it is logged and
            // reported as false, while other exceptions pass to the caller.
            LogEx.Error(this.getClass(), strFuncName, e);
            bRet = false;
        }
        return bRet;
    }
}
