/*
 * Plain holder for a person row: id, name, reading, notes, and creation and record stamps as int
 * YYYYMMDD and HHmmss values. SetParamForCreate fills a new person with id -1 and the current
 * time, while SetParamForSelect sets every field from the values it is given.
 */
package jp.co.mirifen.snc.ActionR.data;

public class PersonInfo {
	/**
	 * -1 means no id has been assigned yet.
	 */
	protected long m_nID;
	protected String m_strName;
	protected String m_strSubName;
	protected String m_strNotes;
	protected int m_nCreateYYYYMMDD;
	protected int m_nCreateHHmmss;
	protected int m_nRecordYYYYMMDD;
	protected int m_nRecordHHmmss;
	
	public PersonInfo()
	{
		m_nID = -1;
		m_strName = "";
		m_strSubName = "";
		m_strNotes = "";
		m_nCreateYYYYMMDD = 0;
		m_nCreateHHmmss = 0;
		m_nRecordYYYYMMDD = 0;
		m_nRecordHHmmss = 0;
		
		Clear();
	}
	
	protected void Clear()
	{
		m_nID = -1;
		m_strName = "";
		m_strSubName = "";
		m_strNotes = "";
		m_nCreateYYYYMMDD = 0;
		m_nCreateHHmmss = 0;
		m_nRecordYYYYMMDD = 0;
		m_nRecordHHmmss = 0;
	}
	
	public void SetParamForCreate(String strName, String strSubName, String strNotes)
	{
		Clear();
		DateInfo objDateInfo = DateInfo.getDateInfoFromNow();
		
		// One DateInfo supplies both pairs, so a new person's creation and record stamps are
		// identical.
		SetParamForSelect(-1, strName, strSubName, strNotes,
						objDateInfo.getYYYYMMDD(),
						objDateInfo.getHHmmss(),
						objDateInfo.getYYYYMMDD(),
						objDateInfo.getHHmmss());
	}
	public void SetParamForSelect(long nID, String strName, String strSubName, String strNotes,
						int nCreateYYYYMMDD, int nCreateHHmmss,
						int nRecordYYYYMMDD, int nRecordHHmmss)
	{
		m_nID = nID;
		m_strName = strName;
		m_strSubName = strSubName;
		m_strNotes = strNotes;
		m_nCreateYYYYMMDD = nCreateYYYYMMDD;
		m_nCreateHHmmss = nCreateHHmmss;
		m_nRecordYYYYMMDD = nRecordYYYYMMDD;
		m_nRecordHHmmss = nRecordHHmmss;
	}

	public long getID()
	{
		return m_nID;
	}
	public String getName()
	{
		return m_strName;
	}
	public String getSubName()
	{
		return m_strSubName;
	}
	public String getNotes()
	{
		return m_strNotes;
	}
	/**
	 * Returns the creation date as YYYYMMDD; getCreateHHmmss supplies the time part.
	 */
	public int getCreateDT()
	{
		return m_nCreateYYYYMMDD;
	}
	public int getCreateHHmmss()
	{
		return m_nCreateHHmmss;
	}
	public int getRecordYYYYMMDD()
	{
		return m_nRecordYYYYMMDD;
	}
	public int getRecordHHmmss()
	{
		return m_nRecordHHmmss;
	}
}
