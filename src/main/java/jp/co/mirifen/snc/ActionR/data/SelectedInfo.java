/*
 * Pairs a selected index with its data object; index -1 with a null object means nothing is
 * selected, which is the state after construction and after Clear.
 */
package jp.co.mirifen.snc.ActionR.data;

public class SelectedInfo {

	protected int m_nSelectedIndex = -1;
	protected Object m_objData = null;
	
	public SelectedInfo() {
		this.Clear();
	}
	
	public void Clear() {
		m_nSelectedIndex = -1;
		m_objData = null;
	}
	
	public void SetParam(int nSelectedIndex, Object objData) {
		m_nSelectedIndex = nSelectedIndex;
		m_objData = objData;
	}
	
	public int getSelectedIndex() {
		return( m_nSelectedIndex );
	}
	
	public Object getSelectedObject() {
		return( m_objData );
	}
	
}
