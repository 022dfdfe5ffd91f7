/*
 * Bundles the text of a dialog (title, message, OK and cancel labels) with one int, one String and
 * one boolean payload, which are read back through getters. Every constructor ends in the String
 * form of SetParam, which calls Clear first and then copies only non-null strings, so a null
 * argument leaves "" and never null. The Object constructors with five to seven arguments go
 * through the Object form of SetParam, which converts the int and boolean payloads from their text
 * and casts the other arguments to String.
 */
package jp.co.mirifen.snc.ActionR.Base;

import jp.co.mirifen.snc.ActionR.data.StaticCommon;

public class MessageData
{

	protected String m_strTitle = "";
	protected String m_strMessage = "";
	protected String m_strOk = "";
	protected String m_strCancel = "";
	/**
	 * -1 is the value kept when no number is given or conversion fails; "" and false play the same
	 * role for the other two payloads.
	 */
	protected int m_nData = -1;
	protected String m_strData = "";
	protected boolean m_bData = false;

	public MessageData(Object objTitle, Object objMessage, Object objOK, Object objCancel)
	{
		this.SetParam((String)objTitle, (String)objMessage, (String)objOK, (String)objCancel, -1, "", false);
	}

	public MessageData(Object objTitle, Object objMessage, Object objOK, Object objCancel, Object objData)
	{
		// Passing null for the missing payloads makes SetParam keep the defaults -1, "" and false.
		this.SetParam(objTitle, objMessage, objOK, objCancel, objData, null, null);
	}

	public MessageData(Object objTitle, Object objMessage, Object objOK, Object objCancel, Object objData, Object objData2)
	{
		this.SetParam(objTitle, objMessage, objOK, objCancel, objData, objData2, null);
	}

	public MessageData(Object objTitle, Object objMessage, Object objOK, Object objCancel, Object objData, Object objData2, Object objData3)
	{
		this.SetParam(objTitle, objMessage, objOK, objCancel, objData, objData2, objData3);
	}

	public MessageData(String strTitle, String strMessage, String strOK, String strCancel)
	{
		this.SetParam(strTitle, strMessage, strOK, strCancel, -1, "", false);
	}

	public MessageData(String strTitle, String strMessage, String strOK, String strCancel, int nData, String strData, boolean bData)
	{
		this.SetParam(strTitle, strMessage, strOK, strCancel, nData, strData, bData);
	}

	protected void SetParam(Object objTitle, Object objMessage, Object objOK, Object objCancel, Object objData, Object objData2, Object objData3)
	{
		int nData = -1;
		if (objData != null)
		{
			try
			{
				// Conversion works on the text of objData, so an Integer 5 and the string "5" both
				// give 5; any exception leaves -1.
				nData = StaticCommon.ConvertToInt(objData.toString(), -1);
			}
			catch (Exception e)
			{
			}
		}

		boolean bData = false;
		if (objData3 != null)
		{
			try
			{
				// parseBoolean gives true only for "true" in any letter case, so "yes" or "1"
				// yield false.
				bData = Boolean.parseBoolean(objData3.toString());
			}
			catch (Exception e)
			{
			}
		}

		this.SetParam((String)objTitle, (String)objMessage, (String)objOK, (String)objCancel, nData, (String)objData2, bData);
	}

	protected void SetParam(String strTitle, String strMessage, String strOK, String strCancel, int nData, String strData, boolean bData)
	{
		// Clearing first means a null string falls back to "" instead of keeping an earlier value.
		this.Clear();
		if (strTitle != null)
			m_strTitle = strTitle;
		if (strMessage != null)
			m_strMessage = strMessage;
		if (strOK != null)
			m_strOk =  strOK;
		if (strCancel != null)
			m_strCancel =  strCancel;
		m_nData = nData;
		if (strData != null)
			m_strData = strData;
		m_bData = bData;
	}

	protected void Clear()
	{
		m_strTitle = "";
		m_strMessage = "";
		m_strOk = "";
		m_strCancel = "";
		m_nData = -1;
		m_strData = "";
		m_bData = false;
	}

	public String getTitle()
	{
		return m_strTitle;
	}

	public String getMessage()
	{
		return m_strMessage;
	}

	public String getOK()
	{
		return m_strOk;
	}

	public String getCancel()
	{
		return m_strCancel;
	}

	public int getData()
	{
		return m_nData;
	}

	public String getStrData()
	{
		return m_strData;
	}

	public boolean getBoolData()
	{
		return m_bData;
	}

}
