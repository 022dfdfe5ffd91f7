/*
 * Holds one extra profile item: a title, its reading and a detail text; the title and reading are
 * fixed at construction, while setDetail can replace the detail.
 */
package jp.co.mirifen.snc.ActionR.data;

public class OtherInfo {
	public OtherInfo(String strTitle, String strSubTitle, String strDetail)
	{
		Clear();
		m_strTitle = strTitle;
		m_strSubTitle = strSubTitle;
		m_strDetail = strDetail;
	}
	// 項目名
	protected String m_strTitle = "";
	// 項目名/よみ
	protected String m_strSubTitle = "";
	// 補足
	protected String m_strDetail = "";
	
	protected void Clear()
	{
		m_strTitle = "";
		m_strSubTitle = "";
		m_strDetail = "";
	}
	
	public String getTitle()
	{
		return m_strTitle;
	}
	public String getSubTitle()
	{
		return m_strSubTitle;
	}
	public void setDetail(String strDetail)
	{
		m_strDetail = strDetail;
	}
	public String getDetail()
	{
		return m_strDetail;
	}
}
