/*
 * Keeps the main person's profile (name, reading, notes, age, sex, address, telephone) as a list
 * of key/default entries in one named preferences store. The constructor builds the entries and
 * replaces them with what the base class reads back. Every getter and setter then finds its entry
 * by key through base helpers, so edits stay in memory until Save writes the whole list. Sex is
 * kept as int code 0, 1 or 2, which maps both to enSex and to captions loaded from resources.
 */
package jp.co.mirifen.snc.ActionR.data;

import android.content.Context;

import java.util.ArrayList;

import jp.co.mirifen.snc.ActionR.Base.BaseInfo;
import jp.co.mirifen.snc.ActionR.Base.PrefDataInfo;
import jp.co.mirifen.snc.ActionR.R;

public class MainPersonInfo extends BaseInfo{
	/**
	 * Stored as codes NON_SET 0, MAN 1, WOMAN 2; getSexIndex and getSex convert between the two.
	 */
	public enum enSex{
		NON_SET,
		MAN,
		WOMAN,
	}
	
	/**
	 * Store name; OtherPersonInfos opens the same store, so the keys of both classes live side by
	 * side.
	 */
	public static final String PREFERENCES_FILE = "ActionR_Person";
	/**
	 * SetParam matches entries by these exact key strings, so an entry whose key differs there is
	 * skipped without notice.
	 */
	protected ArrayList<PrefDataInfo> m_aryDatas = null;
	// 性別表示文字
	protected String[] m_strCaptions;
	public MainPersonInfo(Context objContext, boolean bInit)
	{
		super(objContext, PREFERENCES_FILE);
		
		m_aryDatas = new ArrayList<PrefDataInfo>();
		
		// 名前
		PrefDataInfo objData = new PrefDataInfo("m_strPersonName", "");
		m_aryDatas.add(objData);

		// よみがな
		objData = new PrefDataInfo("m_strPersonSubName", "");
		m_aryDatas.add(objData);
		
		// 備考
		objData = new PrefDataInfo("m_strNotes", "");
		m_aryDatas.add(objData);
		
		// 年齢
		objData = new PrefDataInfo("m_nAge", -1);
		m_aryDatas.add(objData);
		
		// 性別
		objData = new PrefDataInfo("m_nSex", 0);
		m_aryDatas.add(objData);
		
		// 住所
		objData = new PrefDataInfo("m_strAddress", "");
		m_aryDatas.add(objData);
		
		// 電話番号
		objData = new PrefDataInfo("m_strTelephone", "");
		m_aryDatas.add(objData);
		
		// PrefArrayから読み込む
		m_aryDatas = super.getPrefArray(m_aryDatas);
		
		// 性別表示文字
		m_strCaptions = new String[3];
		m_strCaptions[1] = objContext.getString(R.string.caption_sex_man);
		m_strCaptions[2] = objContext.getString(R.string.caption_sex_woman);
		m_strCaptions[0] = objContext.getString(R.string.caption_sex_non);
	}
	
	/**
	 * Sets all seven fields in one pass by comparing each entry's key case-insensitively and
	 * storing the matching argument; nothing is persisted until Save.
	 */
	public void SetParam(String strPersonName, String strPersonSubName, String strNotes,
			int nAge,  enSex nSex, String strAddress, String strTelephone)
	{
		for(int nIndex = 0; nIndex < m_aryDatas.size(); nIndex++)
		{
			PrefDataInfo objData = m_aryDatas.get(nIndex);
			if (objData.getKey().equalsIgnoreCase("m_strPersonName"))
			{
				objData.SetData(strPersonName);
				m_aryDatas.set(nIndex, objData);
			}
			else if (objData.getKey().equalsIgnoreCase("m_strPersonSubName"))
			{
				objData.SetData(strPersonSubName);
				m_aryDatas.set(nIndex, objData);
			}
			else if (objData.getKey().equalsIgnoreCase("m_strNotes"))
			{
				objData.SetData(strNotes);
				m_aryDatas.set(nIndex, objData);
			}
			else if (objData.getKey().equalsIgnoreCase("m_nAge"))
			{
				objData.SetData(nAge);
				m_aryDatas.set(nIndex, objData);
			}
			else if (objData.getKey().equalsIgnoreCase("m_nSex"))
			{
				// NON_SET matches no case and keeps 0, the same mapping as getSexIndex.
				int nDataSex = 0;
				switch(nSex)
				{
				case MAN:
					nDataSex = 1;
					break;
				case WOMAN:
					nDataSex = 2;
					break;
				}
				objData.SetData(nDataSex);
				m_aryDatas.set(nIndex, objData);
			}
			else if (objData.getKey().equalsIgnoreCase("m_strAddress"))
			{
				objData.SetData(strAddress);
				m_aryDatas.set(nIndex, objData);
			}
			else if (objData.getKey().equalsIgnoreCase("m_strTelephone"))
			{
				objData.SetData(strTelephone);
				m_aryDatas.set(nIndex, objData);
			}
		}
	}

	/**
	 * 名前
	 * @return
	 */
	public String getPersonName(){
		return getStrData(m_aryDatas, "m_strPersonName");
	}
	public void setPersonName(String strPersonName){
		setData(m_aryDatas, "m_strPersonName", strPersonName);
	}
	/**
	 * よみがな
	 * @return
	 */
	public String getPersonSubName(){
		return getStrData(m_aryDatas, "m_strPersonSubName");
	}
	public void setPersonSubName(String strPersonSubName){
		setData(m_aryDatas, "m_strPersonSubName", strPersonSubName);
	}
	/**
	 * 備考
	 * @return
	 */
	public String getNotes(){
		return getStrData(m_aryDatas, "m_strNotes");
	}
	public void setNotes(String strNotes){
		setData(m_aryDatas, "m_strNotes", strNotes);
	}
	/**
	 * 年齢
	 */
	public void setAge(String strAge){
		// The text goes through StaticCommon.ConvertToInt with -1 as the fallback argument,
		// matching the not-set default.
		int nData = StaticCommon.ConvertToInt(strAge, -1);
		setAge(nData);
	}
	public void setAge(int nAge){
		setData(m_aryDatas, "m_nAge", nAge);
	}
	public int getAge(){
		return getIntData(m_aryDatas, "m_nAge");
	}
	/**
	 * 性別
	 */
	public void setSex(enSex nSex){
		int nData = getSexIndex(nSex);
		setSex(nData);
	}
	public void setSex(int nSex){
		setData(m_aryDatas, "m_nSex", nSex);
	}
	/**
	 * Maps enSex to the stored code, e.g. WOMAN gives 2 and NON_SET gives 0.
	 */
	static public int getSexIndex(enSex nSex)
	{
		int nIndex = 0;
		switch(nSex)
		{
		case MAN:
			nIndex = 1;
			break;
		case WOMAN:
			nIndex = 2;
			break;
		}
		
		return nIndex;
	}
	/**
	 * Inverse of getSexIndex: 1 gives MAN, 2 gives WOMAN, and any other code, such as -1 or 5,
	 * gives NON_SET.
	 */
	static public enSex getSex(int nSelectSex){
		enSex nSex = enSex.NON_SET;
		
		switch(nSelectSex){
		case 1:
			nSex = enSex.MAN;
			break;
		case 2:
			nSex = enSex.WOMAN;
			break;
		}
		
		return nSex;
	}
	public enSex getSex()
	{
		int nData = getIntData(m_aryDatas, "m_nSex");
		return getSex(nData);
	}
	/**
	 * Cycles from the stored value NON_SET to MAN to WOMAN and back to NON_SET; it only returns
	 * the next value, so the caller must pass it to setSex to keep it.
	 */
	public enSex getNextSex()
	{
		enSex nSex = getSex();
		
		switch(nSex)
		{
		case NON_SET:
			nSex = enSex.MAN;
			break;
		case MAN:
			nSex = enSex.WOMAN;
			break;
		case WOMAN:
			nSex = enSex.NON_SET;
			break;
		}
		
		return nSex;
	}
	public String[] getSexCaptions()
	{
		return m_strCaptions;
	}
	/**
	 * Starts from caption 0 so that NON_SET gets the not-set caption.
	 */
	public String getSexStringType(enSex nSex)
	{
		String strTransSex = m_strCaptions[0];
		switch(nSex)
		{
		case MAN:
			strTransSex = m_strCaptions[1];
			break;
		case WOMAN:
			strTransSex = m_strCaptions[2];
			break;
		}
		
		return strTransSex;
	}
	public String getSexStringType()
	{
		enSex nSex = getSex();
		return getSexStringType(nSex);
	}
	
	/**
	 * 住所
	 * @return
	 */
	public String getAddress(){
		return getStrData(m_aryDatas, "m_strAddress");
	}
	public void setAddress(String strAddress){
		setData(m_aryDatas, "m_strAddress", strAddress);
	}
	/**
	 * 電話番号
	 */
	public String getTelephone(){
		return getStrData(m_aryDatas, "m_strTelephone");
	}
	public void setTelephone(String strTelephone){
		setData(m_aryDatas, "m_strTelephone", strTelephone);
	}
	
	/**
	 * Static, so it clears the store by name without loading it; existing instances keep their
	 * in-memory values and write them again on Save.
	 */
	public static void ClearParam(Context objContext)
	{
		clearSaveData(objContext, PREFERENCES_FILE);
	}
	
	public void Save()
	{
	    super.Save(m_aryDatas);
	}
}
