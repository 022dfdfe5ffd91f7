/*
 * Queries the camera parameters for their supported preview sizes. Any exception from the query is
 * passed to LogEx.Error and becomes a null result, so callers must handle null.
 */
package jp.co.mirifen.snc.ActionR.Base;

import android.hardware.Camera;

import java.util.List;

/**
 * 端末により存在しないAPIを呼び出すためのクラス
 */
public class Reflect {

	/**
	 * カメラのサポートしているプレビューサイズを取得する
	 * @param params カメラのパラメータ
	 * @return プレビューサイズ群、取得できない場合はnull
	 */
	public static List<Camera.Size> getSupportedPreviewSizes(Camera.Parameters params) {
		try {
			return params.getSupportedPreviewSizes();
		} catch (Exception ex) {
			LogEx.Error(Reflect.class, "getSupportedPreviewSizes", ex);
		}
		// Reached only after the catch has logged a failure.
		return null;
	}
}
