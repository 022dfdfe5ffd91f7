/*
 * Serializable record item holding an id, a title, its reading and an edited flag; SetParam and
 * Clear both reset the flag to false, so only setEdited can raise it.
 */
package jp.co.mirifen.snc.ActionR.data;

import java.io.Serializable;

/**
 * 記録情報
 *
 */
public class RecordInfo implements Serializable{
	/**
	 * Changing this breaks the reading of instances serialized with the old value.
	 */
	private static final long serialVersionUID = 42L;
	
	// ID
	protected int m_nID;
	// タイトル（項目名）
	protected String m_strTitle;
	// サブタイトル（項目名よみ）
	protected String m_strSubTitle;
	// 編集されたか？
	protected boolean m_bEdited;

	public RecordInfo()
	{
		Clear();
	}
	
	public void Clear(){
		m_nID = -1;
		m_strTitle = "";
		m_strSubTitle = "";
		m_bEdited = false;
	}
	
	public boolean IsBlank(){
		// Blank only when both the title and the reading are empty; an id alone does not count.
		return (m_strTitle.length() == 0 &&
				m_strSubTitle.length() == 0);
	}
	
	public void SetParam(int nID, String strTitle, String strSubTitle)
	{
		m_nID = nID;
		m_strTitle = strTitle;
		m_strSubTitle = strSubTitle;
		m_bEdited = false;
	}
	
	public boolean getEdited(){
		return m_bEdited;
	}
	
	public void setEdited(boolean bEdited){
		m_bEdited = bEdited;
	}
	
	public int getID()
	{
		return m_nID;
	}
	public String getTitle()
	{
		return m_strTitle;
	}
	public String getSubTitle()
	{
		return m_strSubTitle;
	}
}
