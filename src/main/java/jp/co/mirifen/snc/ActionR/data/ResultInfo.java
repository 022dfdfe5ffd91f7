/*
 * Carries an operation's outcome as a success flag and a message; the constructor resets both
 * through Clear, then sets them, and there are no public setters.
 */
package jp.co.mirifen.snc.ActionR.data;

public class ResultInfo {

	protected boolean m_bSuccess = false;
	protected String  m_strMsg   = "";
	
	public ResultInfo(boolean bSuccess, String strMsg) {
		Clear();
		m_bSuccess = bSuccess;
		m_strMsg = strMsg;
	}
	
	public boolean IsSuccess(){
		return( m_bSuccess );
	}
	
	public String getMsg() {
		return( m_strMsg );
	}
	
	protected void Clear() {
		m_bSuccess = false;
		m_strMsg   = "";
	}

}
