package jp.co.mirifen.snc.ActionR.Mail;

import jp.co.mirifen.snc.ActionR.data.StaticCommon;

/*******************************************************************
 * メール送信専用のデータクラス
 *******************************************************************/
public class DataInfoForMail
{
	/**
	 * Holds one title/value pair for a mail line. The stored strings stay unescaped.
	 */
	protected String m_strTitle = "";
	protected String m_strData = "";
	
	/**
	 * 設定
	 * @param strTitle
	 * @param strData
	 */
	public DataInfoForMail(String strTitle, String strData)
	{
		m_strTitle = strTitle;
		m_strData = strData;
	}
	
	/**
	 * タイトル取得
	 * @return タイトル
	 */
	public String getTitle()
	{
		return m_strTitle;
	}
	
	/**
	 * 値取得
	 * @return 値
	 */
	public String getData()
	{
		return m_strData;
	}

	/**
	 * タイトル取得(,のエスケープ済み)
	 * @return タイトル
	 */
	public String getTitleAddDoubleComma()
	{
		// Escaping runs on every call, so getTitle still returns the raw title.
		return StaticCommon.DoubleComma(getTitle());
	}
	
	/**
	 * 値取得(,のエスケープ済み)
	 * @return 値
	 */
	public String getDataAddDoubleComma()
	{
		return StaticCommon.DoubleComma(getData());
	}

}
