/*
 * Manages the app's photo files in an ImageFiles folder that the FileBaseCtrlEx base sets up,
 * either locally or on the SD card. It lists the stored photos, writes JPEG bytes to a new,
 * uniquely named .jpg file, loads bitmaps and scales them, and copies a photo beside itself.
 * addImageForJpgOnApplication creates the local folder itself before writing, so callers need not
 * call CreateLocalFolder first. The static bitmap helpers pass a null bitmap through as null
 * instead of throwing.
 */
package jp.co.mirifen.snc.ActionR.CameraCtrl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import jp.co.mirifen.snc.ActionR.Base.FileBaseCtrl;
import jp.co.mirifen.snc.ActionR.Base.FileBaseCtrlEx;
import jp.co.mirifen.snc.ActionR.Base.LogEx;
import jp.co.mirifen.snc.ActionR.Base.SearchFileInfo;

/**
 * 写真ファイルを制御するクラス
 */
public class ImageFileCtrl extends FileBaseCtrlEx {

	/** 写真保存フォルダパラメータ */
	protected static final String ST_FOLD_NM = "ImageFiles";
	/** 写真保存拡張子 */
	protected static final String ST_EXTENT = "jpg";

	/**
	 * 構築子
	 * @param context コンテキスト
	 */
	public ImageFileCtrl(Context context) {
		super(context, ST_FOLD_NM);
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
	 * ローカルフォルダ上に保存している写真ファイルのパス群を返す
	 * @return 写真ファイルのフルパス群
	 */
	public ArrayList<String> getImageFilePaths() {
		return SearchFileInfo.Search(getLocalFolderPath(), true);
	}

	/**
	 * JPEGデータをローカルフォルダのユニークなファイルに保存する
	 * @param data JPEGデータ
	 * @return 保存したファイルパス、失敗時はnull
	 */
	public String addImageForJpgOnApplication(byte[] data) {
		String strFuncName = "addImageForJpgOnApplication";
		try {
			// Its result is ignored; if the folder still does not exist, createTempFile throws and
			// the catch returns null.
			CreateLocalFolder();
			// createTempFile inserts generated characters between the prefix and the .jpg suffix
			// and only returns a file that did not exist before, so one save never overwrites
			// another. It requires the prefix to be at least three characters long.
			File objFile = File.createTempFile(getUniqFileNameWithoutExtent(ST_FILE_HEAD, "", 0),
					"." + ST_EXTENT, new File(getLocalFolderPath()));
			FileOutputStream objOut = new FileOutputStream(objFile);
			try {
				objOut.write(data);
			} finally {
				// Closing in finally releases the stream even when write throws; that exception
				// still reaches the catch below, which logs it and returns null.
				objOut.close();
			}
			return objFile.getAbsolutePath();
		} catch (Exception ex) {
			LogEx.Error(ImageFileCtrl.class, strFuncName, ex);
		}
		return null;
	}

	/**
	 * ファイルからビットマップを読み込む
	 * @param strFilePath ファイルパス
	 * @return ビットマップ、読めない場合はnull
	 */
	public static Bitmap getBitmap(String strFilePath) {
		// decodeFile returns null for a missing or undecodable file, and the scaling overload
		// hands that null back unchanged.
		return BitmapFactory.decodeFile(strFilePath);
	}

	/**
	 * ビットマップを指定倍率で拡大縮小する
	 * @param bitmap 対象ビットマップ
	 * @param dblZoom 倍率
	 * @return 拡大縮小したビットマップ、対象がnullの場合はnull
	 */
	public static Bitmap getScaleBitmap(Bitmap bitmap, double dblZoom) {
		if (bitmap == null)
			return null;
		// Each side is truncated toward zero and kept at least 1 px, because createScaledBitmap
		// rejects a zero size. At zoom 0.95, an 80 px width becomes 76; at zoom 0.001 it gives 0,
		// which is raised to 1.
		int nWidth = Math.max(1, (int)(bitmap.getWidth() * dblZoom));
		int nHeight = Math.max(1, (int)(bitmap.getHeight() * dblZoom));
		// The last argument turns on filtering, which smooths the pixels when the size changes.
		return Bitmap.createScaledBitmap(bitmap, nWidth, nHeight, true);
	}

	/**
	 * ファイルのビットマップを指定倍率で拡大縮小する
	 * @param strFilePath ファイルパス
	 * @param dblZoom 倍率
	 * @return 拡大縮小したビットマップ
	 */
	public static Bitmap getScaleBitmap(String strFilePath, double dblZoom) {
		return getScaleBitmap(getBitmap(strFilePath), dblZoom);
	}

	/**
	 * ファイルを同じフォルダにユニークな名前でコピーする
	 * @param strSourceFilePath コピー元のファイルパス
	 * @return コピー先のファイルパス、失敗時はnull
	 */
	public static String copyFileOnSameFolder(String strSourceFilePath) {
		// Uses the same ST_FILE_HEAD with an empty string and 0 that addImageForJpgOnApplication
		// passes for its names, so copies are named the same way as fresh photos.
		return FileBaseCtrl.copyFileOnSameFolder(strSourceFilePath, ST_FILE_HEAD, "", 0);
	}
}
