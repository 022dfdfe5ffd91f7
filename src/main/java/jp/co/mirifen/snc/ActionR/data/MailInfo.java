package jp.co.mirifen.snc.ActionR.data;

import java.io.Serializable;

/**
 * メールデータのパラメータを保持するためのクラス
 */
public class MailInfo implements Serializable {
    
    /** シリアライズID */
    private static final long serialVersionUID = 44L;
    /** データベースID */
    protected int m_nID = -1;
    /** SMTPサーバーURL */
    protected String m_strServerURL = "";          // =smtp.***
    /** 送信メールアドレス */
    protected String m_strSendMailAddress = "";    // =***@***
    /** パスワード */
    protected String m_strPassword = "";
    /** 送信先メールアドレス */
    protected String m_strToMailAddress = "";
    /** 当てはまらない場合の基準 */
    protected String m_strSearchSetting = "";
    /** ワードを含まない場合に送信可能か */
    protected boolean m_bCheckSearch = false;
    
    /**
     * 構築子
     * @param nID データベースID
     * @param strServerURL SMTPサーバーURL
     * @param strSendMailAddress 送信メールアドレス
     * @param strPassword パスワード
     * @param strToMailAddress 送信先メールアドレス
     * @param strSearchSetting 当てはまらない場合の基準
     * @param bCheckSearch ワードを含まない場合に送信可能か
     */
    public MailInfo(int nID, String strServerURL,
            String strSendMailAddress, String strPassword, String strToMailAddress,
            String strSearchSetting, boolean bCheckSearch) {
        
        // Construction goes through SetParam, so the constructor and getCopy fill the fields the
        // same way.
        SetParam(nID, strServerURL,
                strSendMailAddress, strPassword, strToMailAddress,
                strSearchSetting, bCheckSearch);
    }
    
    /**
     * パラメータの設定
     * @param nID データベースID
     * @param strServerURL SMTPサーバーURL
     * @param strSendMailAddress 送信メールアドレス
     * @param strPassword パスワード
     * @param strToMailAddress 送信先メールアドレス
     * @param strSearchSetting 当てはまらない場合の基準
     * @param bCheckSearch ワードを含まない場合に送信可能か
     */
    protected void SetParam(int nID, String strServerURL,
            String strSendMailAddress, String strPassword, String strToMailAddress,
            String strSearchSetting, boolean bCheckSearch) {
        
        // Clear runs first, then every field is overwritten.
        Clear();
        m_nID = nID;
        m_strServerURL = strServerURL;
        m_strSendMailAddress = strSendMailAddress;
        m_strPassword = strPassword;
        m_strToMailAddress = strToMailAddress;
        m_strSearchSetting = strSearchSetting;
        m_bCheckSearch = bCheckSearch;
    }
    
    /**
     * コピーを生成したものを返す
     * @return コピー
     */
    public MailInfo getCopy() {
        
        // The copy is a new object but shares the String values. Strings are immutable and the
        // setters replace references, so changing one object does not change the other.
        MailInfo objMail = new MailInfo(m_nID, m_strServerURL, m_strSendMailAddress, m_strPassword,
                m_strToMailAddress, m_strSearchSetting, m_bCheckSearch);
        return objMail;
    }
    
    /**
     * クリア
     */
    protected void Clear() {
        
        // -1 marks an ID not yet stored in the database, and empty strings mark unset settings.
        m_nID = -1;
        m_strServerURL = "";
        m_strSendMailAddress = "";
        m_strPassword = "";
        m_strToMailAddress = "";
        m_strSearchSetting = "";
        m_bCheckSearch = false;
    }
    
    /**
     * 設定が全てされているか
     * @return TRUE=全て設定されている
     */
    public boolean IsExistSet() {
    
        // Only the server, sender, password and destination must be non-empty. The search setting
        // and the check flag are not required. Each checked field must be non-null, since length()
        // is called on it.
        return (m_strServerURL.length() != 0)
            && (m_strSendMailAddress.length() != 0)
            && (m_strPassword.length() != 0)
            && (m_strToMailAddress.length() != 0);
    }
    
    /**
     * データベースIDを返す
     * @return データベースID
     */
    public int getID() {
        
        return m_nID;
    }
    
    /**
     * Smtpサーバーパラメータを返す
     * @return Smtpサーバー
     */
    public String getServerURL() {
        
        return m_strServerURL;
    }

    /**
     * Smtpサーバーパラメータを設定する
     * @param strServerURL Smtpサーバー
     */
    public void setServerURL(String strServerURL) {
        
        m_strServerURL = strServerURL;
    }

    /**
     * 送信メールアドレスを返す
     * @return 送信メールアドレス
     */
    public String getSendMailAddress() {
        
        return m_strSendMailAddress;
    }

    /**
     * 送信メールアドレスを設定する
     * @param strSendMailAddress 送信メールアドレス
     */
    public void setSendMailAddress(String strSendMailAddress) {
        
        m_strSendMailAddress = strSendMailAddress;
    }

    /**
     * パスワードを返す
     * @return パスワード
     */
    public String getPassword() {
        
        return m_strPassword;
    }

    /** 
     * パスワードを設定する
     * @param strPassword パスワード
     */
    public void setPassword(String strPassword) {
        
        m_strPassword = strPassword;
    }
    
    /**
     * 送信先メールアドレスを返す
     * @return 送信先メールアドレス
     */
    public String getToMailAddress() {
        
            return m_strToMailAddress;
    }

    /**
     * 送信先メールアドレスを設定する
     * @param strToMailAddress 送信先メールアドレス
     */
    public void setToMailAddress(String strToMailAddress) {
        
        m_strToMailAddress = strToMailAddress;
    }
    
    /**
     * 当てはまらない場合の基準パラメータを返す
     * @return 当てはまらない場合の基準
     */
    public String getSearchSetting() {
        
        return m_strSearchSetting;
    }

    /**
     * 当てはまらない場合の基準パラメータを設定する
     * @param strSearchSetting 当てはまらない場合の基準
     */
    public void setSearchSetting(String strSearchSetting) {
        
        m_strSearchSetting = strSearchSetting;
    }

    /**
     * ワードを含まない場合に送信可能か否かを返す
     * @return TRUE=ワードを含まない場合でも送信可能
     */
    public boolean getCheckSearch() {
        
        return m_bCheckSearch;
    }
    
    /**
     * ワードを含まない場合に送信可能か否かを設定する
     * @param bCheckSearch TRUE=ワードを含まない場合でも送信可能
     */
    public void setCheckSearch(boolean bCheckSearch) {
        
        m_bCheckSearch = bCheckSearch;
    }
}
