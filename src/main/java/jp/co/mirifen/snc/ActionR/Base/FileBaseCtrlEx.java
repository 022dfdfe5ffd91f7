/*
 * Extends FileBaseCtrl with two folder roots per subfolder, fixed in the constructor: one under
 * the app data folder and one under an "ActionR" folder on external storage, each with a "Temp"
 * child. These are path strings only; no folders are created here.
 */
package jp.co.mirifen.snc.ActionR.Base;

import android.content.Context;

import java.io.File;

import jp.co.mirifen.snc.ActionR.data.StaticCommon;

public class FileBaseCtrlEx extends FileBaseCtrl {

	protected static final String ST_APPDIR_TEMP = "Temp";
	protected static final String ST_FILE_HEAD = "ActionR_";
	//アプリフォルダ(各アプリで設定している）
	protected static final String ST_APPDIR_PATH = "ActionR";

	private String m_strLocalFolderPath = "";
	private String m_strSDCardFolderPath = "";

	public FileBaseCtrlEx(Context context, String strSubFolderName) {
		super(context);
		// For subfolder "img" the local path is "/data/data/<package>/img" and the external one is
		// "<external storage>/ActionR/img". The static getFilePath here hides the parent's and
		// joins with one separator, with no check for a trailing one.
		m_strLocalFolderPath = getFilePath(super.getAppFolderPath(), strSubFolderName);
		m_strSDCardFolderPath = getFilePath( getFilePath(getSDCardFolder(), ST_APPDIR_PATH) , strSubFolderName);
	}

	public String getLocalFolderPath() {
		return m_strLocalFolderPath;
	}

	public String getLocalTempFolderPath() {
		// The Temp paths are worked out on each call from the stored root, e.g.
		// "/data/data/<package>/img/Temp".
		return getFilePath(m_strLocalFolderPath, ST_APPDIR_TEMP);
	}


	public String getSDCardFolderPath() {
		return m_strSDCardFolderPath;
	}

	public String getSDCardTempFolderPath() {
		return getFilePath(m_strSDCardFolderPath, ST_APPDIR_TEMP);
	}


	//セットしたフォルダからのファイルパス(app/）
	public static String getFilePath(String strBaseFolder, String strRelateFilePath) {
		//指定フォルダ
		String strPath = strBaseFolder;
		//指定相対パス
		return strPath + File.separator + strRelateFilePath;
	}

	//ユニークなファイル名
	protected static String getUniqFileName(String strHead, String strTail, int nIndex, String strExtent){

		//現在のタイムスタンプ
		String strTimeStamp = StaticCommon.getTimeStamp();

		//現在時間からファイル名を設定
		String strFileName = strTimeStamp + String.valueOf(nIndex) + "." + strExtent;

		// This static method hides the parent's getUniqFileName and builds the same timestamp +
		// index + "." + extension name directly; the parent's getFilePathFromFilePath still calls
		// the parent's name helpers.
		return strFileName;
	}

}
