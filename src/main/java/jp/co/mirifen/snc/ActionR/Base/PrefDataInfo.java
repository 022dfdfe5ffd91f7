/*
 * Describes one stored preference: its key, which of five value types it holds, a default for that
 * type and a current value. Each constructor picks the type tag from its default's Java type, so
 * new PrefDataInfo("k", 3) is INT and new PrefDataInfo("k", 3L) is LONG. Callers read getDataType
 * and then use the matching SetData and get methods; nothing here checks that the type and the
 * method agree.
 */
package jp.co.mirifen.snc.ActionR.Base;

public class PrefDataInfo
{
	public static enum enPrefData
	{
		STR,
		INT,
		LONG,
		FLOAT,
		BOOL
	}

	protected String m_strKey;
	public enPrefData m_nPrefData = enPrefData.STR;

	/**
	 * Only the value and default fields matching m_nPrefData are meaningful; the others stay at
	 * their Java defaults (null, 0, 0L, 0f, false) until a SetData overload or constructor writes
	 * them.
	 */
	protected String m_strData;
	protected int m_nData;
	protected long m_lngData;
	protected float m_flData;
	protected boolean m_bData;

	protected String m_strDefData;
	protected int m_nDefData;
	protected long m_lngDefData;
	protected float m_flDefData;
	protected boolean m_bDefData;

	public PrefDataInfo(String strKey, float flDefData)
	{
		m_strKey = strKey;
		m_nPrefData = enPrefData.FLOAT;
		m_flDefData = flDefData;
	}

	public PrefDataInfo(String strKey, int nDefData)
	{
		m_strKey = strKey;
		m_nPrefData = enPrefData.INT;
		m_nDefData = nDefData;
	}

	public PrefDataInfo(String strKey, long lngDefData)
	{
		m_strKey = strKey;
		m_nPrefData = enPrefData.LONG;
		m_lngDefData = lngDefData;
	}

	public PrefDataInfo(String strKey, String strDefData)
	{
		m_strKey = strKey;
		m_nPrefData = enPrefData.STR;
		m_strDefData = strDefData;
	}

	public PrefDataInfo(String strKey, boolean bDefData)
	{
		m_strKey = strKey;
		m_nPrefData = enPrefData.BOOL;
		m_bDefData = bDefData;
	}

	public String getKey()
	{
		return m_strKey;
	}

	public enPrefData getDataType()
	{
		return m_nPrefData;
	}

	public void SetData(String strData)
	{
		m_strData = strData;
	}

	public void SetData(int nData)
	{
		m_nData = nData;
	}

	public void SetData(float flData)
	{
		m_flData = flData;
	}

	public void SetData(long lngData)
	{
		m_lngData = lngData;
	}

	public void SetData(boolean bData)
	{
		m_bData = bData;
	}

	public String getDefStrData()
	{
		return m_strDefData;
	}

	public int getDefIntData()
	{
		return m_nDefData;
	}

	public float getDefFloatData()
	{
		return m_flDefData;
	}

	public long getDefLongData()
	{
		return m_lngDefData;
	}

	public boolean getDefBooleanData()
	{
		return m_bDefData;
	}

	public String getStrData()
	{
		return m_strData;
	}

	public int getIntData()
	{
		return m_nData;
	}

	public float getFloatData()
	{
		return m_flData;
	}

	public long getLongData()
	{
		return m_lngData;
	}

	public boolean getBooleanData()
	{
		return m_bData;
	}

}
