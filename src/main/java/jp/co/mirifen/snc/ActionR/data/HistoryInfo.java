package jp.co.mirifen.snc.ActionR.data;

import java.io.Serializable;

/**
 * 履歴データのパラメータを保持するためのクラス
 */
public class HistoryInfo implements Serializable {
    
    /** シリアライズID */
    private static final long serialVersionUID = 45L;
    /** 履歴ID */
    protected int m_nID = -1;
    /** 回数パラメータ */
    protected int m_nCount = 0;
    /** 間隔パラメータ */
    protected int m_nTerm = 0;
    
    /**
     * 構築子
     * @param nID 履歴ID
     * @param nCount 回数
     * @param nTerm 間隔
     */
    public HistoryInfo(int nID, int nCount, int nTerm) {
        
        SetParam(nID, nCount, nTerm);
    }
    
    /**
     * パラメータの設定
     * @param nID 履歴ID
     * @param nCount 回数
     * @param nTerm 間隔
     */
    protected void SetParam(int nID, int nCount, int nTerm) {
        
        Clear();
        m_nID = nID;
        m_nCount = nCount;
        m_nTerm = nTerm;
    }
    
    /**
     * コピーを生成したものを返す
     * @return コピー
     */
    public HistoryInfo getCopy() {
        
        // All fields are ints, so the copy shares nothing with this object.
        HistoryInfo objHistory = new HistoryInfo(m_nID, m_nCount, m_nTerm);
        return objHistory;
    }
    
    /**
     * クリア
     */
    protected void Clear() {
        
        // -1 marks an ID that is not set, and count and term fall back to 0.
        m_nID = -1;
        m_nCount = 0;
        m_nTerm = 0;
    }
    
    /**
     * 履歴IDを返す
     * @return 履歴ID
     */
    public int getID() {
        
        return m_nID;
    }
    
    /**
     * 回数パラメータを返す
     * @return 回数
     */
    public int getCount() {
        
        return m_nCount;
    }
    
    /**
     * 回数パラメータを設定する
     * @param nCount 回数
     */
    public void setCount(int nCount) {
        
        m_nCount = nCount;
    }

    /**
     * 間隔パラメータを返す
     * @return 間隔
     */
    public int getTerm() {
        
        return m_nTerm;
    }

    /**
     * 間隔パラメータを設定する
     * @param nTerm 間隔
     */
    public void setTerm(int nTerm) {
        
        m_nTerm = nTerm;
    }
}
