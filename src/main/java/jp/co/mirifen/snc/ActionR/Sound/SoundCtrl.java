/*
 * Records microphone audio to 3GP files and tracks the last file recorded. startRecording creates
 * a uniquely named file in the local folder, starts a MediaRecorder on it and remembers its path;
 * stopRecording stops and releases the recorder. DeleteFile, CopyFromLocalToSD and
 * getSavedFilePath then work on the remembered path, and ClearFilePath forgets it. Folder paths
 * and file helpers come from the FileBaseCtrlEx base.
 */
package jp.co.mirifen.snc.ActionR.Sound;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.mirifen.snc.ActionR.Base.FileBaseCtrl;
import jp.co.mirifen.snc.ActionR.Base.FileBaseCtrlEx;
import jp.co.mirifen.snc.ActionR.Base.LogEx;
import jp.co.mirifen.snc.ActionR.Base.SearchFileInfo;

/**
 * 録音動作を制御するクラス
 */
public class SoundCtrl extends FileBaseCtrlEx {
    
	/** 録音保存フォルダパラメータ */
	protected static final String ST_FOLD_NM = "SoundFiles";
	/** 録音保存拡張子 */
    protected static final String ST_EXTENT = "3gp";

    /** SDカード保存有無フラグ */
    protected boolean m_bSaveSDCard = false;
    /** 保存したファイルパス文字列 */
    protected String m_strSaveFilePath = "";
    
    /** メディア録音データ */
    protected MediaRecorder m_objMrec = null;
    /** 声録音ファイルデータ */
    protected File m_objAudioFile = null;
    
    /** 録音中の有無フラグ */
    protected boolean m_bRecording = false;
    
    /**
     * 構築子
     * @param context コンテキスト
     * @param bSaveSDCard true=SDカードに保存、False=ローカルフォルダに保存
     */
    public SoundCtrl(Context context, boolean bSaveSDCard) {
        
        super(context, ST_FOLD_NM);
        
        m_bSaveSDCard = bSaveSDCard;
        m_bRecording = false;
        m_strSaveFilePath = "";
    }

    // 設定されたFilePath配列収得用
    /**
     * ローカルフォルダ上に保存している音声ファイルのパス群を返す
     * @return 音声ファイルのフルパス群
     */
    public ArrayList<String> getSoundFilePaths() {
        
        // Covers only the local folder, so copies made by CopyFromLocalToSD are not listed.
        return SearchFileInfo.Search(getLocalFolderPath(), true);
    }

    // ファイルの削除
    /**
     * 保存したファイルの削除
     * @return 削除できた場合はTRUE
     */
    public boolean DeleteFile() {
        
        // The path is cleared only when deletion succeeds, so after a failure getSavedFilePath
        // still returns it and the delete can be retried.
        boolean bRet = FileBaseCtrlEx.DeleteFile(m_strSaveFilePath);
        if (bRet) {
            
            ClearFilePath();
        }
        return bRet;
    }
    /**
     * 保存しているファイルパスのクリア
     */
    public void ClearFilePath() {
        
        m_strSaveFilePath = "";
    }
    
    /**
     * 音声保存用フォルダ生成
     */
    protected void CreateFolders() {
        
        CreateLocalFolder();
        CreateSDCardFolder();
    }
    /**
     * 音声保存用フォルダ生成
     * @param bSaveSDCard TRUE=SDカードに保存、FALSE=ローカルフォルダに保存
     * @return 生成した場合、または既に存在した場合はTRUE
     */
    protected boolean CreateFolder(boolean bSaveSDCard) {
        
        boolean bResult = false;
        if (!bSaveSDCard) {
            
            bResult = CreateLocalFolder();
        }
        else {
            
            bResult = CreateSDCardFolder();
        }
        return bResult;
    }
    /**
     * ローカルフォルダに保存用のフォルダ生成
     * @return 生成した場合、または既に存在した場合はTRUE
     */
    public boolean CreateLocalFolder() {
        
        return CreateFolder(getLocalFolderPath());
    }
    /**
     * SDカードに保存用のフォルダ生成
     * @return 生成した場合、または既に存在した場合はTRUE
     */
    public boolean CreateSDCardFolder() {
        
        return CreateFolder(getSDCardFolderPath());
    }
    /**
     * ユニークなファイル名が生成
     * @param nIndex no.
     * @return ファイル名
     */
    protected static String getUniqSoundFileName(int nIndex) {
        
        return FileBaseCtrl.getUniqFileName("ActionR_", "", nIndex, ST_EXTENT);
    }
    
    // 録音の開始
    /**
     * 録音の開始
     * @param bDelBeforeFile TRUE=前回のファイルを削除する
     * @throws IOException 録音処理で例外（IOEception）
     */
    public void startRecording(boolean bDelBeforeFile) throws IOException {
    
        // 前ファイルの削除
        if (bDelBeforeFile) {
            
            // The base helper deletes the old file but does not clear the field; the field is
            // replaced only after start succeeds.
            DeleteFile(m_strSaveFilePath);
        }
        m_objMrec = new MediaRecorder();
        
        // MediaRecorder requires this order: source before output format, format before encoder,
        // and output file before prepare and start. Any other order throws IllegalStateException.
        m_objMrec.setAudioSource(MediaRecorder.AudioSource.MIC);
        m_objMrec.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        m_objMrec.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        
        String strSaveFolderPath = getLocalFolderPath();
        File objDirectory = new File(strSaveFolderPath);
        // The result is ignored; if the folder is missing, createTempFile below throws IOException
        // to the caller.
        CreateFolder(strSaveFolderPath);

        String strExtent = "." + ST_EXTENT;
        // createTempFile inserts a generated number between prefix and suffix and creates the
        // empty file, so names stay distinct even for the same prefix; the recorder then writes
        // into it.
        m_objAudioFile = File.createTempFile(
                getUniqFileNameWithoutExtent("ActionR_", "", 0), strExtent, objDirectory);
        String strSavePath = m_objAudioFile.getAbsolutePath();
        
        m_objMrec.setOutputFile(strSavePath);
        
        m_objMrec.prepare();
        m_objMrec.start();

        // Set only after start returns, so a failure in prepare or start leaves the previous path
        // and the recording flag unchanged.
        m_strSaveFilePath = strSavePath;
        m_bRecording = true;

    }
    // 録音の停止
    /**
     * 録音の停止
     */
    public void stopRecording() {

        // The recorder is released and dropped, also when stop throws, so the next startRecording
        // builds a fresh one.
        m_bRecording = false;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
            // example right after start; the exception reaches the caller after the finally block
            // runs.
            m_objMrec.stop();
        } finally {
            m_objMrec.release();
            m_objMrec = null;
        }
    }
    // ローカルフォルダからSDカードにコピー保存
    /**
     * 録音ファイルをSDカードにコピー保存
     * @return コピー先の保存ファイルパス
     */
    public String CopyFromLocalToSD() {
        
        // copyFile
        String strFuncName = "CopyFromLocalToSD";
        // An empty string is the failure result, returned when the copy reports false or any
        // exception is thrown.
        String strPath = "";
        try {
            
            String strSaveFolderPath = FileBaseCtrlEx.getSDCardFolder();
            // A new unique name is made for the SD copy instead of the local file's name.
            String strFileName = FileBaseCtrlEx.getUniqFileName("ActionR_", "", 0, ST_EXTENT);
            String strSDFilePath = FileBaseCtrlEx.getFilePath(strSaveFolderPath, strFileName);
            if (copyFile(m_strSaveFilePath, strSDFilePath)) {
                strPath = strSDFilePath;
            }
        }
        catch (Exception e) {
            
            LogEx.Error(getClass(), strFuncName, e);
            strPath = "";
        }
        return strPath;
    }
    /**
     * 録音後、保存において保存したファイルパス文字列
     * @return 録音後のファイル保存パス
     */
    public String getSavedFilePath() {
        
        return m_strSaveFilePath;
    }
    /**
     * 録音中か判定
     * @return TRUE=録音中、FALSE=録音していない
     */
    public boolean IsRecording() {
        
        return m_bRecording;
    }
}
