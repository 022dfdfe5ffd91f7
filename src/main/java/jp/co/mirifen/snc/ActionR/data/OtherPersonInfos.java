/*
 * Keeps an ordered list of extra items and persists it in the same preferences store as
 * MainPersonInfo, under a count key plus three keys per index. When bInit is false, the
 * constructor reads the count and then each index's title, reading and detail; when it is true,
 * the list starts empty. Save() writes the count and every item, while Save(int) and SetDetailData
 * write only a single item's keys.
 */
package jp.co.mirifen.snc.ActionR.data;

import android.content.Context;

import java.util.ArrayList;

import jp.co.mirifen.snc.ActionR.Base.BaseInfo;
import jp.co.mirifen.snc.ActionR.Base.PrefDataInfo;

public class OtherPersonInfos extends BaseInfo{
	protected ArrayList<OtherInfo> m_aryInfos = null;
	
	public OtherPersonInfos(Context objContext, boolean bInit)
	{
		super(objContext, MainPersonInfo.PREFERENCES_FILE);
		
		m_aryInfos = new ArrayList<OtherInfo>();
		
		// 保存済みのデータを読み込む
		if (!bInit)
		{
			// The count is read first because it bounds the index loop below.
			PrefDataInfo objData= new PrefDataInfo("OtherPersonInfo_Count", 0);
			int nLength = super.getPrefData(objData).getIntData();

			for(int nIndex = 0; nIndex < nLength; nIndex++)
			{
				// 項目名
				objData = new PrefDataInfo(getNameKey(nIndex), "");
				String strTitle = super.getPrefData(objData).getStrData();
				// 項目名/よみ
				objData = new PrefDataInfo(getSubNameKey(nIndex), "");
				String strSubTitle = super.getPrefData(objData).getStrData();
				// 補足
				objData = new PrefDataInfo(getBodyKey(nIndex), "");
				String strBody = super.getPrefData(objData).getStrData();
				
				Add(strTitle, strSubTitle, strBody);
			}
		}
	}
	
	/**
	 * True once any item has a non-empty detail; the loop stops at the first such item, and an
	 * empty list or items with only titles give false.
	 */
	public boolean IsExistSetData()
	{
		boolean bExist = false;
		
		for(int nIndex = 0; nIndex < m_aryInfos.size() && !bExist; nIndex++)
		{
			OtherInfo objInfo = m_aryInfos.get(nIndex);
			// データが登録しているか？
			if (objInfo.m_strDetail.length() > 0)
				bExist = true;
		}
		
		return bExist;
	}
	
	public void Add(String strTitle, String strSubTitle, String strDetail)
	{
		OtherInfo objInfo = new OtherInfo(strTitle, strSubTitle, strDetail);
		Add(objInfo);
	}
	public void Add(OtherInfo objInfo)
	{
		m_aryInfos.add(objInfo);
	}

	/**
	 * Clears memory only; the stored keys change only when Save later writes a new count and new
	 * items.
	 */
	public void ClearData()
	{
		m_aryInfos.clear();
	}
	
	public int getCount()
	{
		return m_aryInfos.size();
	}
	
	/**
	 * nIndex must lie in 0..getCount()-1, or ArrayList throws IndexOutOfBoundsException.
	 */
	public OtherInfo getInfo(int nIndex)
	{
		return m_aryInfos.get(nIndex);
	}
	
	public void SetDetailData(int nIndex, String strDetail)
	{
		// メモリ上設定
		OtherInfo objInfo = m_aryInfos.get(nIndex);
		// Changes the shared object in place and then saves only this index, so the count key is
		// not rewritten.
		objInfo.setDetail(strDetail);
		m_aryInfos.set(nIndex, objInfo);
		// 保存
		Save(nIndex);
	}
	
	/**
	 * For index 2 the keys are OtherInfo_2, OtherInfo_2_SubName and OtherInfo_2_Body.
	 */
	protected String getNameKey(int nIndex)
	{
		return "OtherInfo_" + String.valueOf(nIndex);
	}
	protected String getSubNameKey(int nIndex)
	{
		return getNameKey(nIndex) + "_SubName";
	}
	protected String getBodyKey(int nIndex)
	{
		return getNameKey(nIndex) + "_Body";
	}
	
	/**
	 * このインデックスのデータを保存
	 * @param nIndex データのインデックス
	 */
	public void Save(int nIndex)
	{
		// Writes only this index's three keys; an index at or beyond the stored count is not
		// loaded back until Save() rewrites the count.
		OtherInfo objInfo = m_aryInfos.get(nIndex);
		
		String strName = getNameKey(nIndex);
		String strSubName = getSubNameKey(nIndex);
		String strBody = getBodyKey(nIndex);

		// 名前
		PrefDataInfo objData= new PrefDataInfo(strName, "");
		objData.SetData(objInfo.getTitle());
	    super.Save(objData);
	    // 名前(よみ)
		PrefDataInfo objSubData= new PrefDataInfo(strSubName, "");
		objSubData.SetData(objInfo.getSubTitle());
	    super.Save(objSubData);
	    // 補足
		PrefDataInfo objBodyData= new PrefDataInfo(strBody, "");
		objBodyData.SetData(objInfo.getDetail());
	    super.Save(objBodyData);
	}
	
	// 全データを保存
	public void Save()
	{
		// 長さを保持
		PrefDataInfo objData= new PrefDataInfo("OtherPersonInfo_Count", getCount());
	    // The count is written before the items, and the constructor reads it to know how many
	    // indexes to load.
	    objData.SetData(getCount());
		super.Save(objData);
		
		// データを保持
		for(int nIndex = 0; nIndex < getCount(); nIndex++)
		{
			Save(nIndex);
		}
	}
}
