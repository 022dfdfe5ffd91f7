/*
 * Static file helpers based on java.io paths: copying through FileChannels, deleting, checking
 * that a file exists, creating folders and building file names from a timestamp. The public
 * wrappers catch every Exception, log it through LogEx and return false or null, while
 * copyFileBase lets exceptions reach its caller. copyFileOnSameFolder uses the path helpers to
 * split the source path into folder and extension and put a timestamp-based name between them. An
 * instance holds only the app data folder path, built from the package name.
 */
package jp.co.mirifen.snc.ActionR.Base;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

import jp.co.mirifen.snc.ActionR.data.StaticCommon;

public class FileBaseCtrl {

	//データフォルダ
	private static final String ST_DATAFOLD = "/data/data/";

	private String m_strAppFolderPath = "";

	protected Context m_context = null;

	public FileBaseCtrl(Context context) {
		super();
		m_context = context;
		// For package "a.b" the path becomes "/data/data/a.b".
		m_strAppFolderPath = ST_DATAFOLD + context.getPackageName();
	}

	public String getAppFolderPath() {
		return m_strAppFolderPath;
	}



	//ファイルをコピーする
	protected static void copyFileBase(String strSourceFilePath,
			String strCopyedFilePath) throws Exception {

		// The source is opened before the try block, so a failure here leaves nothing to close; if
		// opening the destination fails, the finally block still closes the source.
		FileChannel fcSrc = new FileInputStream(strSourceFilePath)
				.getChannel();
		FileChannel fcDest = null;

		try {
			fcDest = new FileOutputStream(strCopyedFilePath).getChannel();
			// Copies from position 0 for the full source size in a single call; FileOutputStream
			// creates the destination or truncates an existing one.
			fcSrc.transferTo(0, fcSrc.size(), fcDest);
		} finally {
			if (fcSrc != null)
				fcSrc.close();
			if (fcDest != null)
				fcDest.close();
		}
	}

	//ファイルのコピーを行う
	public static boolean copyFile(String strSourceFilePath,
			String strCopyedFilePath) {

		final String strFuncName = "copyFile";

		try {
			copyFileBase(strSourceFilePath, strCopyedFilePath);

			return true;
		} catch (Exception ex) {
			LogEx.Error(FileBaseCtrl.class, strFuncName, ex);
		}

		return false;
	}

	//ファイルパスと同じフォルダのユニークなファイルパスを取得
	protected static String getFilePathFromFilePath(String strTargetFilePath, String strHead, String strTail, int nIndex){

		// For "/x/y/photo.jpg" with nIndex 2 the result is "/x/y/" + timestamp + "2" + ".jpg".
		// strHead and strTail are passed on but do not appear in the name.
		String strFolderPath = getFolderPathFromFilePath(strTargetFilePath);
		//末尾がセパレータじゃない場合
		if(strFolderPath.length() > 0 && !strFolderPath.endsWith(File.separator)){
			strFolderPath = strFolderPath + File.separator;
		}
		String strExtent = getExtentFromFilePath(strTargetFilePath);
		String strFileName = getUniqFileNameWithoutExtent(strHead, strTail, nIndex);

		return strFolderPath + strFileName + strExtent;
	}

	//ファイルパスからフォルダを取得
	protected static String getFolderPathFromFilePath(String strTargetFilePath){
		String strFolderPath = "";
		//最後のセパレータの位置
		int nIndex = strTargetFilePath.lastIndexOf(File.separator);
		// Only a separator after position 0 counts, so "file.txt" and "/file.txt" both give "" as
		// the folder.
		if (nIndex > 0) {
			strFolderPath = strTargetFilePath.substring(0, nIndex);
		}

		return strFolderPath;
	}

	//ファイルパスから拡張子を取得
	protected static String getExtentFromFilePath(String strTargetFilePath){

		String strExtent = "";
		//拡張子と拡張子以外
		int nExtent = strTargetFilePath.lastIndexOf(".");
		// The dot is searched for in the whole path, and the result keeps the dot, so
		// "/x/photo.jpg" gives ".jpg"; no dot, or a dot at position 0, gives "".
		if (nExtent > 0) {
			strExtent = strTargetFilePath.substring(nExtent, strTargetFilePath.length());
		}

		return strExtent;
	}

	//現在のファイルが置いてあるフォルダ下へコピーをする
	public static String copyFileOnSameFolder(String strSourceFilePath,
			String strCopyHead, String strCopyTail, int nIndex) {

		final String strFuncName = "copyFileOnSameFolder";

		String strCopyedFilePath = null;

		try {
			// The results are kept apart: "" means the source is missing, null means the copy
			// failed, and anything else is the new path.
			if (!IsExist(strSourceFilePath)) {
				strCopyedFilePath = "";
			} else {
				//コピー先のファイルパスを取得してコピーする
				strCopyedFilePath = getFilePathFromFilePath(strSourceFilePath, strCopyHead, strCopyTail, nIndex);

				copyFileBase(strSourceFilePath, strCopyedFilePath);

			}

		} catch (Exception ex) {
			LogEx.Error(FileBaseCtrl.class, strFuncName, ex);
			strCopyedFilePath = null;
		}

		return strCopyedFilePath;
	}

	//ファイルの削除を行う
	public static boolean DeleteFile(String strFilePath){

		final String strFuncName = "DeleteFile";

		boolean bSuccess = true;
		try {
			File objFile = new File(strFilePath);
			// delete returns false for a file that does not exist, without throwing.
			bSuccess = objFile.delete();

		} catch (Exception ex) {
			LogEx.Error(FileBaseCtrl.class, strFuncName, ex);
			return false;
		}

		return bSuccess;
	}

	//ファイルの存在
	public static boolean IsExist(String strFilePath) {

		//ファイルの存在のチェック
		File objFile = new File(strFilePath);

		return (objFile.exists());
	}

	//セットしたフォルダからのファイルパス(app/）
	public static String getFilePath(String strBaseFolder, String strRelateFilePath) {
		//指定フォルダ
		String strPath = strBaseFolder;
		//指定相対パス
		return strPath + File.separator + strRelateFilePath;
	}

	public static String getSDCardFolder() {
		return Environment.getExternalStorageDirectory().getPath();
	}


	//フォルダを作成する
	protected static boolean CreateFolder(String strFolder) {

		final String strFuncName = "CreateFolder";

		File objFile = new File(strFolder);
		try {
			if (!objFile.exists()) {
				// mkdirs also creates missing parent folders. Its result is not used because
				// exists() afterwards decides the return value, so a folder that is already
				// present counts as success.
				objFile.mkdirs();
			}

			return objFile.exists();
		} catch (Exception ex) {
			LogEx.Error(FileBaseCtrl.class, strFuncName, ex);
		}

		return false;
	}

	//ユニークなファイル名
	protected static String getUniqFileNameWithoutExtent(String strHead, String strTail, int nIndex){

		//現在のタイムスタンプ
		String strTimeStamp = StaticCommon.getTimeStamp();

		//現在時間からファイル名を設定
		String strFileName = strTimeStamp + String.valueOf(nIndex);

		// The name is the timestamp followed by the index, for example index 3 adds "3"; strHead
		// and strTail are not used, so names are distinct only when the timestamp or the index
		// differs.
		return strFileName;
	}

	//ユニークなファイル名
	protected static String getUniqFileName(String strHead, String strTail, int nIndex, String strExtent){

		//現在時間からファイル名を設定
		String strFileName = getUniqFileNameWithoutExtent(strHead, strTail, nIndex) + "." + strExtent;

		// strExtent is expected without a dot, which is added here: "png" with index 3 gives
		// timestamp + "3.png".
		return strFileName;
	}
}
