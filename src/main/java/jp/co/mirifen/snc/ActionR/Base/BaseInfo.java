/*
 * Keeps typed settings in one named SharedPreferences file for a list of PrefDataInfo entries that
 * the caller owns and passes into each call. An entry is found by key in that list, and then its
 * in-memory value is read or written. Every setData overload writes the value into the entry and
 * commits that one entry right away. getPrefArray reloads all entries from storage, and the list
 * form of Save writes them all through one editor with a single commit. The entry's data type
 * picks the typed getter or putter, and any type other than INT, LONG, FLOAT or BOOL is handled as
 * a string.
 */
package jp.co.mirifen.snc.ActionR.Base;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class BaseInfo {

	/**
	 * コンストラクタ
	 * @param objContext
	 * @param strPrefFileName
	 */
	public BaseInfo(Context objContext, String strPrefFileName) {
		super();
		m_strPrefFileName = strPrefFileName;
		m_context = objContext;
	}

	//Preferenceファイル名
	protected String m_strPrefFileName = "";

	//コンテキスト
	protected Context m_context;

	//指定KEYの設定データの取得
	protected PrefDataInfo getData(ArrayList<PrefDataInfo> aryDatas, String strTargetKey) {

		// Linear scan with equalsIgnoreCase, so "Volume" and "volume" find the same entry and the
		// first match wins; the result is null when no key matches.
		for (int i = 0; i < aryDatas.size(); i++) {
			PrefDataInfo objData = aryDatas.get(i);
			String strKey = objData.getKey();

			//同じKEYを見つける
			if(strTargetKey.equalsIgnoreCase(strKey)){
				return objData;
			}
		}

		return null;
	}

	//データのセット
	public void setData(ArrayList<PrefDataInfo> aryDatas, String strTargetKey, String strValue){
		// A key that is not in the list is ignored: nothing is stored and no error is raised, and
		// the same holds for every setData overload below.
		PrefDataInfo objData = getData(aryDatas, strTargetKey);
		if(objData != null) {
			objData.SetData(strValue);

			//保存する
			Save(objData, null);
		}
	}

	//データのセット
	public void setData(ArrayList<PrefDataInfo> aryDatas, String strTargetKey, long nValue){
		PrefDataInfo objData = getData(aryDatas, strTargetKey);
		if(objData != null) {
			objData.SetData(nValue);

			//保存する
			Save(objData, null);
		}
	}

	//データのセット
	public void setData(ArrayList<PrefDataInfo> aryDatas, String strTargetKey, float flValue){
		PrefDataInfo objData = getData(aryDatas, strTargetKey);
		if(objData != null) {
			objData.SetData(flValue);

			//保存する
			Save(objData, null);
		}
	}

	//データのセット
	public void setData(ArrayList<PrefDataInfo> aryDatas, String strTargetKey, boolean bValue){
		PrefDataInfo objData = getData(aryDatas, strTargetKey);
		if(objData != null) {
			objData.SetData(bValue);

			//保存する
			Save(objData, null);
		}
	}

	//データのセット
	public void setData(ArrayList<PrefDataInfo> aryDatas, String strTargetKey, int nValue){
		PrefDataInfo objData = getData(aryDatas, strTargetKey);
		if(objData != null) {
			objData.SetData(nValue);

			//保存する
			Save(objData, null);
		}
	}

	//文字列データの取得
	public String getStrData(ArrayList<PrefDataInfo> aryDatas, String strTargetKey){
		// A missing key gives "" here, while the int, float and long getters return -1 and the
		// boolean getter returns false.
		PrefDataInfo objData = getData(aryDatas, strTargetKey);
		if(objData == null) {
			return "";
		}

		return objData.getStrData();
	}

	//整数データの取得
	public int getIntData(ArrayList<PrefDataInfo> aryDatas, String strTargetKey){
		PrefDataInfo objData = getData(aryDatas, strTargetKey);
		if(objData == null) {
			// This -1 is the same value as a stored -1, so a caller that must tell the two apart
			// has to make sure the key is in the list first.
			return -1;
		}
		return objData.getIntData();
	}

	//Floatデータの取得
	public float getFloatData(ArrayList<PrefDataInfo> aryDatas, String strTargetKey){
		PrefDataInfo objData = getData(aryDatas, strTargetKey);
		if(objData == null) {
			return -1;
		}
		return objData.getFloatData();
	}

	//Longデータの取得
	public long getLongData(ArrayList<PrefDataInfo> aryDatas, String strTargetKey){
		PrefDataInfo objData = getData(aryDatas, strTargetKey);
		if(objData == null) {
			return -1;
		}
		return objData.getLongData();
	}

	//Booleanデータの取得
	public boolean getBooleanData(ArrayList<PrefDataInfo> aryDatas, String strTargetKey){
		PrefDataInfo objData = getData(aryDatas, strTargetKey);
		if(objData == null) {
			return false;
		}
		return objData.getBooleanData();
	}

	//PrefDataInfoから取得する
	protected PrefDataInfo getPrefData(PrefDataInfo objInfo, SharedPreferences setting){
		// A null preferences object makes this call open the file itself, so a single lookup works
		// alone, while getPrefArray passes one already open for its whole loop.
		if (setting == null) {
			setting = getPreference();
		}

		// Each key is read with its type's getter; a key never saved yields the entry's own
		// default for that type, and that value is written into the entry, which is changed in
		// place and returned.
		switch (objInfo.getDataType()) {
		case INT:
			objInfo.SetData(setting.getInt(objInfo.getKey(), objInfo.getDefIntData()));
			break;
		case LONG:
			objInfo.SetData(setting.getLong(objInfo.getKey(), objInfo.getDefLongData()));
			break;
		case FLOAT:
			objInfo.SetData(setting.getFloat(objInfo.getKey(), objInfo.getDefFloatData()));
			break;
		case BOOL:
			objInfo.SetData(setting.getBoolean(objInfo.getKey(), objInfo.getDefBooleanData()));
			break;
			//STRING
		default:
			objInfo.SetData(setting.getString(objInfo.getKey(), objInfo.getDefStrData()));
			break;
		}

		return objInfo;
	}

	//PrefDataInfoから取得する
	public PrefDataInfo getPrefData(PrefDataInfo objInfo){
		return getPrefData(objInfo, null);
	}

	//Preferenceからデータを取得する
	public ArrayList<PrefDataInfo> getPrefArray(ArrayList<PrefDataInfo> aryDatas) {
		// Opens the file once and reuses it for every entry; the list is updated in place and the
		// same list object is returned.
		SharedPreferences setting = getPreference();

		for (int i = 0; i < aryDatas.size(); i++) {
			PrefDataInfo objData = aryDatas.get(i);
			//読み込み
			objData = getPrefData(objData, setting);
			aryDatas.set(i, objData);
		}
		return aryDatas;
	}

	//Preferenceに保存する
	protected void Save(PrefDataInfo infoData, SharedPreferences.Editor editor) {
		// bSave records whether this call created the editor. Only then does it commit, so a
		// caller that passes its own editor can batch several puts into one commit.
		boolean bSave = false;
		if (editor == null) {
			editor = getPreferenceEditor();
			bSave = true;
		}
		switch (infoData.getDataType()) {
		case INT:
			editor.putInt(infoData.getKey() , infoData.getIntData());
			break;
		case LONG:
			editor.putLong(infoData.getKey() , infoData.getLongData());
			break;
		case FLOAT:
			editor.putFloat(infoData.getKey() , infoData.getFloatData());
			break;
		case BOOL:
			editor.putBoolean(infoData.getKey() , infoData.getBooleanData());
			break;
			//STRING
		default:
			editor.putString(infoData.getKey() , infoData.getStrData());
			break;
		}

		if (bSave) {
			// commit writes synchronously; its boolean result is not checked here.
			editor.commit();
		}
	}
	public void Save(PrefDataInfo infoData) {
		Save(infoData, null);
	}

	//Preferenceにデータを保存する
	protected void Save(ArrayList<PrefDataInfo> aryDatas, SharedPreferences.Editor editor) {
		// Same ownership rule as the single-entry Save: one editor is made and passed to each
		// inner Save, so those calls do not commit, and the one commit happens after all entries
		// are put.
		boolean bSave = false;
		if (editor == null) {
			editor = getPreferenceEditor();
			bSave = true;
		}
		for (int i = 0; i < aryDatas.size(); i++) {
			PrefDataInfo objData = aryDatas.get(i);
			//書き込み
			Save(objData, editor);
		}
		if (bSave) {
			editor.commit();
		}
	}
	public void Save(ArrayList<PrefDataInfo> aryDatas) {
		Save(aryDatas, null);
	}

	//Preferenceの取得
	protected SharedPreferences getPreference() {
		return getPreference(m_context, m_strPrefFileName);
	}
	//Preferenceの取得
	protected static SharedPreferences getPreference(Context objContext, String strPrefFileName) {
		// MODE_PRIVATE makes the file accessible only to this app; the file name picks which
		// settings file all reads and writes use.
		SharedPreferences pref = objContext.getSharedPreferences(strPrefFileName, Context.MODE_PRIVATE);
		return pref;
	}

	//Preferencesの編集オブジェクトを取得
	protected static SharedPreferences.Editor getPreferenceEditor(Context objContext, String strPrefFileName) {
		return getPreference(objContext, strPrefFileName).edit();
	}
	protected SharedPreferences.Editor getPreferenceEditor() {
		return getPreferenceEditor(m_context, m_strPrefFileName);
	}

	//保存データのクリア
	protected static void clearSaveData(Context objContext, String strPrefFileName) {
		SharedPreferences.Editor editor = getPreferenceEditor(objContext, strPrefFileName);
		// clear removes every key in the named file, not only the keys of one list, and commit
		// applies this at once.
		editor.clear().commit();
	}

	public void clearSaveData() {
		clearSaveData(m_context, m_strPrefFileName);
	}
}
